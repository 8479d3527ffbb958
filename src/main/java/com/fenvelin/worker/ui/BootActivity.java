/*
 * Shows the start screen and decides where to go next. A saved token younger than 30 days leads to
 * loading user info and then the main activity; otherwise LoginActivity opens. goLogin and
 * keepGoing both wait until delay milliseconds have passed since bootTime, so the screen stays up
 * about two seconds on every path. loadUserInfo races the network answer against a 2-second
 * timeout, and the userInfoCallback flag they share decides whether the timeout still acts.
 */
package com.fenvelin.worker.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenvelin.old.BaseApp;
import com.fenvelin.old.Constants;
import com.fenvelin.old.views.result.InfoResult;
import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AppNetWorkInter;
import com.fenvelin.worker.data.OldCallback;
import com.fenvelin.worker.data.Server;

import fenvelin.toolkit.LogUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;

public class BootActivity extends SuperActivity implements Constants {

    static final int delay = 2000;
    static final String TAG = BootActivity.class.getSimpleName();
    long bootTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_boot);
        bootTime = System.currentTimeMillis();

        BaseApp app = BaseApp.getInstance();
        String token = app.getToken();
        long loginTime = app.getLoginTime();

        // a saved login stays valid for 30 days
        boolean autoLogin = false;
        // Because of Math.abs, a login time ahead of the clock is also accepted if it is within 30
        // days.
        if (token != null && Math.abs(System.currentTimeMillis() - loginTime) < 2592000000L) {
            autoLogin = true;
        }

        if (autoLogin) {
            // The token is registered with AppNetWorkInter before loadUserInfo runs 100 ms later.
            AppNetWorkInter.getInstance().addParam("token", token);
            delay(100, new Runnable() {
                @Override
                public void run() {
                    loadUserInfo();
                }
            });
        } else {
            delay(2000, new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "time out go login");
                    goLogin();
                }
            });
        }
    }

    private void goLogin() {
        // This is the time left until bootTime + delay, clamped at 0. A failure answered 700 ms
        // after boot waits 1300 ms more, while the no-login path arrives after its own 2000 ms and
        // waits 0.
        long time = Math.max(0, -System.currentTimeMillis() + bootTime + delay);
        delay(time, new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "go login");
                startActivity(LoginActivity.class);
                finish();
            }
        });
    }

    /**
     * Only completed() sets this; until then the timeout treats the request as unanswered.
     */
    boolean userInfoCallback = false;

    private void loadUserInfo() {
        LogUtil.d(TAG, "start load user info");
        Observable<InfoResult> observable =  Server.getUserApi().getInfo();
        OldCallback<InfoResult> callback = new OldCallback<InfoResult>(){

            @Override
            public void completed() {
                userInfoCallback = true;
            }

            @Override
            public void success(InfoResult result) {
                // Each callback checks isFinishing first, so a late answer does not navigate away
                // from an activity that is already closing.
                if (isFinishing() /* actvity is going to die? */) {
                    return;
                }
                LogUtil.d(TAG, "got user info");
                EventBus.getDefault().post(result.getData());
                keepGoing();
            }

            @Override
            public void faild(String code, String desc) {
                if (isFinishing() /* actvity is going to die? */) {
                    return;
                }
                LogUtil.d(TAG, "cannot user info");
                goLogin();
            }

            @Override
            public void error(Throwable e) {
                if (isFinishing() /* actvity is going to die? */) {
                    return;
                }
                LogUtil.d(TAG, "error acured user info");
                goLogin();
            }
        };
        Subscription subscription =  callback.accept(observable);

        // Runs 2000 ms after the request starts. If completed() has not run yet, it cancels the
        // subscription and goes on to the main activity without user info. Because it runs about
        // 2100 ms after boot, keepGoing then waits 0.
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "waiting network query user info timeout!!!keep going");
                if(!userInfoCallback){
                    subscription.unsubscribe();
                    keepGoing();
                }
            }
        };

        delay(2000, timeout);
    }

    private void keepGoing() {
        LogUtil.d(TAG, "go main class");
        long lll = System.currentTimeMillis() - bootTime;
        long time = Math.max(0, delay - lll);
        delay(time, new Runnable() {
            @Override
            public void run() {
                // The target class comes from the application object. The launching intent's data
                // and extras are copied across, so whatever URI or parameters opened the app reach
                // the main activity.
                Class MAIN_CLASS = ((BaseApp)getApplication()).getMainActivity();

                Intent intent = new Intent();
                intent.setClass(self, MAIN_CLASS);
                Intent oldIntent = getIntent();
                Uri data = oldIntent.getData();
                Bundle extras = oldIntent.getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                }
                intent.setData(data);

                startActivity(intent);
                finish();
            }
        });
    }
}
