/*
 * Drives the order and message lists the way a user reaches them. Each test logs in through
 * StartTest, opens the "more" tab, taps a tile and follows the activity it started. row scrolls a
 * RecyclerView and settles before taking a view holder. waitForCount polls the adapter until it
 * holds an exact count, then settles so the rows are bound. Orders are checked for paging, the
 * filter round trip and the reload after an order changes; messages for the unread badge and for
 * read state.
 */
package com.fenvelin.worker.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvelin.worker.R;
import com.fenvelin.worker.data.AppNetWorkInter;
import com.fenvelin.worker.util.DateFormatUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.fenvelin.old.OldScreens.settle;
import static com.fenvelin.old.OldScreens.texts;
import static com.fenvelin.old.OldScreens.waitFor;
import static com.fenvelin.old.OldScreens.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order and message lists, opened from MoreFragment's tiles after a login against the stub
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListScreensTest {

    StubServer server;
    ContentActivity main;

    @Before
    public void start() throws Exception {
        // Shared singletons are reset before the server starts and the login runs, so each test
        // builds fresh instances.
        StartTest.forgetSingletons();
        server = StubServer.start().use();
        // The login returns the main ContentActivity, from whose "more" tab the tiles are tapped.
        main = StartTest.loginToMain("13800000001", "123456");
        main.findViewById(R.id.tab_more).performClick();
        settle();
    }

    @After
    public void stop() {
        // The token is cleared before the server stops, as each test logs in again.
        AppNetWorkInter.getInstance().clear("token");
        server.stop();
    }

    /** Taps the tile and starts the screen that it opens. */
    <T extends Activity> T openTile(int tile, Class<T> screen) {
        main.findViewById(tile).performClick();
        return StartTest.follow(main, screen);
    }

    /** The row at the position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list scrolls and settles first.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void waitForCount(final RecyclerView list, final int count) {
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An exact match is used, so a count that overshoots keeps the wait going.
                return list.getAdapter().getItemCount() == count;
            }
        });
        settle();
    }

    @Test
    public void orderTileListsOrdersByPageFiltersAndOpensAnOrder() {
        OrderListActivity orders = openTile(R.id.text_order, OrderListActivity.class);
        // w1's 12 orders: a page of 10, newest first, and the footer
        waitForCount(orders.recyclerView, 11);
        assertTrue(texts(row(orders.recyclerView, 0)).contains("赵敏"));
        // its avatar is asked of the image host
        waitForRequest(server, "/user/o2.png@256w_1l");
        // Position 10 is the footer, a plain TextView, after the ten orders at 0 to 9.
        View footer = row(orders.recyclerView, 10);
        assertEquals("点击加载更多", ((TextView) footer).getText().toString());
        footer.performClick();
        // The second page adds the remaining two orders. That makes 12 rows plus the footer at
        // position 12, which now reports that everything is loaded.
        waitForCount(orders.recyclerView, 13);
        assertEquals("已全部加载", ((TextView) row(orders.recyclerView, 12)).getText().toString());

        // the filter gets the current status and returns 待服务 (4): only o1 is left
        orders.textFilte.performClick();
        Intent filte = shadowOf(orders).getNextStartedActivity();
        // With no filter applied, the current status is passed as -1.
        assertEquals(-1, filte.getIntExtra("status", 0));
        OrderFilteActivity filter = Robolectric.buildActivity(OrderFilteActivity.class, filte).setup().get();
        filter.radio2.performClick();
        filter.btnSubmit.performClick();
        // receiveResult hands the filter's result intent to the order list as if it had returned.
        // Two rows mean one order plus the footer.
        shadowOf(orders).receiveResult(filte, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitForCount(orders.recyclerView, 2);
        assertTrue(texts(row(orders.recyclerView, 0)).contains("李娜"));

        // a row opens the order; an order changed there reloads the list
        row(orders.recyclerView, 0).performClick();
        Intent view = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("o1", view.getStringExtra("orderId"));
        // The request count is taken before the result arrives, so any later request shows the
        // list reloaded.
        int asked = server.requests().size();
        shadowOf(orders).receiveResult(view, Activity.RESULT_OK, null);
        waitFor("the reload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests().size() > asked;
            }
        });
    }

    @Test
    public void messageTileListsMessagesAndReadingOneLowersTheBadge() {
        final TextView badge = (TextView) main.findViewById(R.id.message_budget);
        waitFor("the badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge.isShown();
            }
        });
        // The badge starts at 2, the number of unread messages in the stub data.
        assertEquals("2", badge.getText().toString());

        MessageActivity messages = openTile(R.id.text_message, MessageActivity.class);
        waitForCount(messages.recyclerView, 3);
        // The row's texts are title, time, author and read label, in that order. The time is
        // formatted with DateFormatUtil, as the row does, so the local time zone cannot break the
        // match.
        assertEquals(java.util.Arrays.asList("平台服务规范更新", DateFormatUtil.format("yyyy/MM/dd HH:mm", 1796515200000L), "运营中心", "未读"),
                texts(row(messages.recyclerView, 0)));
        // The third message starts out read.
        assertTrue(texts(row(messages.recyclerView, 2)).contains("已读"));

        row(messages.recyclerView, 0).performClick();
        // Opening the message lowers the badge to 1. After settling, the first row shows the read
        // label.
        MessageViewActivity view = StartTest.follow(messages, MessageViewActivity.class);
        assertEquals("平台服务规范更新", view.messageTitle.getText().toString());
        waitFor("the badge lowered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(badge.getText().toString());
            }
        });
        settle();
        assertTrue(texts(row(messages.recyclerView, 0)).contains("已读"));
    }
}
