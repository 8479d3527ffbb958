/*
 * Declares Retrofit calls for team orders: confirming or refusing one order, fetching its detail
 * or planner info, and listing orders in pages. The paths mix versioned and api-prefixed routes on
 * the same base, and each call yields an Observable of Result.
 */
package com.fenvelin.worker.data.api;

import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.bean.CheckOrderPlanerInfo;
import com.fenvelin.worker.data.bean.Order;
import com.fenvelin.worker.data.result.Result;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface OrderApi {

    /**
     * Posts transportCost as an int form field alongside the order and transport ids.
     */
    @FormUrlEncoded
    @POST("/v31/team/order/confirm")
    Observable<Result<Void>> confirm(
            @Field("orderId") String orderId,
            @Field("transportCost") int transportCost,
            @Field("transportId") String transportId);

    @GET("/v31/team/order/refuse")
    Observable<Result<Object>> refuse(@Query("orderId") String orderId);

    @GET("/api/team/order/v2/detail")
    Observable<Result<Order>> item(@Query("orderId") String orderId);

    /**
     * Start and size page the list, and status and order are further int filters passed through
     * unchanged.
     */
    @GET("/api/team/order/v1/list")
    Observable<Result<ListData<Order>>> orders(
            @Query("start") int start,
            @Query("size") int size,
            @Query("status") int status,
            @Query("order") int order
    );

    @GET("/v31/team/order/planner")
    Observable<Result<CheckOrderPlanerInfo>> getPlanner(@Query("orderId")String orderId);
}
