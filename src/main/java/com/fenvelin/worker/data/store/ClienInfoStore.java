/*
 * Fetches one client's info by id from ClientService and feeds the ClientInfo result into the
 * DataStore base. The accepter is registered with in first. The request then goes through accept
 * on the main thread, or the store subscribes to it directly from any other thread.
 */
package com.fenvelin.worker.data.store;

import android.os.Looper;

import com.fenvelin.worker.data.Accepter;
import com.fenvelin.worker.data.DataStore;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.ClientService;
import com.fenvelin.worker.data.bean.ClientInfo;
import com.fenvelin.worker.data.result.Result;

import rx.Observable;

public class ClienInfoStore extends DataStore<ClientInfo> {
    public void fromServer(Accepter<ClientInfo> accepter, String token, String clientId) {
        in(accepter);

        Observable<Result<ClientInfo>> observable = Server.getService(ClientService.class).getClientInfo(clientId);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            accept(observable);
        } else {
            observable.subscribe(this);
        }
    }
}
