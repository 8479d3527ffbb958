/*
 * Main screen that, on creation and on every new intent, acts on a push payload in the "extraMap"
 * extra and requests runtime permissions. onCreate shows a promotion dialog only while an
 * AppPreference flag is still unset, then feeds the launch intent through onNewIntent so first and
 * later intents take one path. onStart records whether the launching component's package matches
 * LoginActivity's package. Leaving by back needs two presses within two seconds.
 */
package com.fenvelin.worker.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.dialog.PromoptDialog;
import com.fenvelin.worker.event.NewOrderEvent;
import com.tbruyelle.rxpermissions.RxPermissions;

import fenvelin.toolkit.AppPreference;
import fenvelin.toolkit.LogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class ContentActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_content);

        AppPreference instance = AppPreference.getInstance();
        // The flag defaults to true, so the first launch saves false and shows the promotion prompt.
        if (instance.getBool("FIRST_PROMOPT",true)) {
            instance.saveBoolean("FIRST_PROMOPT",false);
            post(new Runnable() {
                @Override
                public void run() {
                    new PromoptDialog(self).show();
                }
            });
        }

        // Routes the launch intent through the same handling as later intents.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String extraMap = intent.getStringExtra("extraMap");
            handlePushExtras(extraMap);
            // Permissions are requested again for every intent that arrives, not just at launch.
            reqPermissions();

        }
    }

    private void reqPermissions() {
        // RxPermissions request emits a single Boolean that is true only if all listed permissions
        // are granted; the log line names just the two location permissions.
        RxPermissions.getInstance(this)
                .request(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogUtil.d(this,
                                "请求权限:" +
                                        android.Manifest.permission.ACCESS_COARSE_LOCATION + "," +
                                        android.Manifest.permission.ACCESS_FINE_LOCATION+":" + aBoolean);
                    }
                });
    }

    private void handlePushExtras(String extraMap) {
        //处理推送指令
        if (!TextUtils.isEmpty(extraMap)) {
            // Malformed JSON is printed and ignored, so a bad payload opens nothing.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extraMap);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // optInt returns 0 when "type" is missing or not numeric, which matches no case. Type
            // 34 opens OrderListActivity and 2001 opens MessageActivity; any other value is
            // ignored.
            int type = jsonObject.optInt("type");
            switch (type) {
                case 34:
                    startActivity(OrderListActivity.class);
                    break;
                case 2001:
                    startActivity(MessageActivity.class);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewOrderEvent event) {
    }

    /**
     * Starts true and is recomputed on every onStart.
     */
    boolean startFromLogin = true;

    @Override
    protected void onStart() {
        super.onStart();
        ComponentName component = getIntent().getComponent();
        String pkg = component.getPackageName();
        // Compares the component's package name with LoginActivity's Java package name; true only
        // when the two strings are equal.
        startFromLogin = pkg.equals(LoginActivity.class.getPackage().getName());
    }

    public boolean isStartFromLogin() {
        return startFromLogin;
    }

    boolean onceBackPressed = false;

    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms sets the flag and shows the toast; a second press at 1500 ms
        // reaches super and leaves, while one at 2500 ms counts as a new first press.
        if (onceBackPressed) {
            super.onBackPressed();
        } else {
            onceBackPressed = true;
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the reset once the activity is finishing.
                    if (!isFinishing()) {
                        onceBackPressed = false;
                    }
                }
            }, 2000);
        }
    }
}
