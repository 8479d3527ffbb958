/*
 * Retrofit task endpoints that post form fields with the token; client tasks and team tasks use
 * separate paths and list types.
 */
package fenvelin.data.service;

import fenvelin.data.ListData;
import fenvelin.data.bean.Task;
import fenvelin.data.bean.TeamTask;
import fenvelin.data.result.Result;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface TaskService {
    /**
     * Raw Result: marks a team task done and returns only a status.
     */
    @FormUrlEncoded
    @POST("/v12/teamtask/done")
    Call<Result> done(@Field("token") String token, @Field("taskId") String taskId);

    @FormUrlEncoded
    @POST("/v12/task/list")
    Call<Result<ListData<Task>>> getClientTaskList(@Field("token") String token, @Field("cid") String cid);

    /**
     * Sets a team task's finish date, sending the date string exactly as the caller gives it.
     */
    @FormUrlEncoded
    @POST("/v12/teamtask/finishdate")
    Call<Result> finishdate(@Field("token") String token, @Field("taskId") String taskId, @Field("date") String date);

    @FormUrlEncoded
    @POST("/v2/teamtask/list")
    Call<Result<ListData<TeamTask>>> getTaskList(@Field("token") String token);
}
