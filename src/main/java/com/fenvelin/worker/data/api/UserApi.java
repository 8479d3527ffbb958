/*
 * Declares user account calls for login, profile info, verification code requests and password
 * reset, plus avatar upload. The first four decode into LoginResult, InfoResult and ViewResult
 * rather than the shared Result wrapper, so callers handle two response shapes from one interface.
 */
package com.fenvelin.worker.data.api;

import com.fenvelin.old.views.result.InfoResult;
import com.fenvelin.old.views.result.LoginResult;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.worker.data.result.Result;

import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import rx.Observable;

public interface UserApi {

    @GET("/v1/user/v2/login.do")
    Observable<LoginResult> login(@Query("account") String userName, @Query("password") String password);

    @GET("/v1/user/sinfo/get.do")
    Observable<InfoResult> getInfo();

    @GET("/v1/user/vcode/get.do")
    Observable<ViewResult> getPassCode(@Query("msisdn") String mobile);

    @GET("/v1/user/password/set.do")
    Observable<ViewResult> setPassword(@Query("msisdn") String mobile,
                                       @Query("vcode") String vcode,
                                       @Query("password") String password);

    /**
     * Multipart POST that carries the image as a TypedFile part named file and returns a String
     * payload inside Result.
     */
    @Multipart
    @POST("/v32/team/saveavatar")
    Observable<Result<String>> saveAvatar(
            @Part("file") TypedFile file
    );
}
