/*
 * Loads one ClientInfo for a cid and delivers it through the DataStore callbacks. On the main
 * thread the call is queued; on other threads it blocks and feeds the same handlers.
 */
package fenvelin.data.store;

import android.os.Looper;

import fenvelin.data.Accepter;
import fenvelin.data.DataStore;
import fenvelin.data.Server;
import fenvelin.data.bean.ClientInfo;
import fenvelin.data.result.Result;
import fenvelin.data.service.ClientService;

import java.io.IOException;

import retrofit.Response;

public class ClienInfoStore extends DataStore<ClientInfo> {
    public void fromServer(Accepter<ClientInfo> accepter,
                           String token, String cid) {
        in(accepter);
        // Android forbids blocking network calls on the main thread, so that thread uses enqueue,
        // and Retrofit calls this store back asynchronously.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Server.getService(ClientService.class).getClientInfo(token, cid).enqueue(this);
        } else {
            try {
                Response<Result<ClientInfo>> r = Server.getService(ClientService.class).getClientInfo(token, cid).execute();
                this.onResponse(r, Server.getRetrofit());
            } catch (IOException e) {
                e.printStackTrace();
                this.onFailure(e.getCause());
            }
        }
    }
}
