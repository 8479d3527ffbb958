/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.api.share.WeiboShareSDK): no registry serves that
 * version and the Weibo service cannot be had here. Only the members the app uses.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Makes the share API. The Weibo client is looked up by its package (com.sina.weibo); without it
 * a share request is not sent (sendRequest answers false, a failed share). A result the client
 * sends back (an Intent with "_weibo_resp_errcode") goes to the app's IWeiboHandler.Response.
 */
public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ClientApi(context.getApplicationContext());
    }

    static class ClientApi implements IWeiboShareAPI {

        static final String KEY_ERRCODE = "_weibo_resp_errcode";

        final Context context;

        ClientApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            // Always false, nothing is sent; the real SDK passes the request to the Weibo client.
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            if (intent == null || !intent.hasExtra(KEY_ERRCODE)) {
                return false;
            }
            BaseResponse resp = new BaseResponse();
            resp.errCode = intent.getIntExtra(KEY_ERRCODE, 2);
            response.onResponse(resp);
            return true;
        }
    }
}
