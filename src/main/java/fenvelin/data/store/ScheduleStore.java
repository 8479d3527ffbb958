/*
 * Caches monthly schedule lists keyed by year and zero-based month, answering hits from memory and
 * fetching misses from the calendar endpoint. serverResponse files each fetched list under the
 * month of its first entry. update replaces one day's entry in place and marks that month dirty.
 */
package fenvelin.data.store;

import android.os.Looper;

import fenvelin.data.Accepter;
import fenvelin.data.DataStore;
import fenvelin.data.ListData;
import fenvelin.data.Server;
import fenvelin.data.bean.Schedule;
import fenvelin.data.result.Result;
import fenvelin.data.service.CalendarService;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

public class ScheduleStore extends DataStore<ListData<Schedule>> {
    /**
     * Keys are "year-month" with Calendar's zero-based month, so a year's fifth month ends in
     * "-4".
     */
    Map<String, ListData<Schedule>> cache = new HashMap<>();
    /**
     * Per-month flag, false after a server load and true once update has changed the cached list.
     */
    Map<String,Boolean> dirty = new HashMap<>();
    Calendar calendar = Calendar.getInstance();

    String makeKey(int year, int month) {
        return year + "-" + month;
    }

    String makeKey(Date date) {
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        return makeKey(year, month);
    }

    public ListData<Schedule> fromCache(int year, int month) {
        String key = makeKey(year, month);
        ListData<Schedule> t = cache.get(key);
        return t;
    }

    /**
     * On a hit the cached list goes straight to response() with no request; on a miss fromServer
     * fetches the month.
     */
    public void doBest(Accepter<ListData<Schedule>> accepter,
                       String token, int year, int month) {
        in(accepter);
        String key = makeKey(year, month);
        ListData<Schedule> t = cache.get(key);
        if (t != null)
            super.response(t);
        else
            fromServer(accepter, token, year, month);
    }

    @Override
    protected void serverResponse(Retrofit retrofit, ListData<Schedule> data) {
        // An empty list has no first entry to read a month from, so it is not cached, and the next
        // doBest for that month asks the server again.
        if (!data.isEmpty()) {
            Date time = data.get(0).getTime();
            String key = makeKey(time);
            cache.put(key, data);
            dirty.put(key,false);
        }
    }

    public void fromServer(Accepter<ListData<Schedule>> accepter,
                           String token, int year, int month) {
        in(accepter);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // month is zero-based, so it is shifted by one for the request: month 4 is sent as
            // "-5-01", the first day of the fifth month.
            Server.getService(CalendarService.class).schedules(token, year + "-" + (month + 1) + "-01").enqueue(this);
        } else {
            try {
                Response<Result<ListData<Schedule>>> r = Server.getService(CalendarService.class).schedules(token, year + "-" + (month + 1) + "-01").execute();
                this.onResponse(r, Server.getRetrofit());
            } catch (IOException e) {
                e.printStackTrace();
                this.onFailure(e.getCause());
            }
        }
    }

    public void update(Schedule s) {
        String key = makeKey(s.getTime());
        ListData<Schedule> t = cache.get(key);
        // makeKey has set the calendar to the schedule's date
        int day = calendar.get(Calendar.DATE);
        // A schedule on day 15 replaces index 14, and only when the cached list holds at least 15
        // entries; otherwise nothing changes.
        if (t != null&&t.size()>=day) {
            t.set(day-1,s);
            dirty.put(key,true);
        }
    }

    public void clearCache(int year,int month) {
        String key = makeKey(year, month);
        cache.remove(key);
    }
}
