/*
 * Stand-in for WeChat's old Android SDK (com.tencent.mm.sdk, IWXAPIEventHandler): no registry
 * serves that package. Only the members the app uses.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
