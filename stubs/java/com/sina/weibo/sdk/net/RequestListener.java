/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.net.RequestListener): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
