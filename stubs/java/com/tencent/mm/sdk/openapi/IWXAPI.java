/*
 * Stand-in for WeChat's old Android SDK (com.tencent.mm.sdk, IWXAPI): no registry serves that
 * package. Only the members the app uses; WXAPIFactory makes the instance.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
