/*
 * Receives the outcome of a request: the delivered data, a server-reported failure, a non-200 HTTP
 * reply, or a thrown exception.
 */
package fenvelin.data;

import fenvelin.data.state.NetworkState;
import fenvelin.data.state.ServerState;

public interface Accepter<T extends IData> {

    void onArrived(T result);

    void onServerFaild(ServerState state);

    void onNetworkFaild(NetworkState state);

    void onException(Throwable throwable);

}
