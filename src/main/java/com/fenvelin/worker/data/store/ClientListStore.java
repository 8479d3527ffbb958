/*
 * Loads the grouped client list from ClientService for one accepter. It registers the accepter
 * with in and builds the getClientList request. It then hands the request to accept when called on
 * the main thread, or subscribes itself to it from any other thread.
 */
package com.fenvelin.worker.data.store;

import android.os.Looper;

import com.fenvelin.worker.data.Accepter;
import com.fenvelin.worker.data.DataStore;
import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.ClientService;
import com.fenvelin.worker.data.bean.ClientGroup;
import com.fenvelin.worker.data.result.Result;

import rx.Observable;

public class ClientListStore extends DataStore<ListData<ClientGroup>> {
    public void fromServer(Accepter<ListData<ClientGroup>> accepter, String token) {
        in(accepter);
        Observable<Result<ListData<ClientGroup>>> observable = Server.getService(ClientService.class).getClientList();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            accept(observable);
        } else {
            observable.subscribe(this);
        }
    }
}
