/*
 * Checks ScheduleStore's month cache against the stub server. A month is read through doBest, and
 * one day is changed through CalendarApi.update and written into the cache with
 * ScheduleStore.update. The month is then read again, first from the cache without a request and
 * then from the server after clearCache. start() logs in, adds the token to every request and
 * clears the cached month, so each test begins with a server read. The month is addressed as 11
 * and read as December, matching java.util.Calendar's zero-based months. month() returns the entry
 * doBest delivered last, and expects each call to add exactly one entry.
 */
package com.fenvelin.worker.data;

import com.fenvelin.old.OldScreens;
import com.fenvelin.worker.data.api.CalendarApi;
import com.fenvelin.worker.data.bean.Plan;
import com.fenvelin.worker.data.bean.Schedule;
import com.fenvelin.worker.data.store.ScheduleStore;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The calendar's month as CalendarFragment loads it (ScheduleStore.doBest) and a day saved as
 * EditScheuleActivity saves it (CalendarApi.update, then ScheduleStore.update).
 */
public class ScheduleStoreTest extends ServerTest {

    /**
     * The stub login's token, passed to doBest as well as added to the request parameters.
     */
    String token;
    final List<ListData<Schedule>> arrived = new ArrayList<ListData<Schedule>>();
    final Accepter<ListData<Schedule>> accepter = new Arrivals<ListData<Schedule>>(arrived);

    @Before
    public void start() throws Exception {
        token = server.login("13800000001");
        AppNetWorkInter.getInstance().addParam("token", token);
        Stores.getStore(ScheduleStore.class).clearCache(2026, 11);
    }

    ListData<Schedule> month() throws InterruptedException {
        // The count is taken first so that the wait ends on this call's answer and not on an
        // earlier answer already in the list.
        final int before = arrived.size();
        Stores.getStore(ScheduleStore.class).doBest(accepter, token, 2026, 11);
        OldScreens.waitFor("the month", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return arrived.size() > before;
            }
        });
        return arrived.get(arrived.size() - 1);
    }

    @Test
    public void monthThenUpdatedDaySeenOnNextRead() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        ListData<Schedule> month = month();
        // December has 31 days and the store returns one Schedule per day in order, so index i is
        // day i + 1.
        assertEquals(31, month.size());
        for (int i = 0; i < 31; i++) {
            assertEquals(String.format("2026-12-%02d", i + 1), day.format(month.get(i).getTime()));
        }
        assertEquals("REST_DAY", month.get(6).getType());
        assertEquals("WEDDING_DAY", month.get(19).getType());
        assertEquals("李娜", month.get(19).getOrderBrief().getContactName());
        assertEquals("与酒店确认场地", month.get(11).getPlan().getText());
        // Index 14 is the fifteenth day, the one the update below targets. It starts as a working
        // day with no plan.
        final Schedule schedule = month.get(14);
        assertEquals("WORKING_DAY", schedule.getType());
        assertNull(schedule.getPlan());

        final List<Plan> saved = new ArrayList<Plan>();
        new AutoCallback<Plan>(null) {
            @Override
            public void success(Plan data) {
                // The Schedule object read from the month is changed and written back into the
                // store, and only after the server has accepted the plan.
                schedule.setType("REST_DAY");
                schedule.setPlan(data);
                Stores.getStore(ScheduleStore.class).update(schedule);
                saved.add(data);
            }

            @Override
            public void faild(String errorCode, String errorMessage) {
                throw new AssertionError(errorCode);
            }

            @Override
            public void error(Throwable e) {
                throw new AssertionError(e);
            }
        }.accept(Server.getService(CalendarApi.class).update("2026-12-15", "REST", "买花",
                "2026-12-15 09:00:00", "2026-12-15 10:00:00", null));
        OldScreens.waitFor("the saved plan", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !saved.isEmpty();
            }
        });

        // Counting the stub server's requests shows where the next read came from: an unchanged
        // count means it was served from the cache.
        int requests = server.requests().size();
        ListData<Schedule> cached = month();
        assertEquals(requests, server.requests().size());
        assertEquals("买花", cached.get(14).getPlan().getText());

        // Dropping the cached month forces doBest to ask the server, which must now return the
        // saved type, text, plan id and start time.
        Stores.getStore(ScheduleStore.class).clearCache(2026, 11);
        ListData<Schedule> fresh = month();
        assertEquals(requests + 1, server.requests().size());
        assertEquals("REST_DAY", fresh.get(14).getType());
        assertEquals("买花", fresh.get(14).getPlan().getText());
        assertEquals(saved.get(0).getPlanId(), fresh.get(14).getPlan().getPlanId());
        assertEquals("2026-12-15 09:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(fresh.get(14).getPlan().getStart()));
    }
}
