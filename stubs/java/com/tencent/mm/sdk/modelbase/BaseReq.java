/*
 * Stand-in for WeChat's old Android SDK (com.tencent.mm.sdk, BaseReq): no registry serves that
 * package. Only the members the app uses; see openapi.WXAPIFactory for how requests are answered.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat.
 */
public abstract class BaseReq {

    public String transaction;
    public String openId;
}
