package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK's Observer: a listener that the IM services call on the main thread.
 */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
