/*
 * Declares Retrofit form-encoded POST calls for client data. Each call sends the session token as
 * a form field and returns an Rx Observable of a Result that wraps the payload.
 */
package com.fenvelin.old.networks;

import com.fenvelin.old.networks.bean.ClientInfo;
import com.fenvelin.worker.data.bean.Client;
import com.fenvelin.worker.data.bean.ClientGroup;
import com.fenvelin.worker.data.result.Result;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface ClientInterface {

    @FormUrlEncoded
    @POST("/v12/client/list")
    Observable<Result<List<ClientGroup>>> getClientList(@Field("token") String token);

    /**
     * Result<Void> carries only the call's status, with no payload.
     */
    @FormUrlEncoded
    @POST("/v12/client/alias")
    Observable<Result<Void>> setAlias(@Field("token") String token, @Field("clientId") String clientId, @Field("alias") String alias);

    @FormUrlEncoded
    @POST("/v12/client")
    Observable<Result<ClientInfo>> getClientInfo(@Field("token") String token, @Field("clientId") String clientId);

    @FormUrlEncoded
    @POST("/v12/client/history")
    Observable<Result<List<Client>>> getHistory(@Field("token") String token,@Field("start") int start,@Field("size") int size);
}
