/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.utils.LogUtil): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.utils;

public class LogUtil {

    static boolean enabled;

    private LogUtil() {
    }

    public static void enableLog() {
        enabled = true;
    }
}
