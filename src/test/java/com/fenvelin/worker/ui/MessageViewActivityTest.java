/*
 * Opens MessageViewActivity with an unread message taken from the worker's message list. It then
 * checks that the screen shows the message's title and author, posts one MessageReadEvent for it,
 * sets its status to 0 on the stub server and loads the message's page from that server. The test
 * registers itself on the default EventBus around each test and collects the ids of read events.
 */
package com.fenvelin.worker.ui;

import android.content.Intent;

import com.fenvelin.old.OldScreens;
import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.MessageApi;
import com.fenvelin.worker.data.bean.Message;
import com.fenvelin.worker.event.MessageReadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageViewActivityTest extends TokenTest {

    /**
     * Ids from each MessageReadEvent, in the order they arrive.
     */
    final List<String> read = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus is shared, so the test instance is removed to stop it from
        // receiving events from later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageReadEvent event) {
        read.add(event.getId());
    }

    @Test
    public void messageOpensAndIsMarkedRead() {
        // the first message of the worker's list, unread
        ListData<Message> messages = Server.getService(MessageApi.class).list(0, 10).toBlocking().first().getData();
        Message message = messages.get(0);
        assertEquals(1, message.getStatus());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageViewActivity.class);
        intent.putExtra("Message", message);
        final MessageViewActivity activity = Robolectric.buildActivity(MessageViewActivity.class, intent).setup().get();
        assertEquals(message.getTitle(), activity.messageTitle.getText().toString());
        assertEquals(message.getAuthor(), activity.messageAuthor.getText().toString());

        // Exactly one event is expected. A second read event for the same opening would fail the
        // wait.
        OldScreens.waitFor("the message read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return read.size() == 1;
            }
        });
        assertEquals(message.getId(), read.get(0));
        // After the read, the server's copy of the message holds status 0.
        assertEquals(0, StubServer.find(server.array("messages"), "id", message.getId()).get("status").getAsInt());

        // The page address is built from the server's origin and the message id.
        final String page = server.origin() + "/message/" + message.getId() + ".html";
        OldScreens.waitFor("the page loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.equals(shadowOf(activity.webView).getLastLoadedUrl());
            }
        });
    }
}
