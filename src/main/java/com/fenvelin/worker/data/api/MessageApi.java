/*
 * Declares Retrofit GET calls for messages: a list paged by start and size, marking one message
 * read by id, and a single Integer from the numbers endpoint, each wrapped in Result inside an
 * Observable.
 */
package com.fenvelin.worker.data.api;

import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.bean.Message;
import com.fenvelin.worker.data.result.Result;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface MessageApi {
    @GET("/v34/message/list")
    Observable<Result<ListData<Message>>> list(@Query("start") int start, @Query("size") int size);

    @GET("/v34/message/read")
    Observable<Result<Boolean>> read(@Query("id") String id);


    @GET("/v34/message/numbers")
    Observable<Result<Integer>> numbers();


}
