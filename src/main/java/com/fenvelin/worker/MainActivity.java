/*
 * Hosts the main screen, built around a sliding menu pane, and routes events through the default
 * EventBus. Pane slides, opens and closes are posted as MenuState events. Incoming MenuType events
 * launch the matching screen, OpenMenu opens the pane, and TabSwitched locks the pane on every tab
 * except the task tab. The activity is subscribed only between onStart and onStop, so events
 * posted while it is stopped do not reach it. The pane's open state survives recreation through
 * the saved-instance bundle, and back must be pressed twice within two seconds to leave.
 */
package com.fenvelin.worker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fenvelin.old.activity.CouponActivity;
import com.fenvelin.old.activity.LoginActivity;
import com.fenvelin.old.activity.MediaActivity;
import com.fenvelin.old.activity.OrderListActivity;
import com.fenvelin.old.activity.ProInfoActivity;
import com.fenvelin.old.activity.SettingActivity;
import com.fenvelin.worker.adapter.MenuType;
import com.fenvelin.worker.event.MenuState;
import com.fenvelin.worker.event.OpenMenu;
import com.fenvelin.worker.event.TabSwitched;
import com.fenvelin.worker.widget.SlidingPaneExt;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import fenvelin.app.base.BaseActivity;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

    SlidingPaneExt spl;
    /**
     * Recomputed in every onStart from the launching intent, so the initial true holds only until
     * the first start.
     */
    boolean startFromLogin = true;
    /**
     * Set by the first back press and cleared two seconds later; while it is set, the next back
     * press exits.
     */
    boolean onceBackPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        spl = (SlidingPaneExt) findViewById(R.id.slidingpanellayout);
        // Each pane callback is rebroadcast as a MenuState value, so subscribers can follow the
        // menu without a reference to the pane; onPanelSlide fires repeatedly during a drag, so
        // sliding is posted many times.
        spl.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
                EventBus.getDefault().post(MenuState.sliding);
            }

            @Override
            public void onPanelOpened(View view) {
                EventBus.getDefault().post(MenuState.opened);
            }

            @Override
            public void onPanelClosed(View view) {
                EventBus.getDefault().post(MenuState.closed);
            }
        });
        // Restores the flag written in onSaveInstanceState; on a fresh start there is no bundle
        // and the pane keeps its layout default.
        if (savedInstanceState != null) {
            boolean splOpen = savedInstanceState.getBoolean("spl_open", false);
            if (splOpen) {
                spl.openPane();
            }
        }
    }

    @Subscribe
    public void onEvent(MenuType menu) {
        switch (menu) {
            case order: {
                Intent intent = new Intent();
                intent.setClass(this, OrderListActivity.class);
                startActivity(intent);
                break;
            }
            case setting: {
                Intent intent = new Intent();
                intent.setClass(this, SettingActivity.class);
                startActivity(intent);
                break;
            }
            case service: {
                Intent intent = new Intent();
                intent.setClass(this, ProInfoActivity.class);
                startActivity(intent);
                break;
            }
            case works: {
                Intent intent = new Intent();
                intent.setClass(this, MediaActivity.class);
                startActivity(intent);
                break;
            }
            case copon: {
                Intent intent = new Intent();
                intent.setClass(this, CouponActivity.class);
                startActivity(intent);
                break;
            }

        }
    }

    @Subscribe
    public void onEvent(OpenMenu event) {
        spl.openPane();
    }

    @Subscribe
    public void onEvent(TabSwitched event) {
        // Off the task tab the pane is closed first and then made unslidable, so it cannot stay
        // open while locked; on the task tab sliding is enabled again.
        if(event.getTabId() != R.id.tab_task) {
            if(spl.isOpen()) {
                spl.closePane();
            }
        }
        spl.setSlidable(event.getTabId() == R.id.tab_task);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the menu and tab handlers run only while the
        // activity is visible.
        EventBus.getDefault().register(this);
        final String pkgName = getIntent().getComponent().getPackageName();
        // True when the package name of the launching intent's component equals the Java package
        // of LoginActivity.
        startFromLogin = pkgName.equals(LoginActivity.class.getPackage().getName());
    }

    public boolean isStartFromLogin() {
        return startFromLogin;
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("spl_open", spl.isOpen());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the hint and a press at 1.5 s exits; a press at 2.5 s
        // finds the flag cleared and shows the hint again.
        if (onceBackPressed) {
            super.onBackPressed();
        } else {
            onceBackPressed = true;
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Once the activity is finishing, the flag is left set.
                    if (!isFinishing()) {
                        onceBackPressed = false;
                    }
                }
            }, 2000);
        }
    }

    /**
     * These pause hooks mirror the resume hooks in onResume, so both SDKs are told each time this
     * screen leaves and returns to the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //<===========统计页面start===========
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
        //==-----------统计页面end------------>
    }

    @Override
    protected void onResume() {
        super.onResume();
        //<===========统计页面start===========
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        //==-----------统计页面end------------>
    }

}
