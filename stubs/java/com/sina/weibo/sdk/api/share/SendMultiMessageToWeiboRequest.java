/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    public String transaction;
    public WeiboMultiMessage multiMessage;
}
