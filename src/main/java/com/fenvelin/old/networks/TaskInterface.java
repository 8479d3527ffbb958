package com.fenvelin.old.networks;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

/**
 * Retrofit endpoints that change a team task's state.
 */
public interface TaskInterface {
    @FormUrlEncoded
    @POST("/v12/teamtask/done")
    Observable<Result> done(@Field("token") String token, @Field("taskId") String taskId);

    @FormUrlEncoded
    @POST("/v12/teamtask/finishdate")
    Observable<Result> finishdate(@Field("token") String token, @Field("taskId") String taskId, @Field("date") String date);
}
