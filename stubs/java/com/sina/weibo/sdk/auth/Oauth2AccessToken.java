/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.auth.Oauth2AccessToken): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * The token a Weibo sign-in hands back ("uid", "access_token", "expires_in" seconds).
 */
public class Oauth2AccessToken {

    String uid;
    String token;
    long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null) {
            accessToken.uid = bundle.getString("uid");
            accessToken.token = bundle.getString("access_token");
            String expiresIn = bundle.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn)) {
                accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            }
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }
}
