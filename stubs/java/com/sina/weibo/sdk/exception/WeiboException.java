/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.exception.WeiboException): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
