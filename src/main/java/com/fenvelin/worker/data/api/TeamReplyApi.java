/*
 * Declares Retrofit GET calls for team replies: a paged list filtered by a type string, marking a
 * reply for attention, and submitting reply text by id. Every value, the reply text included,
 * travels in the query string.
 */
package com.fenvelin.worker.data.api;

import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.bean.Comment;
import com.fenvelin.worker.data.result.Result;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface TeamReplyApi {
    @GET("/v33/teamreply/list")
    Observable<Result<ListData<Comment>>> list(
            @Query("start") int start,
            @Query("size") int size,
            @Query("type") String type
    );

    @GET("/v33/teamreply/attention")
    Observable<Result<Void>> attention(@Query("id") String id);

    @GET("/v33/teamreply/reply")
    Observable<Result<Void>> submit(@Query("id")String id,@Query("text")String text);
}
