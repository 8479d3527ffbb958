/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.auth.sso.SsoHandler): no registry serves that
 * version and the Weibo service cannot be had here. Only the members the app uses.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Weibo sign-in. The stand-in signs nobody in: authorize hands onCancel to the listener on the
 * main thread, as a user leaving the sign-in page would.
 */
public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    /**
     * Empty; the real one forwards the sign-in result.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
