package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK's RequestCallbackWrapper: folds the three outcomes into one onResult(code, result,
 * exception). Success gives code 200, a failure its code and a null result, an exception code 1000.
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    private static final int SUCCESS = 200;
    private static final int EXCEPTION = 1000;

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(SUCCESS, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(EXCEPTION, null, exception);
    }
}
