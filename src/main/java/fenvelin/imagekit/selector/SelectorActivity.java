/*
 * Activity that requests storage permissions and then builds a SelectorFragment from intent extras
 * (min and max count, tag, camera flag, preselected images). It keeps a submit button's label and
 * enabled state in step with the fragment's selection callbacks. Submit returns the fragment's
 * result list and tag with RESULT_OK, and the back button cancels. The static open and getIntent
 * overloads build the launching intent with the same extra keys that setupFromIntent reads.
 */
package fenvelin.imagekit.selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.tbruyelle.rxpermissions.RxPermissions;

import fenvelin.imagekit.FileImage;
import fenvelin.imagekit.R;

import java.util.ArrayList;

import rx.Subscriber;

public class SelectorActivity extends FragmentActivity implements SelectorFragment.Callback {

    /**
     * Inclusive bounds on the selection count; submit is enabled only when min <= count <= max.
     */
    private int mMinCount;
    private int mMaxCount;
    private Button mSubmitButton;
    /**
     * True only for the first setup after the activity is recreated, so that setup reuses the
     * fragment the system restored.
     */
    private boolean mRestored;

    SelectorFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRestored = savedInstanceState != null;
        // Must run before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selector_activity_default);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The launch intent goes through the same permission-then-setup path as later intents.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        RxPermissions.getInstance(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        // Setup happens only once both storage permissions are granted; refusal
                        // closes the activity.
                        if (granted) {
                            setupFromIntent(intent);
                        } else {
                            finish();
                        }
                    }
                });
    }

    private void setupFromIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Defaults of 1 and 9 apply only when an extra is absent; every open/getIntent overload
        // sets both.
        mMinCount = intent.getIntExtra("max_select_min_count", 1);
        mMaxCount = intent.getIntExtra("max_select_max_count", 9);
        String tag = intent.getStringExtra("tag");
        boolean showCamera = intent.getBooleanExtra("show_camera", true);

        ArrayList<FileImage> defaultResult = null;
        if (intent.hasExtra("default_result")) {
            ArrayList<FileImage> tmp = intent.getParcelableArrayListExtra("default_result");
            // A null default list is stored as a null-valued extra, so hasExtra is true but tmp is
            // null; it becomes an empty list below.
            if (tmp != null) {
                defaultResult = tmp;
            }
        }
        if (defaultResult == null) {
            defaultResult = new ArrayList<>(0);
        }

        Bundle data = new Bundle();
        data.putString("tag", tag);
        data.putInt("max_select_max_count", mMaxCount);
        data.putInt("max_select_min_count", mMinCount);
        data.putBoolean("show_camera", showCamera);
        data.putParcelableArrayList("default_result", defaultResult);

        Fragment restored = mRestored ? getSupportFragmentManager().findFragmentById(R.id.image_grid) : null;
        // Cleared so a later intent in this instance creates a fresh fragment instead of looking
        // one up.
        mRestored = false;
        if (restored instanceof SelectorFragment) {
            fragment = (SelectorFragment) restored;
        } else {
            fragment = (SelectorFragment) Fragment.instantiate(this, SelectorFragment.class.getName(), data);
            // Each accepted intent adds another fragment into the grid (a fragment restored with the
            // activity is reused), and the field points to the newest one.
            getSupportFragmentManager().beginTransaction().add(R.id.image_grid, fragment).commit();
        }

        mSubmitButton = (Button) findViewById(R.id.commit);
        int count = defaultResult.size();
        // With min 1 and no preselection (count 0), submit starts disabled.
        mSubmitButton.setEnabled(count <= mMaxCount && count >= mMinCount);

        // The label shows the count only when something is preselected, e.g. two of nine gives
        // 完成(2/9).
        if (count <= 0) {
            mSubmitButton.setText("完成");
        } else {
            mSubmitButton.setText("完成(" + count + "/" + mMaxCount + ")");
        }
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds are checked again on click, so an out-of-range selection leaves the
                // activity open.
                ArrayList<FileImage> result = fragment.getResultList();
                if (result != null) {
                    int count = result.size();
                    boolean enable = (count <= mMaxCount && count >= mMinCount);
                    if (enable) {
                        Intent data = new Intent();
                        // The tag is read back from the fragment, which received it in its
                        // arguments.
                        data.putExtra("tag", fragment.getExtraTag());
                        data.putParcelableArrayListExtra("select_result", result);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onImageSelected(FileImage file, ArrayList<FileImage> selected) {
        int count = selected.size();
        if (count > 0) {
            mSubmitButton.setText("完成(" + count + "/" + mMaxCount + ")");
        }
        boolean enable = (count <= mMaxCount && count >= mMinCount);
        mSubmitButton.setEnabled(enable);
    }

    @Override
    public void onImageUnselected(FileImage file, ArrayList<FileImage> selected) {
        int count = selected.size();
        if (count == 0) {
            mSubmitButton.setText("完成");
        } else {
            mSubmitButton.setText("完成(" + count + "/" + mMaxCount + ")");
        }
        boolean enable = (count <= mMaxCount && count >= mMinCount);
        mSubmitButton.setEnabled(enable);
    }

    @Override
    public void onCameraShot(FileImage file, ArrayList<FileImage> selected) {
        if (file != null) {
            onImageSelected(file, selected);
        }
    }

    /**
     * Every overload ends in the six-argument open. Overloads taking one count use it as both min
     * and max, so open(activity, request, 3) requires exactly 3 images.
     */
    public static void open(Activity activity, int request, boolean showCamera) {
        open(activity, request, 1, showCamera);
    }

    /**
     * One preselected image with min and max 1, so submit is enabled as soon as setup runs.
     */
    public static void open(Activity activity, int request, FileImage defaultResult) {
        ArrayList<FileImage> defaults = new ArrayList<>(1);
        defaults.add(defaultResult);
        open(activity, request, defaults, 1);
    }

    public static void open(Activity activity, int request, ArrayList<FileImage> defaults, int maxCount) {
        open(activity, request, defaults, maxCount, true);
    }

    public static void open(Activity activity, int request, int maxCount) {
        open(activity, request, maxCount, true);
    }

    public static void open(Activity activity, int request, int maxCount, boolean showCamera) {
        open(activity, request, null, maxCount, showCamera);
    }

    public static void open(Activity activity, int request) {
        open(activity, request, 1);
    }

    /**
     * The only open overload with separate min and max; defaults are null and the camera is shown.
     */
    public static void open(Activity activity, int request, int minCount, int maxCount) {
        open(activity, request, null, minCount, maxCount, true);
    }

    public static void open(Activity activity, int request, ArrayList<FileImage> defaults, int maxCount, boolean showCamera) {
        open(activity, request, defaults, maxCount, maxCount, showCamera);
    }

    public static void open(Activity activity, int request, ArrayList<FileImage> defaults, int minCount, int maxCount, boolean showCamera) {
        Intent intent = getIntent(activity, defaults, minCount, maxCount, showCamera);
        activity.startActivityForResult(intent, request);
    }

    @NonNull
    public static Intent getIntent(Activity activity, String tag) {
        Intent intent = getIntent(activity, null, 1, 1, true);
        intent.putExtra("tag", tag);
        return intent;
    }

    @NonNull
    public static Intent getIntent(Activity activity, ArrayList<FileImage> defaults, int minCount, int maxCount, boolean showCamera) {
        Intent intent = new Intent();
        intent.putExtra("max_select_max_count", maxCount);
        intent.putExtra("max_select_min_count", minCount);
        intent.putExtra("show_camera", showCamera);
        intent.putParcelableArrayListExtra("default_result", defaults);
        intent.setClass(activity, SelectorActivity.class);
        return intent;
    }
}
