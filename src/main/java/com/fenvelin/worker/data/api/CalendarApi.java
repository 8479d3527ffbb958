/*
 * Declares Retrofit calls for calendar data, each returning an RxJava Observable that emits the
 * decoded server Result. Nothing is sent until the Observable is subscribed, and the caller passes
 * dates and ids as plain strings.
 */
package com.fenvelin.worker.data.api;

import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.bean.Plan;
import com.fenvelin.worker.data.bean.Schedule;
import com.fenvelin.worker.data.result.Result;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface CalendarApi {

    @POST("/v2/calendar/schedules")
    @FormUrlEncoded
    Observable<Result<ListData<Schedule>>> schedules(
            @Field("date") String date
    );

    /**
     * All six values go as form fields in one POST body, and the reply decodes into a Plan.
     */
    @POST("/v2/calendar/update")
    @FormUrlEncoded
    Observable<Result<Plan>> update(
            @Field("date") String date,
            @Field("type") String type,
            @Field("text") String text,
            @Field("start") String start,
            @Field("end") String end,
            @Field("pid") String pid
    );

    /**
     * Year and month are sent as integer form fields, while the days travel as one string the
     * caller must build.
     */
    @FormUrlEncoded
    @POST("/v2/calendar/setrest")
    Observable<Result<Void>> setRest(
            @Field("year") int year,
            @Field("month") int month,
            @Field("days") String days);
}
