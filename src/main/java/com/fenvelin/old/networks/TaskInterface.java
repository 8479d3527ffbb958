/*
 * Declares Retrofit form-encoded POSTs on a team task, chosen by id along with the token. One
 * marks the task done and one sends a finish date as a caller-formatted string; both return a
 * Result with only a status.
 */
package com.fenvelin.old.networks;

import com.fenvelin.worker.data.result.Result;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface TaskInterface {
    @FormUrlEncoded
    @POST("/v12/teamtask/done")
    Observable<Result<Void>> done(@Field("token") String token, @Field("taskId") String taskId);

    @FormUrlEncoded
    @POST("/v12/teamtask/finishdate")
    Observable<Result<Void>> finishdate(@Field("token") String token, @Field("taskId") String taskId, @Field("date") String date);
}
