/*
 * Fetches the grouped client list for a token into the DataStore pipeline. On the main thread the
 * request is queued; on any other thread it runs synchronously and its result goes to the same
 * onResponse and onFailure.
 */
package fenvelin.data.store;

import android.os.Looper;

import fenvelin.data.Accepter;
import fenvelin.data.DataStore;
import fenvelin.data.ListData;
import fenvelin.data.Server;
import fenvelin.data.bean.ClientGroup;
import fenvelin.data.result.Result;
import fenvelin.data.service.ClientService;

import java.io.IOException;

import retrofit.Response;

public class ClientListStore extends DataStore<ListData<ClientGroup>> {

    public void fromServer(Accepter<ListData<ClientGroup>> accepter,
                           String token) {
        in(accepter);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Server.getService(ClientService.class).getClientList(token).enqueue(this);
        } else {
            try {
                Response<Result<ListData<ClientGroup>>> r = Server.getService(ClientService.class).getClientList(token).execute();
                // Hands the synchronous response to the handler that enqueue would call, together
                // with the shared Retrofit instance.
                this.onResponse(r, Server.getRetrofit());
            } catch (IOException e) {
                e.printStackTrace();
                this.onFailure(e.getCause());
            }
        }
    }
}
