package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK's InvocationFuture: the handle of an asynchronous IM request; the callback set
 * here receives its outcome on the main thread.
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
