package com.fenvelin.worker.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.activity.FeedbackActivity;
import com.fenvelin.old.util.UpdateManager;
import com.fenvelin.worker.R;
import com.fenvelin.worker.event.LogOut;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings (MoreFragment's setting tile, MainActivity's settings menu): feedback, the update
 * check and logging out.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The update check's answer comes back as a broadcast to this screen; asked from here, it
        // also says when the app is already the newest version.
        UpdateManager.registerReceiver(this, true);

        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.text_feedback).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardActivity(FeedbackActivity.class);
            }
        });
        findViewById(R.id.text_check_update).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same flag as the registration above, so an "already newest" answer is shown
                // here.
                UpdateManager.checkUpdate(SettingActivity.this, true);
            }
        });
        findViewById(R.id.btn_logout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /**
     * A manual logout: the app forgets the login (BaseApp.clearLogin) and starts over at the login
     * screen in place of the screens open now (App's LogOut subscriber).
     */
    private void logout() {
        // Only posts the event. Clearing the login and changing screens are left to its
        // subscribers.
        EventBus.getDefault().post(LogOut.MANUAL);
    }

    @Override
    protected void onDestroy() {
        UpdateManager.unregisterReceiver(this);
        super.onDestroy();
    }
}
