/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.api.share.IWeiboHandler): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
