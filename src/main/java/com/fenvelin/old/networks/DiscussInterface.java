/*
 * Declares one Retrofit form-encoded POST that sends token, task id and moment fields and returns
 * discussion records wrapped in a Result.
 */
package com.fenvelin.old.networks;

import com.fenvelin.old.networks.bean.Discuss;
import com.fenvelin.worker.data.result.Result;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface DiscussInterface {

    @FormUrlEncoded
    @POST("/v12/discuss/records")
    Observable<Result<List<Discuss>>> records(@Field("token") String token, @Field("taskId") String taskId, @Field("moment") String moment);
}
