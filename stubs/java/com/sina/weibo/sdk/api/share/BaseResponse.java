/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.api.share.BaseResponse): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.api.share;

/**
 * The Weibo client's answer to a share; errCode is one of WBConstants.ErrorCode.
 */
public class BaseResponse {

    public int errCode;
}
