/*
 * Declares Retrofit GET calls for wedding tasks: paged lists of all or own tasks for one wedding,
 * task detail, changing a task's end time, finishing a task and wedding info. Calls that change
 * state return Result<Object>, so callers check the wrapper rather than a typed payload.
 */
package com.fenvelin.worker.data.api;

import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.bean.MyTask;
import com.fenvelin.worker.data.bean.WeddingDetail;
import com.fenvelin.worker.data.result.Result;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface WeddingApi {

    @GET("/api/task/wed/v1/all")
    Observable<Result<ListData<MyTask>>> allTask(
            @Query("start") int start,
            @Query("size") int size,
            @Query("weddingId") String weddingId);

    @GET("/api/team/task/wed/task/v1/detail")
    Observable<Result<MyTask>> getTaskDetail(@Query("taskId") String taskId);

    /**
     * Takes the same parameters and returns the same type as allTask, but uses a different path;
     * start and size page the list.
     */
    @GET("/api/team/task/wed/v1/my")
    Observable<Result<ListData<MyTask>>> myTask(
            @Query("start") int start,
            @Query("size") int size,
            @Query("weddingId") String weddingId);

    @GET("/api/team/task/wed/task/v1/update/etime")
    Observable<Result<Object>> updateTaskEtime(
            @Query("taskId") String taskId,
            @Query("etime") String etime);

    /**
     * Files go as one string query value, so the caller packs every attachment into that single
     * string.
     */
    @GET("/api/team/task/v1/finish")
    Observable<Result<Object>> finishTask(@Query("taskId") String taskId,
                                          @Query("memo") String memo,
                                          @Query("weddingId") String weddingId,
                                          @Query("files") String files);

    @GET("/api/wedding/v1/info")
    Observable<Result<WeddingDetail>> weddingDetail(@Query("weddingId") String weddingId);

}
