/*
 * IState that copies the HTTP status code and message from a Retrofit response.
 */
package fenvelin.data.state;

import fenvelin.data.IState;

import retrofit.Response;

public class NetworkState implements IState {
    public final int code;
    public final String message;

    public NetworkState(Response response) {
        code = response.code();
        message = response.message();
    }
}
