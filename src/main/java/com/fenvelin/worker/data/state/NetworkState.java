/*
 * Represents a network failure as an IState value for data consumers.
 */
package com.fenvelin.worker.data.state;

import com.fenvelin.worker.data.IState;

/**
 * 网络异常
 */
public class NetworkState implements IState {

    public NetworkState(Throwable e) {
    }
}
