/*
 * IState that wraps a server Result; code() reads the code through getCode().
 */
package fenvelin.data.state;

import fenvelin.data.IState;
import fenvelin.data.result.Result;

public class ServerState implements IState {
    public final Result result;

    public ServerState(Result result) {
        this.result = result;
    }

    public String code() {
        return result.getCode();
    }
}
