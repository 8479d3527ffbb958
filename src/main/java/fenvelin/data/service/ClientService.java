/*
 * Retrofit declaration of the client endpoints; every method posts form fields with the token and
 * yields a Call for the server's Result envelope, with paths split between the v2 and v12
 * prefixes.
 */
package fenvelin.data.service;

import fenvelin.data.ListData;
import fenvelin.data.bean.Client;
import fenvelin.data.bean.ClientGroup;
import fenvelin.data.bean.ClientInfo;
import fenvelin.data.result.Result;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ClientService {
    /**
     * Grouped client list, the request behind ClientListStore.
     */
    @FormUrlEncoded
    @POST("/v2/client/list")
    Call<Result<ListData<ClientGroup>>> getClientList(@Field("token") String token);

    @FormUrlEncoded
    @POST("/v2/client/info")
    Call<Result<ClientInfo>> getClientInfo(@Field("token") String token,
                                           @Field("cid") String cid);

    /**
     * Paged history: start and size are sent as ints to pick the slice, and the body is a plain
     * ArrayList rather than ListData.
     */
    @FormUrlEncoded
    @POST("/v12/client/history")
    Call<Result<ArrayList<Client>>> getHistory(@Field("token") String token,
                                               @Field("start") int start,
                                               @Field("size") int size);

    /**
     * Resolves the client linked to an order id.
     */
    @FormUrlEncoded
    @POST("/v2/client/order")
    Call<Result<Client>> setClientByOderId(@Field("token") String token,
                                           @Field("orderId") String orderId);

    /**
     * Raw Result type: the caller reads only the status, with no typed body.
     */
    @FormUrlEncoded
    @POST("/v12/client/alias")
    Call<Result> setAlias(@Field("token") String token,
                          @Field("clientId") String clientId,
                          @Field("alias") String alias);
}
