/*
 * Fetches the team task list for a token and pushes it through the DataStore callbacks, queuing
 * the call on the main thread and running it synchronously on others.
 */
package fenvelin.data.store;

import android.os.Looper;

import fenvelin.data.Accepter;
import fenvelin.data.DataStore;
import fenvelin.data.ListData;
import fenvelin.data.Server;
import fenvelin.data.bean.TeamTask;
import fenvelin.data.result.Result;
import fenvelin.data.service.TaskService;

import java.io.IOException;

import retrofit.Response;

public class TeamTaskStore extends DataStore<ListData<TeamTask>> {
    public void fromServer(Accepter<ListData<TeamTask>> accepter,
                           String token) {
        // in() receives the accepter before the request starts, so it comes ahead of any
        // onResponse or onFailure call.
        in(accepter);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Server.getService(TaskService.class).getTaskList(token).enqueue(this);
        } else {
            try {
                Response<Result<ListData<TeamTask>>> r = Server.getService(TaskService.class).getTaskList(token).execute();
                this.onResponse(r, Server.getRetrofit());
            } catch (IOException e) {
                e.printStackTrace();
                this.onFailure(e.getCause());
            }
        }
    }
}
