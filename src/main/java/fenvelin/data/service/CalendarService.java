/*
 * Retrofit declaration of the calendar endpoints; each method sends a form-encoded POST that
 * carries the session token and returns a Call for the server's Result envelope.
 */
package fenvelin.data.service;

import fenvelin.data.ListData;
import fenvelin.data.bean.Plan;
import fenvelin.data.bean.Schedule;
import fenvelin.data.result.Result;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface CalendarService {

    /**
     * Fetches schedules for a date string; ScheduleStore always passes the first day of a month
     * here.
     */
    @FormUrlEncoded
    @POST("/v2/calendar/schedules")
    Call<Result<ListData<Schedule>>> schedules(@Field("token") String token,
                                               @Field("date") String date);

    /**
     * Saves one plan entry and gets the stored Plan back; every field, pid included, is sent as a
     * string.
     */
    @FormUrlEncoded
    @POST("/v2/calendar/update")
    Call<Result<Plan>> update(@Field("token") String token,
                              @Field("date") String date,
                              @Field("type") String type,
                              @Field("text") String text,
                              @Field("start") String start,
                              @Field("end") String end,
                              @Field("pid") String pid);

    /**
     * Sets rest days within one year and month; only the Result status comes back.
     */
    @FormUrlEncoded
    @POST("/v2/calendar/setrest")
    Call<Result<Void>> setRest(@Field("token") String token,
                               @Field("year") int year,
                               @Field("month") int month,
                               @Field("days") String days);
}
