/*
 * Loads a team list for a token and cid into DataStore. Requests made on the main thread are
 * enqueued; others run synchronously, and their result or IOException goes to the same callbacks.
 */
package fenvelin.data.store;

import android.os.Looper;

import fenvelin.data.Accepter;
import fenvelin.data.DataStore;
import fenvelin.data.ListData;
import fenvelin.data.Server;
import fenvelin.data.bean.Team;
import fenvelin.data.result.Result;
import fenvelin.data.service.TeamService;

import java.io.IOException;

import retrofit.Response;

public class TeamListStore extends DataStore<ListData<Team>> {
    public void fromServer(Accepter<ListData<Team>> accepter,
                           String token, String cid) {
        in(accepter);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Server.getService(TeamService.class).getTeamList(token, cid).enqueue(this);
        } else {
            try {
                Response<Result<ListData<Team>>> r = Server.getService(TeamService.class).getTeamList(token, cid).execute();
                this.onResponse(r, Server.getRetrofit());
            } catch (IOException e) {
                e.printStackTrace();
                this.onFailure(e.getCause());
            }
        }
    }
}
