/*
 * Hosts a sliding side menu behind a screen marked deprecated. Pane slide, open and close
 * callbacks are reposted as MenuState events; MenuType events record an analytics event and open
 * the matching screen; OpenMenu opens the pane and TabSwitched decides whether it may slide. The
 * open state survives recreation through the "spl_open" bundle key, and back must be pressed twice
 * within two seconds to leave.
 */
package com.fenvelin.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.Toast;

import com.fenvelin.old.activity.MediaActivity;
import com.fenvelin.old.activity.ProInfoActivity;
import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.adapter.MenuType;
import com.fenvelin.worker.event.MenuState;
import com.fenvelin.worker.event.OpenMenu;
import com.fenvelin.worker.event.TabSwitched;
import com.fenvelin.worker.widget.SlidingPaneExt;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class MainActivity extends SuperActivity {

    /**
     * Assigned in onCreate; every event handler assumes onCreate has run.
     */
    SlidingPaneExt spl;

    /**
     * Stays true until onStart recomputes it.
     */
    boolean startFromLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        spl = (SlidingPaneExt) findViewById(R.id.slidingpanellayout);
        spl.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Fires on each slide callback, so subscribers can receive many sliding events
                // during one drag.
                EventBus.getDefault().post(MenuState.sliding);
            }

            @Override
            public void onPanelOpened(View panel) {
                EventBus.getDefault().post(MenuState.opened);
            }

            @Override
            public void onPanelClosed(View panel) {
                EventBus.getDefault().post(MenuState.closed);
            }
        });

        // Only a recreated activity restores the pane; a fresh start leaves it closed.
        if (savedInstanceState != null) {
            // 恢复左侧menu开启状态
            boolean splOpen = savedInstanceState.getBoolean("spl_open", false);
            if (splOpen) {
                spl.openPane();
            }
        }
    }

    /**
     * MAIN thread mode keeps startActivity on the UI thread whatever thread posts the event; the
     * other two subscribers use the default posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuType menu) {
        // Menu types without a case here do nothing.
        switch (menu) {
            case ORDERS:
                MobclickAgent.onEvent(self, "SlideOrder");
                Intent intent = new Intent();
                intent.setClass(this, OrderListActivity.class);
                startActivity(intent);
                break;
            case SETTINGS:
                MobclickAgent.onEvent(self, "SlideSetting");
                Intent intent1 = new Intent();
                intent1.setClass(this, SettingActivity.class);
                startActivity(intent1);
                break;
            case SERVICES:
                MobclickAgent.onEvent(self, "SlideService");
                Intent intent2 = new Intent();
                intent2.setClass(this, ProInfoActivity.class);
                startActivity(intent2);
                break;
            case WORKING:
                MobclickAgent.onEvent(self, "SlideProduct");
                Intent intent3 = new Intent();
                intent3.setClass(this, MediaActivity.class);
                startActivity(intent3);
                break;
        }

    }

    @Subscribe
    public void onEvent(OpenMenu event) {
        spl.openPane();
    }

    @Subscribe
    public void onEvent(TabSwitched event) {
        // 标记是否禁用滑动
        // 切换到主界面才允许滑动
        if (event.getTabId() != R.id.tab_task && spl.isOpen()) {
            spl.closePane();
        }
        spl.setSlidable(event.getTabId() == R.id.tab_task);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Recomputed on every start by comparing the launching component's package name with
        // LoginActivity's Java package name.
        String pkgName = getIntent().getComponent().getPackageName();
        startFromLogin = pkgName.equals(LoginActivity.class.getPackage().getName());

    }

    public boolean isStartFromLogin() {
        return startFromLogin;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存左侧menu打开的状态
        outState.putBoolean("spl_open", spl.isOpen());

        super.onSaveInstanceState(outState);
    }

    /**
     * Set by the first back press and cleared two seconds later.
     */
    boolean onceBackPressed = false;

    @Override
    public void onBackPressed() {
        if (onceBackPressed) {
            super.onBackPressed();
        } else {
            onceBackPressed = true;
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
            // The first press only arms the flag; a second press within 2000 ms exits, and the
            // reset is skipped once the activity is finishing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        onceBackPressed = false;
                    }
                }
            }, 2000);
        }
    }
}
