/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.api.share.IWeiboShareAPI): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
