/*
 * Callback contract for DataStore listeners, with one method per outcome: data arrived, a failure
 * reported by the server, a transport failure, or another exception.
 */
package com.fenvelin.worker.data;

import com.fenvelin.worker.data.state.NetworkState;
import com.fenvelin.worker.data.state.ServerState;

public interface Accepter<T extends IData> {
    void onArrived(T data);

    void onServerFaild(ServerState serverState);

    void onNetworkFaild(NetworkState networkState);

    void onException(Throwable e);
}
