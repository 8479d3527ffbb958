/*
 * Seeds extra orders for w1 and pages through the list's new-orders and all-orders tabs, twenty
 * rows a page, until a short page stops further requests. The static helpers are shared with the
 * other order tests. order builds a server order, and list finds a pager page by its adapter
 * class. adapter unwraps the header and footer wrapper, waitForRows waits for an exact count, and
 * scrollToEnd drags the list to trigger the next page.
 */
package com.fenvelin.old.activity;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.os.SystemClock;

import com.fenvelin.old.OldScreens;
import com.fenvelin.old.R;
import com.fenvelin.old.adapter.AllOrdersAdapter;
import com.fenvelin.old.adapter.NewOrdersAdapter;
import com.google.gson.JsonObject;
import com.pritaria.widget.refreshloadlist.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class OrderListActivityTest extends ServerLoginTest {

    /** An order of w1 placed minutes ago, with the given status. */
    static JsonObject order(String id, String name, int status, long ctime) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("code", "DD" + id);
        o.addProperty("workerId", "w1");
        o.addProperty("status", status);
        o.addProperty("ctime", ctime);
        // The service starts 30 days ahead and ends one hour later.
        o.addProperty("startTime", System.currentTimeMillis() + 30L * 86400000L);
        o.addProperty("endTime", System.currentTimeMillis() + 30L * 86400000L + 3600000L);
        o.addProperty("serviceName", "全程策划");
        o.addProperty("serviceAddr", "杭州");
        o.addProperty("contactName", name);
        o.addProperty("contactTel", "139000000");
        o.addProperty("userName", name);
        // Amounts are in hundredths: 100000 shows as 1000.
        o.addProperty("totalAmount", 100000);
        o.addProperty("depostAmount", 30000);
        return o;
    }

    @Test
    public void pagesThroughNewAndAllOrders() {
        // 22 more orders waiting for confirmation and 3 booked ones: with the seed's 12 orders of w1
        // (one waiting) the new list has 23 rows, the whole list 37
        long now = System.currentTimeMillis();
        for (int i = 0; i < 25; i++) {
            // The first 22 wait for confirmation (status 3) and the last 3 are booked (status 4).
            // Each is a minute older than the one before, so n0 is the newest.
            server.array("orders").add(order("n" + i, "客户" + i, i < 22 ? 3 : 4, now - i * 60000L));
        }
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

        // it opens on the new orders, first page of 20, newest first
        final LoadMoreListView newList = list(pager, NewOrdersAdapter.class);
        waitForRows(newList, 20);
        // The new-orders page is item 1 of the pager; all orders is item 0.
        assertEquals(1, pager.getCurrentItem());
        // The row's second text holds the contact name, here that of the newest order.
        assertEquals("客户0", OldScreens.texts(newList.getChildAt(0)).get(1));
        scrollToEnd(newList);
        // The second page adds the remaining 3: 20 + 3 = 23.
        waitForRows(newList, 23);

        // the tab "全部订单" shows every order, also in pages
        OldScreens.click(activity.getWindow().getDecorView(), "全部订单");
        assertEquals(0, pager.getCurrentItem());
        final LoadMoreListView allList = list(pager, AllOrdersAdapter.class);
        waitForRows(allList, 20);
        scrollToEnd(allList);
        // The second page brings 17 more, 20 + 17 = 37, and since it is short the list stops
        // asking.
        waitForRows(allList, 37);
        // the last page was short: no more asking
        int requests = server.requests().size();
        scrollToEnd(allList);
        // Drains the main looper so that a load triggered by the scroll would already have sent
        // its request.
        ShadowLooper.idleMainLooper();
        assertEquals(requests, server.requests().size());
        assertEquals(37, adapter(allList).getCount());
    }

    /**
     * Only pages the ViewPager holds as children are searched, so the wanted page must be
     * attached; no match fails the test.
     */
    static LoadMoreListView list(ViewPager pager, Class<?> adapterClass) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            LoadMoreListView list = (LoadMoreListView) pager.getChildAt(i).findViewById(R.id.load_more_list);
            if (adapterClass.isInstance(adapter(list))) {
                return list;
            }
        }
        throw new AssertionError("no page with " + adapterClass.getSimpleName());
    }

    /** The list's own adapter (inside the one that adds its header and footer). */
    static ListAdapter adapter(LoadMoreListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    /**
     * The count must match exactly, so a list that loads past the target never ends the wait.
     */
    static void waitForRows(final LoadMoreListView list, final int rows) {
        OldScreens.waitFor(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(list).getCount() == rows;
            }
        });
    }

    /** Drags the list upwards until its end shows, as a user scrolling down does. */
    static void scrollToEnd(LoadMoreListView list) {
        // Twenty drags, each pressed 10px above the bottom edge and moved up 60px ten times, 600px
        // in all, then released at 120ms.
        for (int n = 0; n < 20; n++) {
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            float y = list.getHeight() - 10;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
            // Idling after each drag runs the scroll and any load-more callback before the next
            // drag starts.
            ShadowLooper.idleMainLooper();
        }
    }
}
