/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.auth.AuthInfo): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The app's Weibo key, redirect URL and scope for signing in.
 */
public class AuthInfo {

    final String appKey;
    final String redirectUrl;
    final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
