/*
 * Declares Retrofit calls for client records: grouped lists, single client details, history paging
 * and alias changes. Each method returns an RxJava Observable of the server's Result wrapper, so
 * the request runs only when subscribed.
 */
package com.fenvelin.worker.data.api;

import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.bean.Client;
import com.fenvelin.worker.data.bean.ClientGroup;
import com.fenvelin.worker.data.bean.ClientInfo;
import com.fenvelin.worker.data.result.Result;

import java.util.ArrayList;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface ClientService {

    @GET("/v2/client/list")
    Observable<Result<ListData<ClientGroup>>> getClientList();

    @FormUrlEncoded
    @POST("/v2/client/info")
    Observable<Result<ClientInfo>> getClientInfo(@Field("cid") String cid);

    /**
     * Uses a different path from getClientInfo but decodes into the same ClientInfo type, keyed by
     * order id instead of client id.
     */
    @FormUrlEncoded
    @POST("/v31/teamtask/order_task")
    Observable<Result<ClientInfo>> getOrderClientInfo(
            @Field("orderId") String orderId
    );

    /**
     * Pages with start and size in the query string, while getHistory pages the same way through
     * form fields.
     */
    @GET("/v2/client/completes")
    Observable<Result<ListData<ClientGroup>>> getCompleteList(
            @Query("start") int start,
            @Query("size") int size);

    @FormUrlEncoded
    @POST("/v2/client/order")
    Observable<Result<Client>> setClientByOderId(@Field("orderId") String orderId);

    /**
     * Returns a plain ArrayList of Client inside Result, not the ListData wrapper that the list
     * calls use.
     */
    @FormUrlEncoded
    @POST("/v12/client/history")
    Observable<Result<ArrayList<Client>>> getHistory(
            @Field("start") int start,
            @Field("size") int size
    );

    @FormUrlEncoded
    @POST("/v12/client/alias")
    Observable<Result<Void>> setAlias(
            @Field("clientId") String clientId,
            @Field("alias") String alias
    );
}
