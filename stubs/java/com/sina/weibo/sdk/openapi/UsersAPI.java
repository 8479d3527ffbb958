/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.openapi.UsersAPI): no registry serves that
 * version and the Weibo service cannot be had here. Only the members the app uses.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Weibo's user API. With no Weibo service the request fails (onWeiboException on the main thread).
 */
public class UsersAPI {

    public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
    }

    public void show(long uid, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo service unavailable"));
            }
        });
    }
}
