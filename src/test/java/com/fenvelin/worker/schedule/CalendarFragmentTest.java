/*
 * Drives the schedule tab against the stub server. Setup signs in as worker w1, clears the store's
 * cache for the current month, and seeds a rest day and a client's wedding. Each test then shows
 * the tab in a bare activity and waits for the month to load. One test reads the day list and the
 * month grid's colours; the other opens the day editor from a row, saves a timed note, waits for
 * it on the server and then waits for the row to refresh. Rows are scrolled into view before
 * reading, and every touch of the server's JSON arrays holds the server's lock.
 */
package com.fenvelin.worker.schedule;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelin.old.OldScreens;
import com.fenvelin.worker.R;
import com.fenvelin.worker.adapter.CalendarPagerAdapter;
import com.fenvelin.worker.data.AppNetWorkInter;
import com.fenvelin.worker.data.Stores;
import com.fenvelin.worker.data.store.ScheduleStore;
import com.fenvelin.worker.fragment.CalendarFragment;
import com.fenvelin.worker.provider.CalendarHelper;
import com.fenvelin.worker.ui.EditScheuleActivity;
import com.fenvelin.worker.widget.calendar.CellInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The schedule tab, hosted as the app hosts it (a fragment of the main screen's activity), with
 * the stub server as the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    StubServer server;
    /**
     * Stays null until showTab runs, which is why tearDown checks it.
     */
    ActivityController<Activity> host;
    final int year = CalendarHelper.yearNow();
    /**
     * Treated as zero-based: one is added wherever a date is shown or formatted.
     */
    final int month = CalendarHelper.monthNow();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().use();
        // as LoginActivity does with the token of a login
        AppNetWorkInter.getInstance().addParam("token", server.token("w1"));
        // Drops any copy of this month already cached, so the tab's load comes from the seeded
        // stub server.
        Stores.getStore(ScheduleStore.class).clearCache(year, month);
        // this month: a rest day on the 3rd and a client's wedding on the 21st
        addRestDayAndWedding(server, day(3), day(21));
    }

    /** Adds to the server w1's rest day and client c9's (周敏's) wedding day, as yyyy-MM-dd. */
    static void addRestDayAndWedding(StubServer server, String restDay, String weddingDay) {
        // Holds the server's monitor while its arrays change, as every reader in these tests does.
        // RestDayModifyActivityTest calls this while already holding it, which Java's reentrant
        // monitors allow.
        synchronized (server) {
            JsonObject rest = new JsonObject();
            rest.addProperty("workerId", "w1");
            rest.addProperty("date", restDay);
            server.array("restDays").add(rest);
            JsonObject client = new JsonObject();
            client.addProperty("clientId", "c9");
            // Lists w1 among the client's workers, tying the wedding to the signed-in worker.
            client.add("workerIds", new JsonParser().parse("[\"w1\"]"));
            client.addProperty("contactName", "周敏");
            client.addProperty("displayTime", weddingDay);
            client.addProperty("wedDate", weddingDay + " 00:00:00");
            server.array("clients").add(client);
        }
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void monthShowsTheServersSchedules() throws Exception {
        final CalendarFragment fragment = showTab();

        // For year 2026 and month index 10, the title reads 2026.11.
        assertEquals(year + "." + (month + 1), text(fragment.getView(), R.id.text_title));
        assertEquals("休息", text(row(fragment, 3), R.id.text_title));
        assertEquals("周敏的婚礼", text(row(fragment, 21), R.id.text_title));
        // the grid: rest days dark grey, wedding days red
        assertEquals(0xFF555555, cellColour(fragment, 3));
        assertEquals(0xFFFE495A, cellColour(fragment, 21));
    }

    @Test
    public void editingADaySavesItOnTheServerAndTheCalendarShowsIt() throws Exception {
        final CalendarFragment fragment = showTab();
        // Day 10 has no seeded entry, so the editor opens on a plain day.
        row(fragment, 10).performClick();
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(EditScheuleActivity.class.getName(), intent.getComponent().getClassName());

        // setup() runs the editor through create, start and resume with the intent the tab sent,
        // so it works on the day that was tapped.
        ActivityController<EditScheuleActivity> edit = Robolectric.buildActivity(EditScheuleActivity.class, intent).setup();
        EditScheuleActivity screen = edit.get();
        ((EditText) screen.findViewById(R.id.edit_text)).setText("试妆");
        pickTime(screen, R.id.button_start_time, 9, 30);
        pickTime(screen, R.id.button_end_time, 11, 0);
        // The start field shows the tapped day with the picked time, e.g. 2026-11-10 09:30 for
        // month index 10.
        assertEquals(String.format("%d-%02d-%02d 09:30", year, month + 1, 10), text(screen.getWindow().getDecorView(), R.id.text_start_time));
        screen.findViewById(R.id.text_save).performClick();

        final String date = day(10);
        // The save is not finished when the click returns, so the test polls the server's plans
        // until one for w1 on day 10 exists.
        OldScreens.waitFor("the plan on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plan(date) != null;
            }
        });
        JsonObject plan = plan(date);
        assertEquals("试妆", StubServer.str(plan, "text"));
        assertEquals(date + " 09:30:00", StubServer.str(plan, "start"));
        assertEquals(date + " 11:00:00", StubServer.str(plan, "end"));

        // the saved day comes back to the tab through the Schedule event
        OldScreens.waitFor("the note in the day list", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "试妆".equals(text(row(fragment, 10), R.id.text_mark));
            }
        });
        // Both picked times come back on the row's reminder line.
        assertEquals("提醒 09:30-11:00", text(row(fragment, 10), R.id.text_alarm));
        edit.pause().stop().destroy();
    }

    private CalendarFragment showTab() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup();
        final CalendarFragment fragment = new CalendarFragment();
        // commit() only queues the transaction; executePendingTransactions runs it now, so
        // getView() below is not null.
        host.get().getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.get().getFragmentManager().executePendingTransactions();
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.calendar_list);
        // The month's schedules arrive after the view exists, so the tab counts as shown only once
        // the day list has rows.
        OldScreens.waitFor("the month's schedules", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        return fragment;
    }

    /** The day list's row of the given day, scrolled into view. */
    private View row(CalendarFragment fragment, int day) throws Exception {
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.calendar_list);
        // One row per day of the month starting at day 1, so day 21 sits at position 20.
        final int position = day - 1;
        // A row off screen has no view holder; scrolling first and then waiting for the layout
        // pass makes findViewHolderForAdapterPosition return one.
        list.scrollToPosition(position);
        OldScreens.waitFor("row " + day, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int cellColour(CalendarFragment fragment, int day) {
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.calendar_pager);
        CalendarPagerAdapter adapter = (CalendarPagerAdapter) pager.getAdapter();
        // The grid's weeks also hold days of the neighbouring months, so a cell matches only when
        // both its month and its day do.
        for (CellInfo cell : adapter.getCurrent().getProvider().getCells()) {
            if (cell.getMonth() == month && cell.getDay() == day) {
                TextPaint paint = new TextPaint();
                Layout layout = new StaticLayout(cell.getText(), paint, 100, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                // The test relies on drawText leaving the cell's colour on the paint; the
                // throwaway 100 by 100 bitmap only gives it somewhere to draw.
                cell.drawText(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)), layout, paint);
                return paint.getColor();
            }
        }
        throw new AssertionError("no cell for day " + day);
    }

    /**
     * Taps a time row and sets the time in the picker it opens. Robolectric's showDialog asks only
     * onCreateDialog(int); the framework asks onCreateDialog(int, Bundle), which the screen
     * overrides, so the test builds the picker through that one.
     */
    private static void pickTime(Activity screen, int button, int hour, int minute) {
        screen.findViewById(button).performClick();
        // The id the screen passed to showDialog when the time row was tapped.
        Integer id = shadowOf(screen).getLastShownDialogId();
        assertNotNull(id);
        TimePickerDialog dialog = ReflectionHelpers.callInstanceMethod(screen, "onCreateDialog",
                ReflectionHelpers.ClassParameter.from(int.class, id),
                ReflectionHelpers.ClassParameter.from(Bundle.class, null));
        dialog.show();
        // The time is set on the shown dialog before the positive button is clicked, because that
        // click hands the time to the screen's listener.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the first plan on the server for w1 on the date, or null when there is none, which
     * is what the polling waits on.
     */
    private JsonObject plan(String date) {
        synchronized (server) {
            for (JsonElement element : server.array("plans")) {
                JsonObject plan = element.getAsJsonObject();
                if ("w1".equals(StubServer.str(plan, "workerId")) && date.equals(StubServer.str(plan, "date"))) {
                    return plan;
                }
            }
            return null;
        }
    }

    private String day(int day) {
        // Zero-padded, with the month made one-based: year 2026, month index 10 and day 3 give
        // 2026-11-03, the form the seeded server data uses.
        return String.format("%04d-%02d-%02d", year, month + 1, day);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
