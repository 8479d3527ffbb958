/*
 * Declares Retrofit calls for tasks: a team task list, one client's task list, and two POSTs that
 * mark a task done or set its finish date. Both POSTs return an empty Result.
 */
package com.fenvelin.worker.data.api;

import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.bean.Task;
import com.fenvelin.worker.data.bean.TeamTask;
import com.fenvelin.worker.data.result.Result;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

import rx.Observable;

public interface TaskService {

    @GET("/v2/teamtask/list")
    Observable<Result<ListData<TeamTask>>> getTaskList();

    @FormUrlEncoded
    @POST("/v12/task/list")
    Observable<Result<ListData<Task>>> getClientTaskList(@Field("cid") String cid);

    @FormUrlEncoded
    @POST("/v12/teamtask/done")
    Observable<Result<Void>> done(@Field("taskId") String taskId);

    /**
     * The date is sent as a string, so the caller formats it before the call.
     */
    @FormUrlEncoded
    @POST("/v12/teamtask/finishdate")
    Observable<Result<Void>> finishdate(@Field("taskId") String taskId, @Field("date") String date);

}
