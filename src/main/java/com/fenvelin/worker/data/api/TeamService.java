/*
 * Declares one Retrofit POST that lists teams for a client id sent as a form field, returning a
 * ListData of Team inside Result.
 */
package com.fenvelin.worker.data.api;

import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.bean.Team;
import com.fenvelin.worker.data.result.Result;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface TeamService {

    @FormUrlEncoded
    @POST("/v12/team/list")
    Observable<Result<ListData<Team>>> getTeamList(@Field("cid") String cid);

}
