/*
 * Caches one list of schedules per month and fetches missing months from CalendarApi. Keys are
 * built by makeKey as year-month with a zero-based month, matching Calendar.MONTH, while the
 * server request uses a one-based month. doBest answers from the cache when it can and otherwise
 * calls fromServer. serverResponse stores each non-empty reply under the month of its first entry,
 * and update replaces one day's entry in place.
 */
package com.fenvelin.worker.data.store;

import android.os.Looper;

import com.fenvelin.worker.data.Accepter;
import com.fenvelin.worker.data.DataStore;
import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.CalendarApi;
import com.fenvelin.worker.data.bean.Schedule;
import com.fenvelin.worker.data.result.Result;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 时间
 */
public class ScheduleStore extends DataStore<ListData<Schedule>> {

    /*
     * 缓存Map结构（年-月）
     */
    Map<String, ListData<Schedule>> cache = new HashMap<>();

    /**
     * Set to false when a month is stored from the server and to true when update changes it;
     * clearCache leaves this map untouched.
     */
    Map<String, Boolean> dirty = new HashMap<>();

    /**
     * Shared by makeKey(Date) and update; update reads the day from it, so it relies on makeKey
     * having just set the schedule's time.
     */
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

    /**
     * 从缓存内读取指定时间段的日程
     *
     * @param year  年
     * @param month 月
     * @return 日程列表
     */
    public ListData<Schedule> fromCache(int year, int month) {
        String key = makeKey(year, month);
        ListData<Schedule> cached = cache.get(key);
        return cached;
    }

    /**
     * 从缓存获取数据，缓存没有嗨就从服务器获取
     *
     * @param accepter 数据接收器
     * @param token    身份
     * @param year     年
     * @param month    月
     */
    public void doBest(Accepter<ListData<Schedule>> accepter, String token, int year, int month) {
        in(accepter);
        String key = makeKey(year, month);
        ListData<Schedule> cached = cache.get(key);
        if (cached != null) {
            super.response(cached);
        } else {
            fromServer(accepter, token, year, month);
        }
    }

    @Override
    protected void serverResponse(ListData<Schedule> data) {
        // An empty reply is not cached, because the key is derived from the first entry's time.
        if (!data.isEmpty()) {
            Date time = data.get(0).getTime();
            String key = makeKey(time);
            cache.put(key, data);
            dirty.put(key, false);
        }
    }

    /**
     * 从服务器获取一个月的日程
     *
     * @param accepter 数据接收器
     * @param token    身份
     * @param year     年
     * @param month    月
     */
    public void fromServer(Accepter<ListData<Schedule>> accepter, String token, int year, int month) {
        in(accepter);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Months are zero-based here, so month 2 requests year-3-01 while the cache key stays
            // year-2.
            Observable<Result<ListData<Schedule>>> observable = Server
                    .getService(CalendarApi.class)
                    .schedules(year + "-" + (month + 1) + "-01");
            accept(observable);
        } else {
            Observable<Result<ListData<Schedule>>> observable = Server
                    .getService(CalendarApi.class)
                    .schedules(year + "-" + (month + 1) + "-01");
            observable.subscribe(this);
        }
    }

    public void update(Schedule schedule) {
        String key = makeKey(schedule.getTime());
        ListData<Schedule> cached = cache.get(key);
        // Example: a schedule on day 15 replaces index 14, and only when the cached month holds at
        // least 15 entries; otherwise nothing changes.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (cached != null && cached.size() >= day) {
            cached.set(day - 1, schedule);
            dirty.put(key, true);
        }
    }

    public void clearCache(int year, int month) {
        String key = makeKey(year, month);
        cache.remove(key);
    }
}
