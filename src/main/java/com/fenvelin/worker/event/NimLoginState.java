/*
 * Mutable holder for a login outcome: a code defaulting to -1, the SDK login info and any error.
 */
package com.fenvelin.worker.event;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimLoginState {
   public   int code = -1;
    public LoginInfo loginInfo;
    public Throwable throwable;
}
