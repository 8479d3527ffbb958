/*
 * Tests the bookings calendar of ScheduleFragment inside ScheduleActivity against the stub server
 * inherited from LoggedInTest. setUp builds the activity, takes its first fragment and the
 * MonthView, and waits for the first month load. Every later month change is synchronised by
 * counting schedule-list requests, so a test that navigates waits for load 2. The tests cover
 * booking dots and rest-day colours, single rest days toggled and saved, weekly rest days chosen
 * in a dialog and saved, and surviving recreation.
 */
package com.fenvelin.old.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fenvelin.old.LoggedInTest;
import com.fenvelin.old.OldScreens;
import com.fenvelin.old.R;
import com.fenvelin.old.activity.ScheduleActivity;
import com.fenvelin.old.widget.RestdayDailog;
import com.fenvelin.old.widget.monthview.MonthView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The bookings calendar: a month of the server's bookings and rest days, edited rest days and
 * weekly rest days saved to the server.
 */
public class ScheduleFragmentTest extends LoggedInTest {

    /**
     * These fields are reassigned in setUp before each test, so no test sees another's activity.
     */
    ScheduleActivity activity;
    ScheduleFragment fragment;
    MonthView monthView;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        OldScreens.settle();
        // This assumes the schedule fragment is the first fragment the activity's manager holds.
        fragment = (ScheduleFragment) activity.getSupportFragmentManager().getFragments().get(0);
        monthView = (MonthView) activity.findViewById(R.id.monthView);
        // The activity's own first month request counts as load 1, so navigation in the tests
        // waits for load 2.
        waitForMonth(1);
    }

    /**
     * The leading space in the suffix means only the exact path counts. A longer path such as one
     * ending in "x/worker/v1/schedule/list/get.do" is not counted.
     */
    int monthRequests() {
        int count = 0;
        for (String request : server.requests()) {
            count += request.endsWith(" /worker/v1/schedule/list/get.do") ? 1 : 0;
        }
        return count;
    }

    /** Waits until the month's load (the n-th) has been answered and drawn. */
    void waitForMonth(final int n) {
        OldScreens.waitFor("month load " + n, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only exactly n requests with the fragment's dialog hidden counts as done. If one
                // extra load has already been sent, the count is n+1 and the wait never succeeds.
                return monthRequests() == n && !fragment.getDialog().isShowing();
            }
        });
        OldScreens.settle();
    }

    /**
     * clear() zeroes every field before the set, so the instant is noon on that day and sits well
     * inside it. The month is Calendar's zero-based value, for example Calendar.DECEMBER is 11.
     */
    View cell(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, 12, 0);
        return monthView.getCellViewByDate(c.getTimeInMillis());
    }

    @Test
    public void theMonthShowsTheServersBookingsAndRestDays() {
        // the worker's booked order o1 starts on 2026-12-20; 2026-12-14 is a rest day
        JsonObject order = StubServer.find(server.array("orders"), "id", "o1");
        // Jumping to the month of o1's start time triggers the second month request awaited next.
        monthView.setDate(order.get("startTime").getAsLong());
        waitForMonth(2);
        assertEquals("2026年12月", ((TextView) activity.findViewById(R.id.text_date)).getText().toString());

        View booked = cell(2026, Calendar.DECEMBER, 20);
        assertEquals(View.VISIBLE, booked.findViewById(R.id.image_dot).getVisibility());
        assertEquals(View.INVISIBLE, cell(2026, Calendar.DECEMBER, 21).findViewById(R.id.image_dot).getVisibility());
        // The rest day on the 14th is drawn in a colour distinct from the plain white of the
        // ordinary 15th.
        assertEquals(0xFF4EBB7F, ((TextView) cell(2026, Calendar.DECEMBER, 14).findViewById(R.id.text_day)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) cell(2026, Calendar.DECEMBER, 15).findViewById(R.id.text_day)).getCurrentTextColor());

        // tapping the booked day lists its booking
        booked.performClick();
        assertTrue(OldScreens.texts(activity.findViewById(R.id.schedule_list)).contains("李娜\n杭州西湖国宾馆"));
    }

    @Test
    public void editedRestDaysAreSaved() {
        // next month: every day lies ahead
        monthView.showNextMonth();
        // showNextMonth sends the second month request, and year and month are read only after it
        // is drawn.
        waitForMonth(2);
        int year = monthView.getYear();
        int month = monthView.getMonth();

        // Edit mode must be on first, otherwise the cell taps below only select days.
        activity.findViewById(R.id.image_edit).performClick();
        cell(year, month, 10).performClick();
        cell(year, month, 11).performClick();
        // The second tap on the 11th undoes the first, so only the 10th should reach the server.
        // The rests count of 1 below checks exactly that.
        cell(year, month, 11).performClick();
        activity.findViewById(R.id.text_save).performClick();
        OldScreens.waitForRequest(server, "/worker/v1/schedule/restday/edit.do");
        OldScreens.waitForToast("操作成功");

        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 10);
        // For a year Y and month M, tenth is "Y-MM-10"; its first 8 characters "Y-MM-" match every
        // rest day of w1 in that month. The loop then requires the only match to be the 10th
        // itself.
        String tenth = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        int rests = 0;
        for (JsonElement element : server.array("restDays")) {
            JsonObject rest = element.getAsJsonObject();
            if ("w1".equals(StubServer.str(rest, "workerId")) && StubServer.str(rest, "date").startsWith(tenth.substring(0, 8))) {
                assertEquals(tenth, StubServer.str(rest, "date"));
                rests++;
            }
        }
        assertEquals(1, rests);
        // After saving, the 10th is drawn in the same rest-day colour checked in the first test.
        assertEquals(0xFF4EBB7F, ((TextView) cell(year, month, 10).findViewById(R.id.text_day)).getCurrentTextColor());
    }

    @Test
    public void weeklyRestDaysAreSaved() {
        activity.findViewById(R.id.image_edit).performClick();
        // Batch edit is reachable only from edit mode and opens the fragment's restdayDialog.
        activity.findViewById(R.id.text_batch_edit).performClick();
        RestdayDailog dialog = fragment.restdayDialog;
        assertTrue(dialog.isShowing());
        // The days are tapped by their visible labels in the dialog's own window, not the
        // activity's.
        OldScreens.click(dialog.getWindow().getDecorView(), "周六");
        OldScreens.click(dialog.getWindow().getDecorView(), "周日");
        dialog.findViewById(R.id.image_dialog_ok).performClick();
        OldScreens.waitForRequest(server, "/worker/v1/schedule/restday/set.do");
        OldScreens.waitForToast("操作成功");

        StringBuilder weeks = new StringBuilder();
        // Each weekly rest entry becomes "workerId:week " in server order. Saturday and Sunday
        // must therefore be stored as 6 then 7 for w1, with the trailing space coming from the
        // last append.
        for (JsonElement element : server.object("oldRemaining").getAsJsonArray("weeklyRest")) {
            JsonObject rest = element.getAsJsonObject();
            weeks.append(StubServer.str(rest, "workerId")).append(':').append(StubServer.num(rest, "week", 0)).append(' ');
        }
        assertEquals("w1:6 w1:7 ", weeks.toString());
    }

    @Test
    public void theCalendarSurvivesRecreation() {
        ActivityController<ScheduleActivity> controller = Robolectric.buildActivity(ScheduleActivity.class).setup();
        controller.recreate();
        // Exactly one fragment after recreate means restoration did not stack a second calendar
        // fragment.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
