/*
 * IState implementation whose constructor takes the Throwable from a failed request.
 */
package fenvelin.data.state;

import fenvelin.data.IState;

public class ExceptionState implements IState {
    public ExceptionState(Throwable exception) {

    }
}
