/*
 * Declares the team login call, a GET that sends account and password as query parameters and
 * decodes a LoginData inside Result.
 */
package com.fenvelin.worker.data.api;

import com.fenvelin.worker.data.bean.LoginData;
import com.fenvelin.worker.data.result.Result;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface TeamApi {

    @GET("/api/team/v1/login")
    Observable<Result<LoginData>> login(
            @Query("account") String account,
            @Query("password") String password
    );
}
