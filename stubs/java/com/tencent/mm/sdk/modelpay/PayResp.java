/*
 * Stand-in for WeChat's old Android SDK (com.tencent.mm.sdk, PayResp): no registry serves that
 * package. The stand-in's answer to a PayReq.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The answer to a payment (type 5).
 */
public class PayResp extends BaseResp {

    public PayResp() {
    }

    public PayResp(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public int getType() {
        return 5;
    }
}
