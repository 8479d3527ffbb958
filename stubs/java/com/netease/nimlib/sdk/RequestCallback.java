package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK's RequestCallback: the outcome of an asynchronous IM request, delivered on the
 * main thread.
 */
public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
