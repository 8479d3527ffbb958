/*
 * Declares Retrofit GET calls for shared services: an upload token, ticket payments and ticket
 * sale data. All parameters go in the query string, and both pay calls decode only a String
 * payload inside the Result.
 */
package com.fenvelin.worker.data.api;

import com.fenvelin.worker.data.bean.AliOSSToken;
import com.fenvelin.worker.data.bean.TicketSelling;
import com.fenvelin.worker.data.result.Result;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface CommonApi {
    @GET("/v33/comm/aliimgtoken")
    Observable<Result<AliOSSToken>> getToken();
    /**
     * 单次付款
     *
     * @param paytype 支付方式
     * @param size    付款数量
     */
    @GET("/v32/ticket/singlepay")
    Observable<Result<String>> singlepay(
            @Query("paytype") String paytype,
            @Query("size") int size);

    /**
     * 套餐付款
     *
     * @param paytype   支付方式
     * @param packageid 套餐id
     */
    @GET("/v32/ticket/packagepay")
    Observable<Result<String>> packagepay(
            @Query("paytype") String paytype,
            @Query("packageid") String packageid);

    /**
     * 获得售卖信息
     */
    @GET("/v32/ticket/selling")
    Observable<Result<TicketSelling>> ticketsilling();

    /**
     * Reads the stock endpoint as a single Integer value inside Result.
     */
    @GET("/v32/ticket/stock")
    Observable<Result<Integer>> sync();

}
