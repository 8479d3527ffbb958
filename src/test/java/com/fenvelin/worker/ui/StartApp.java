package com.fenvelin.worker.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelin.worker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app under Robolectric against the stub server on loopback
 * (worker.server points at it). It launches the manifest's launcher activity, logs in with the
 * account and password given as -Daccount / -Dpassword, opens each tab of the main screen and the
 * More tab's order and message tiles, and for each screen reached writes
 * target/screens/NN-name.png and prints the screen's visible texts.
 * Not part of the test suite (surefire runs *Test classes only):
 * <pre>mvn -B -o test -Dtest=StartApp -Daccount=13800000001 -Dpassword=123456</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Numbers the files in the order they are written, which gives the NN in NN-name.png.
     */
    int shots;

    @Test
    public void run() throws Exception {
        // With no -Daccount or -Dpassword, empty strings are typed in.
        String account = System.getProperty("account", "");
        String password = System.getProperty("password", "");
        StubServer server = StubServer.start().use();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = start(launch);

            // the splash leads to the login (no saved login here)
            screen = next(screen, 5000);
            if (screen instanceof LoginActivity) {
                ((EditText) screen.findViewById(R.id.edit_account)).setText(account);
                ((EditText) screen.findViewById(R.id.edit_pwd)).setText(password);
                System.out.println("-- logging in as " + account);
                screen.findViewById(R.id.btn_login).performClick();
                // The login gets up to 15000 ms. A null result means no screen was started, so the
                // latest toast explains why.
                Activity main = next(screen, 15000);
                if (main == null) {
                    System.out.println("-- the login did not go on: " + ShadowToast.getTextOfLatestToast());
                    shot(screen, "login-refused");
                    return;
                }
                screen = main;
            }
            // Only the main screen has tab_group. Any other screen ends the run after its shot.
            if (screen != null && screen.findViewById(R.id.tab_group) != null) {
                int[] tabs = {R.id.tab_schedule, R.id.tab_more};
                String[] names = {"tab-schedule", "tab-more"};
                for (int i = 0; i < tabs.length; i++) {
                    screen.findViewById(tabs[i]).performClick();
                    idle(3000);
                    shot(screen, screen.getClass().getSimpleName() + "-" + names[i]);
                }
                // the More tab's order and message tiles
                for (int tile : new int[]{R.id.text_order, R.id.text_message}) {
                    screen.findViewById(tile).performClick();
                    // Starts and shoots whatever the tile opens. screen stays the main one, so the
                    // next tile is clicked there.
                    next(screen, 1000);
                }
            }
        } finally {
            server.stop();
        }
    }

    Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // a second, also on the clock, for the work of background threads (images) to reach the screen
        for (int waited = 0; waited < 1000; waited += 100) {
            idle(100);
            Thread.sleep(50);
        }
        shot(activity, cls.getSimpleName());
        return activity;
    }

    /** The screen that the given one starts within the time (ms), started and shot; null if none. */
    Activity next(Activity from, long within) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each round advances the looper 100 ms and sleeps 20 ms of real time. Within 5000, that
        // is up to 50 rounds.
        for (long waited = 0; waited < within; waited += 100) {
            // A screen may be started through the activity or through the application, so both are
            // checked.
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null) {
                return start(intent);
            }
            idle(100);
            Thread.sleep(20);
        }
        return null;
    }

    void shot(Activity activity, String name) throws Exception {
        // The dialog is read before drawing. A dialog that is showing gets its own file and is
        // then dismissed, so the next shot does not repeat it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        write(activity.getWindow().getDecorView(), name);
        if (dialog != null && dialog.isShowing()) {
            write(dialog.getWindow().getDecorView(), name + "-dialog");
            dialog.dismiss();
            idle(100);
        }
    }

    void write(View root, String name) throws Exception {
        shots++;
        // For example, the third shot of LoginActivity becomes 03-LoginActivity.png. After 99
        // shots the number grows to three digits.
        File file = new File("target/screens", String.format("%02d-%s.png", shots, name));
        file.getParentFile().mkdirs();
        // A view that was never laid out falls back to 720×1280, which is 360×640 dp at xhdpi
        // (2×).
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // a first draw starts the images' fade-in (Fresco starts it when it is first drawn)
        root.draw(new Canvas(bitmap));
        // Gives the fade-in started by the first draw 500 ms of looper time. The second draw
        // paints over the first.
        idle(500);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        List<String> texts = new ArrayList<String>();
        visibleTexts(root, texts);
        System.out.println("== " + file + "\n   " + texts);
    }

    /** The texts as shown (a password as dots), of the visible TextViews under view, in layout order. */
    static void visibleTexts(View view, List<String> texts) {
        // A view that is invisible or gone hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            // The transformation is what turns a password into dots.
            if (textView.getTransformationMethod() != null) {
                text = textView.getTransformationMethod().getTransformation(text, textView);
            }
            // append copies the sequence char by char, so the transformed characters are kept.
            String shown = new StringBuilder(text.length()).append(text).toString();
            // Blank texts are left out.
            if (shown.trim().length() > 0) {
                texts.add(shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), texts);
            }
        }
    }

    static void idle(long ms) {
        // Advances the main looper's clock and runs the tasks that fall due. It does not wait in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
