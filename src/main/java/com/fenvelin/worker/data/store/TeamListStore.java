/*
 * Requests the team list for a given client id through TeamService and routes the result into the
 * DataStore base. The accepter is registered first with in. The request is then passed to accept
 * on the main thread, or subscribed to directly by the store on any other thread.
 */
package com.fenvelin.worker.data.store;

import android.os.Looper;

import com.fenvelin.worker.data.Accepter;
import com.fenvelin.worker.data.DataStore;
import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.TeamService;
import com.fenvelin.worker.data.bean.Team;
import com.fenvelin.worker.data.result.Result;

import rx.Observable;

/**
 * 获取团队列表
 */
public class TeamListStore extends DataStore<ListData<Team>> {
    public void fromServer(Accepter<ListData<Team>> accepter, String token, String clientId) {

        in(accepter);

        TeamService service = Server.getService(TeamService.class); // 获取服务

        Observable<Result<ListData<Team>>> observable = service.getTeamList(clientId);

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            accept(observable);
        } else {
            observable.subscribe(this);
        }
    }
}
