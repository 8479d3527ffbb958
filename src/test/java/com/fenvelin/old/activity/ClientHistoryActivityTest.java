/*
 * Tests the client history screen against the stub server, with w1 logged in by LoggedInTest:
 * paging of past clients, opening one into its detail screen, and a client without a wedding date.
 * Each test opens the activity, waits for its adapter to reach an expected count, then lets the
 * looper settle so that rows are laid out before their texts are read.
 */
package com.fenvelin.old.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fenvelin.old.LoggedInTest;
import com.fenvelin.old.OldScreens;
import com.fenvelin.old.R;
import com.fenvelin.worker.data.bean.Client;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pritaria.widget.refreshloadlist.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The client history (Retrofit 1.9 on the /v12 host through NetWorks): pages of past clients and
 * a client's detail with its tasks.
 */
public class ClientHistoryActivityTest extends LoggedInTest {

    /**
     * Builds and shows the history screen and returns once its adapter holds exactly the given
     * number of clients.
     */
    ClientHistoryActivity openHistory(final int rows) {
        final ClientHistoryActivity history = Robolectric.buildActivity(ClientHistoryActivity.class).setup().get();
        waitForRows(history, rows);
        return history;
    }

    static void waitForRows(final ClientHistoryActivity history, final int rows) {
        OldScreens.waitFor(rows + " clients", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.adapter.getCount() == rows;
            }
        });
        // A matching count does not mean the list has drawn its rows, so settling lets the pending
        // layout passes run.
        OldScreens.settle();
    }

    @Test
    public void historyPagesByTwenty() {
        // 24 past clients of the worker: the seed's one and 23 more with earlier weddings
        JsonObject seed = StubServer.find(server.array("clients"), "clientId", "c3");
        for (int i = 1; i <= 23; i++) {
            // Each copy is made through a reparse so that the seed c3 stays unchanged, and only
            // the id, name and date differ: for i = 1 the date is 2025-02-01, and for i = 12 it is
            // 2025-01-12.
            JsonObject client = new JsonParser().parse(seed.toString()).getAsJsonObject();
            client.addProperty("clientId", "h" + i);
            client.addProperty("contactName", "客户" + i);
            client.addProperty("wedDate", String.format("2025-%02d-%02d 00:00:00", 1 + i % 12, i));
            server.array("clients").add(client);
        }
        // The first page holds 20 of the 24 clients.
        ClientHistoryActivity history = openHistory(20);
        // The seed client keeps its own contact name and comes first, ahead of the copies.
        assertEquals("孙悦", history.adapter.getItem(0).getContactName());

        // the user scrolls to the end: the next page comes from offset 20
        LoadMoreListView list = (LoadMoreListView) history.findViewById(R.id.listView2);
        // These two calls mimic the user reaching the end: a touch scroll, then a scroll that
        // shows every item up to the last.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, 0, list.getCount(), list.getCount());
        // The count grows to 24: 20 from the first page plus the remaining 4.
        waitForRows(history, 24);
        int pages = 0;
        // Each page is one history request, so two pages mean exactly two requests.
        for (String request : server.requests()) {
            pages += request.equals("POST /v12/client/history") ? 1 : 0;
        }
        assertEquals(2, pages);
    }

    @Test
    public void aPastClientOpensWithItsTasks() {
        ClientHistoryActivity history = openHistory(1);
        assertTrue(OldScreens.texts(history.getWindow().getDecorView()).contains("孙悦"));

        ListView list = (ListView) history.findViewById(R.id.listView2);
        // The tap only records the intent, and the detail screen is built from that intent below.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(ClientViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c3", ((Client) intent.getParcelableExtra("Client")).getClientId());

        final ClientViewActivity client = Robolectric.buildActivity(ClientViewActivity.class, intent).setup().get();
        OldScreens.waitFor("the client's tasks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The seed client has one task.
                return client.adapter.getCount() == 1;
            }
        });
        OldScreens.settle();
        View screen = client.getWindow().getDecorView();
        List<String> texts = OldScreens.texts(screen);
        // The detail screen shows the task, its progress 1/1, and the venue with its address.
        assertTrue(texts.toString(), texts.contains("交付照片"));
        assertTrue(texts.toString(), texts.contains("1/1"));
        assertTrue(texts.toString(), texts.contains("杭州香格里拉饭店 杭州市北山路78号"));
    }

    @Test
    public void aPastClientWithNoWeddingDateIsListed() {
        // The date is removed from the seed client's server data before the list loads.
        StubServer.find(server.array("clients"), "clientId", "c3").remove("wedDate");
        ClientHistoryActivity history = openHistory(1);
        assertTrue(OldScreens.texts(history.getWindow().getDecorView()).contains("孙悦"));
    }
}
