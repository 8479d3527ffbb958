package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK's StatusCode: the IM client's login state.
 */
public enum StatusCode {
    /**
     * The SDK has more states, such as NET_BROKEN and KICKOUT; only these four occur here.
     */
    UNLOGIN,
    LOGINING,
    LOGINED,
    PWD_ERROR
}
