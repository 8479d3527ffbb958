/*
 * One Retrofit endpoint that posts the token and a cid and returns a list of Team wrapped in
 * Result.
 */
package fenvelin.data.service;

import fenvelin.data.ListData;
import fenvelin.data.bean.Team;
import fenvelin.data.result.Result;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface TeamService {
    @FormUrlEncoded
    @POST("/v12/team/list")
    Call<Result<ListData<Team>>> getTeamList(@Field("token") String token, @Field("cid") String cid);
}
