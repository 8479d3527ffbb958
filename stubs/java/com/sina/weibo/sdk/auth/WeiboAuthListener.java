/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.auth.WeiboAuthListener): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
