/*
 * Requests the full TeamTask list through TaskService, with no client filter, and routes it into
 * the DataStore base. The accepter is registered first with in. The request is then passed to
 * accept on the main thread, or subscribed to directly by the store on other threads.
 */
package com.fenvelin.worker.data.store;

import android.os.Looper;

import com.fenvelin.worker.data.Accepter;
import com.fenvelin.worker.data.DataStore;
import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.TaskService;
import com.fenvelin.worker.data.bean.TeamTask;
import com.fenvelin.worker.data.result.Result;

import rx.Observable;

/**
 * 任务列表
 */
public class TeamTaskStore extends DataStore<ListData<TeamTask>> {
    public void fromServer(Accepter<ListData<TeamTask>> accepter, String token) {
        in(accepter);

        TaskService service = Server.getService(TaskService.class); // 获取服务

        Observable<Result<ListData<TeamTask>>> observable = service.getTaskList();

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            accept(observable);
        } else {
            observable.subscribe(this);
        }
    }
}
