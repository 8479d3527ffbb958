package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK's ResponseCode: the result codes that the in-memory IM hands to callbacks.
 */
public interface ResponseCode {
    int RES_SUCCESS = 200;
    /** wrong account or token */
    int RES_EUIDPASS = 302;
    /** the request needs a logged-in client */
    int RES_EUNLOGIN = 408;
    int RES_EXCEPTION = 1000;
}
