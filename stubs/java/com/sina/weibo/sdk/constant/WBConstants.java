/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.constant.WBConstants): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.constant;

public final class WBConstants {

    private WBConstants() {
    }

    public interface ErrorCode {
        int ERR_OK = 0;
        int ERR_CANCEL = 1;
        int ERR_FAIL = 2;
    }
}
