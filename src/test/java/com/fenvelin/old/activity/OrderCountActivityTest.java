/*
 * Logs in as worker w3, who has only the six orders added here, and checks the order statistics
 * screen. It reads the figures first for the default period and then for the three-month option.
 * Orders sit at fixed day offsets from now, so each falls clearly inside or outside a period.
 * Amounts are in hundredths and show divided by 100 with grouping.
 */
package com.fenvelin.old.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvelin.old.OldScreens;
import com.fenvelin.old.OldTestApp;
import com.fenvelin.old.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = OldTestApp.class)
public class OrderCountActivityTest {

    /**
     * One day in milliseconds.
     */
    static final long DAY = 86400000L;

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().use();
        // w3 has no orders in the seed: these are all of them
        long now = System.currentTimeMillis();
        addOrder("s1", 0, now - 10 * DAY, 100000, 30000);   // finished, this month
        addOrder("s2", 4, now - 20 * DAY, 200000, 60000);   // booked, this month
        addOrder("s3", 3, now - 50 * DAY, 50000, 15000);    // waiting, two months ago
        addOrder("s4", 0, now - 80 * DAY, 300000, 90000);   // finished, three months ago
        addOrder("s5", 9, now - 15 * DAY, 400000, 0);       // cancelled: not counted
        addOrder("s6", 0, now - 120 * DAY, 500000, 150000); // older than three months
        // Logs in after seeding, so the first load already sees these orders.
        OldScreens.login("13800000003", "345678");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds on the list test's order, then overrides the worker and the amounts.
     */
    void addOrder(String id, int status, long ctime, int total, int depost) {
        JsonObject o = OrderListActivityTest.order(id, "客户" + id, status, ctime);
        o.addProperty("workerId", "w3");
        o.addProperty("totalAmount", total);
        o.addProperty("depostAmount", depost);
        server.array("orders").add(o);
    }

    static String text(OrderCountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the count and for the loading progress to hide, so all figures come from the same
     * finished answer.
     */
    static void waitForCount(final OrderCountActivity activity, final String count) {
        OldScreens.waitFor("order count " + count, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.equals(text(activity, R.id.text_order_count))
                        && activity.findViewById(R.id.loading_tips).findViewById(R.id.progress).getVisibility() != View.VISIBLE;
            }
        });
    }

    @Test
    public void showsTheLastMonthThenTheLastThreeMonths() {
        OrderCountActivity activity = Robolectric.buildActivity(OrderCountActivity.class).setup().get();
        // Default period: only s1 and s2 count; s5 is cancelled, and s3, s4 and s6 are older.
        waitForCount(activity, "2");
        assertEquals("1", text(activity, R.id.text_finish_order_count));
        assertEquals("1", text(activity, R.id.text_unfinish_order_count));
        // Amounts: (100000 + 200000) / 100 = 3,000; deposits: (30000 + 60000) / 100 = 900.
        assertEquals("3,000", text(activity, R.id.text_trade_amount));
        assertEquals("900", text(activity, R.id.text_trade_order_amount));

        activity.findViewById(R.id.text_select_date).performClick();
        // The period choices open in a PopupWindow, found through the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OldScreens.click(popup.getContentView(), "近三个月");
        // Three months add s3 and s4: finished are s1 and s4, unfinished are s2 and s3.
        waitForCount(activity, "4");
        assertEquals("近三个月", text(activity, R.id.text_select_date));
        assertEquals("2", text(activity, R.id.text_finish_order_count));
        assertEquals("2", text(activity, R.id.text_unfinish_order_count));
        // (100000 + 200000 + 50000 + 300000) / 100 = 6,500, and deposits of 195000 / 100 = 1,950;
        // s6, at 120 days, stays out.
        assertEquals("6,500", text(activity, R.id.text_trade_amount));
        assertEquals("1,950", text(activity, R.id.text_trade_order_amount));
    }
}
