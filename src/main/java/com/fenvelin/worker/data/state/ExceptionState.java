/*
 * Represents a local exception as an IState value for data consumers.
 */
package com.fenvelin.worker.data.state;

import com.fenvelin.worker.data.IState;

/**
 * 本地异常
 */
public class ExceptionState implements IState {
    public ExceptionState(Throwable t) {
    }
}
