/*
 * Wraps the server's Result as an IState; code() reads its code, so result must be non-null.
 */
package com.fenvelin.worker.data.state;

import com.fenvelin.worker.data.IState;
import com.fenvelin.worker.data.result.Result;

/**
 * 服务器返回的结果
 */
public class ServerState implements IState {
    public final Result result;
    public ServerState(Result body) {
        result = body;
    }
    public String code() {
        return result.getCode();
    }
}
