/*
 * Stand-in for WeChat's old Android SDK (com.tencent.mm.sdk, WXAPIFactory and the IWXAPI it makes):
 * no registry serves that package, and the WeChat service cannot be had here.
 *
 * The stand-in plays a WeChat client whose user cancels every request: sendReq answers a sign-in,
 * share or payment with ERR_USER_CANCEL, delivered as WeChat does, by starting the app's
 * <package>.wxapi.WXEntryActivity with the answer in the Intent; handleIntent there hands it to
 * the app's IWXAPIEventHandler. Nobody is signed in and nothing is paid or shared.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // checkSignature is ignored; the real SDK checks WeChat's signature with it.
        return new CancellingApi(context.getApplicationContext(), appId);
    }

    static class CancellingApi implements IWXAPI {

        static final String KEY_TYPE = "_wxapi_command_type";

        final Context context;
        String appId;

        CancellingApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true here; the real SDK checks that WeChat is installed.
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // Always true; the real SDK checks the installed WeChat's version.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            BaseResp resp;
            if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
            } else if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
            } else if (req instanceof PayReq) {
                resp = new PayResp();
            } else {
                return false;
            }
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.transaction = req.transaction;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey(KEY_TYPE)) {
                return false;
            }
            BaseResp resp;
            switch (extras.getInt(KEY_TYPE)) {
                case 1:
                    resp = new SendAuth.Resp(extras);
                    break;
                case 2:
                    resp = new SendMessageToWX.Resp(extras);
                    break;
                case 5:
                    resp = new PayResp(extras);
                    break;
                default:
                    return false;
            }
            handler.onResp(resp);
            return true;
        }
    }
}
