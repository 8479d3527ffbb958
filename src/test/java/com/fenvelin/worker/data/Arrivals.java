package com.fenvelin.worker.data;

import com.fenvelin.worker.data.state.NetworkState;
import com.fenvelin.worker.data.state.ServerState;

import java.util.List;

/**
 * An Accepter that keeps what arrives in the given list; a server, network or other failure fails
 * the test.
 */
public class Arrivals<T extends IData> implements Accepter<T> {

    /**
     * The caller owns and reads this list; items are only appended, in arrival order.
     */
    private final List<T> arrived;

    public Arrivals(List<T> arrived) {
        this.arrived = arrived;
    }

    @Override
    public void onArrived(T data) {
        arrived.add(data);
    }

    @Override
    public void onServerFaild(ServerState serverState) {
        // Every kind of failure throws, carrying the server's code or the cause.
        throw new AssertionError(serverState.code());
    }

    @Override
    public void onNetworkFaild(NetworkState networkState) {
        throw new AssertionError("network");
    }

    @Override
    public void onException(Throwable e) {
        throw new AssertionError(e);
    }
}
