package com.fenvelin.worker.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.activity.FeedbackActivity;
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
        EventBus.getDefault().post(LogOut.MANUAL);
    }
}
