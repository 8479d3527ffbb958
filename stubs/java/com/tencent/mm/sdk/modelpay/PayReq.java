/*
 * Stand-in for WeChat's old Android SDK (com.tencent.mm.sdk, PayReq): no registry serves that
 * package. Only the members the app uses.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * A WeChat payment request built from the fields the app's server signed.
 */
public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
