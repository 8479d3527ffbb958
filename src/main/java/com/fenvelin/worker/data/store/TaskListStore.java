/*
 * Requests the task list for one client through TaskService and routes the result into the
 * DataStore base. The accepter is registered first with in. The request is then passed to accept
 * on the main thread, or subscribed to directly by the store on any other thread.
 */
package com.fenvelin.worker.data.store;

import android.os.Looper;

import com.fenvelin.worker.data.Accepter;
import com.fenvelin.worker.data.DataStore;
import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.TaskService;
import com.fenvelin.worker.data.bean.Task;
import com.fenvelin.worker.data.result.Result;

import rx.Observable;

/**
 * 顾客相关任务
 */
public class TaskListStore extends DataStore<ListData<Task>> {

    public void fromServer(Accepter<ListData<Task>> accepter, String token, String clientId) {
        in(accepter);

        TaskService service = Server.getService(TaskService.class); // 获取服务

        Observable<Result<ListData<Task>>> observable = service.getClientTaskList(clientId);

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            accept(observable);
        } else {
            observable.subscribe(this);
        }
    }
}
