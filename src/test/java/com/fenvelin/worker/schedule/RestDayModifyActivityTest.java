/*
 * Checks the rest-day editor end to end against the stub server. Setup signs in as w1, removes
 * every rest day of w1, and seeds one rest day and one wedding for this month. It then loads the
 * month through the schedule store and waits for it to arrive. The test opens the editor with the
 * year and month, picks a range in the dialog's date picker, and counts the chips. It then saves
 * and compares the rest days the server holds for the month.
 */
package com.fenvelin.worker.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvelin.old.OldScreens;
import com.fenvelin.worker.R;
import com.fenvelin.worker.data.Accepter;
import com.fenvelin.worker.data.AppNetWorkInter;
import com.fenvelin.worker.data.Arrivals;
import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.Stores;
import com.fenvelin.worker.data.bean.Schedule;
import com.fenvelin.worker.data.store.ScheduleStore;
import com.fenvelin.worker.provider.CalendarHelper;
import com.fenvelin.worker.ui.RestDayModifyActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rest-day editor, started by its host with the month: the month's rest days, more picked as
 * a range (a wedding day stays out), saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RestDayModifyActivityTest {

    StubServer server;
    ActivityController<RestDayModifyActivity> screen;
    final int year = CalendarHelper.yearNow();
    final int month = CalendarHelper.monthNow();

    /**
     * Collects what the store delivers through calendarTab; setup waits until it is no longer
     * empty.
     */
    final List<ListData<Schedule>> loaded = new ArrayList<>();
    final Accepter<ListData<Schedule>> calendarTab = new Arrivals<ListData<Schedule>>(loaded);

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().use();
        AppNetWorkInter.getInstance().addParam("token", server.token("w1"));
        // this month: one rest day (the 3rd) and a client's wedding on the 9th
        synchronized (server) {
            // Removes the earlier rest days through the iterator, so the array can shrink while it
            // is walked. That leaves only the 3rd for the counts below.
            Iterator<JsonElement> rests = server.array("restDays").iterator();
            while (rests.hasNext()) {
                if ("w1".equals(StubServer.str(rests.next().getAsJsonObject(), "workerId"))) {
                    rests.remove();
                }
            }
            CalendarFragmentTest.addRestDayAndWedding(server, day(3), day(9));
        }
        // the calendar tab has loaded the month before its host opens the editor
        Stores.getStore(ScheduleStore.class).fromServer(calendarTab, null, year, month);
        // Polls loaded, which fills through calendarTab, so the editor is built only after the
        // month has arrived.
        OldScreens.waitFor("the month", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loaded.isEmpty();
            }
        });
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void restDaysPickedAsARangeAreSavedForTheMonth() throws Exception {
        Intent intent = new Intent().putExtra("year", year).putExtra("month", month);
        screen = Robolectric.buildActivity(RestDayModifyActivity.class, intent).setup();
        final Activity activity = screen.get();
        assertEquals(year + "." + (month + 1), ((TextView) activity.findViewById(R.id.text_month)).getText().toString());

        activity.findViewById(R.id.img_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CalendarPickerView picker = (CalendarPickerView) find(dialog.getWindow().getDecorView(), CalendarPickerView.class, null);
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, including the time of day, so each picked date is that day's
        // midnight rather than that day at the current time.
        calendar.clear();
        calendar.set(year, month, 8);
        // Picking the 8th and then the 11th marks the range 8 to 11, which includes the wedding
        // day on the 9th.
        picker.selectDate(calendar.getTime());
        calendar.set(year, month, 11);
        picker.selectDate(calendar.getTime());
        find(dialog.getWindow().getDecorView(), TextView.class, "完成").performClick();

        // the chips below the calendar: the month's rest day and the range without the wedding day
        RecyclerView chips = (RecyclerView) activity.findViewById(R.id.flow_layout);
        // Four chips: the 3rd plus the 8th, 10th and 11th, with the 9th left out as the wedding
        // day.
        assertEquals(4, chips.getAdapter().getItemCount());

        activity.findViewById(R.id.text_save).performClick();
        // The test waits for the screen's result code to become RESULT_OK before reading the
        // server.
        OldScreens.waitFor("the saved rest days", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).getResultCode() == Activity.RESULT_OK;
            }
        });
        List<String> days = new ArrayList<>();
        synchronized (server) {
            // Keeps only w1's dates in this month, trimmed to the day: 2026-11-08 with prefix
            // 2026-11- gives 08.
            String prefix = String.format("%04d-%02d-", year, month + 1);
            for (JsonElement element : server.array("restDays")) {
                JsonObject rest = element.getAsJsonObject();
                if ("w1".equals(StubServer.str(rest, "workerId")) && StubServer.str(rest, "date").startsWith(prefix)) {
                    days.add(StubServer.str(rest, "date").substring(prefix.length()));
                }
            }
        }
        // Sorted so that the order in which the server keeps the dates plays no part in the check.
        Collections.sort(days);
        assertEquals("[03, 08, 10, 11]", days.toString());
    }

    private String day(int day) {
        return String.format("%04d-%02d-%02d", year, month + 1, day);
    }

    /** The first view of the type (and text, when given) under root. */
    private static View find(View root, Class<?> type, String text) {
        // Searches depth first, the root before its children. When text is given, the matching
        // view is cast to TextView, so text goes only with TextView types.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing under root matches, which lets the caller's loop move on to
        // the next child.
        return null;
    }
}
