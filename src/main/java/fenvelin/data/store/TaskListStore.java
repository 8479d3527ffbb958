/*
 * Requests a task list for a cid and routes it through DataStore. The main thread queues the call,
 * while other threads run it in place and forward the outcome to onResponse or onFailure.
 */
package fenvelin.data.store;

import android.os.Looper;

import fenvelin.data.Accepter;
import fenvelin.data.DataStore;
import fenvelin.data.ListData;
import fenvelin.data.Server;
import fenvelin.data.bean.Task;
import fenvelin.data.result.Result;
import fenvelin.data.service.TaskService;

import java.io.IOException;

import retrofit.Response;

public class TaskListStore extends DataStore<ListData<Task>> {
    public void fromServer(Accepter<ListData<Task>> accepter,
                           String token, String cid) {
        in(accepter);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Server.getService(TaskService.class).getClientTaskList(token, cid).enqueue(this);
        } else {
            // Off the main thread execute() blocks, so onResponse runs on this thread before
            // fromServer returns.
            try {
                Response<Result<ListData<Task>>> r = Server.getService(TaskService.class).getClientTaskList(token, cid).execute();
                this.onResponse(r, Server.getRetrofit());
            } catch (IOException e) {
                e.printStackTrace();
                this.onFailure(e.getCause());
            }
        }
    }
}
