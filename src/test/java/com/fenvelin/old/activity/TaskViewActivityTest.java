/*
 * Opens a task discussion as a user would, under Robolectric. openTask builds ClientViewActivity
 * for a client c1 made in the test and waits for its three tasks. It then taps t1's row, builds
 * TaskViewActivity from the intent that tap started and waits for two chats. One test reads the
 * header and chat texts. The other posts a text reply through CreatChatActivity and finds it among
 * the stub server's stored discussions.
 */
package com.fenvelin.old.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvelin.old.LoggedInTest;
import com.fenvelin.old.OldScreens;
import com.fenvelin.old.R;
import com.fenvelin.old.networks.bean.TeamTask;
import com.fenvelin.worker.data.bean.Client;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A task's discussion, reached from a client's task list, and a reply posted from it.
 */
public class TaskViewActivityTest extends LoggedInTest {

    /** Opens client c1 and taps its task t1. */
    TaskViewActivity openTask() {
        Client c1 = new Client();
        c1.setClientId("c1");
        c1.setContactName("李娜");
        c1.setWedDate(new Date());
        // The client travels to the screen as the Client extra.
        Intent open = new Intent().putExtra("Client", c1);
        open.setClassName("com.fenvelin.worker", ClientViewActivity.class.getName());
        final ClientViewActivity client = Robolectric.buildActivity(ClientViewActivity.class, open).setup().get();
        OldScreens.waitFor("the client's tasks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter fills from the server; three is the count of c1's tasks in the stub
                // data.
                return client.adapter.getCount() == 3;
            }
        });
        OldScreens.settle();
        ListView list = (ListView) client.findViewById(R.id.listView);
        int row = -1;
        // The adapter index is shifted by the header count to get a list position, and the child
        // index then subtracts the first visible position; if t1 is absent, row stays -1 and the
        // click finds no child.
        for (int i = 0; i < client.adapter.getCount(); i++) {
            if ("t1".equals(client.adapter.getItem(i).getTaskId())) {
                row = i + list.getHeaderViewsCount();
            }
        }
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        Intent intent = shadowOf(client).getNextStartedActivity();
        assertEquals(TaskViewActivity.class.getName(), intent.getComponent().getClassName());
        // The task is passed as a parcelable TeamTask extra, checked here by its id.
        assertEquals("t1", ((TeamTask) intent.getParcelableExtra("TeamTask")).getTaskId());

        final TaskViewActivity task = Robolectric.buildActivity(TaskViewActivity.class, intent).setup().get();
        OldScreens.waitFor("the discussion", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once both stored chats of t1 are in the adapter.
                return task.adapter.chats.size() == 2;
            }
        });
        OldScreens.settle();
        return task;
    }

    @Test
    public void aTasksDiscussionLoads() {
        TaskViewActivity task = openTask();
        // the list header with the task
        List<String> header = OldScreens.texts((View) task.textTitle.getParent());
        // The header is the parent of the title view and holds the task's title and description.
        assertTrue(header.toString(), header.contains("场地布置方案"));
        assertTrue(header.toString(), header.contains("出三版布置效果图给新人挑选"));
        List<String> texts = OldScreens.texts(task.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("第一版效果图已经发到群里了"));
        assertTrue(texts.toString(), texts.contains("收到，我和新人确认一下"));
        // newest first
        assertEquals("收到，我和新人确认一下", task.adapter.chats.get(0).getText());
    }

    @Test
    public void aReplyWithTextIsPosted() {
        TaskViewActivity task = openTask();
        task.findViewById(R.id.create_chat).performClick();
        Intent intent = shadowOf(task).getNextStartedActivity();
        assertEquals(CreatChatActivity.class.getName(), intent.getComponent().getClassName());

        final CreatChatActivity chat = Robolectric.buildActivity(CreatChatActivity.class, intent).setup().get();
        // Send stays disabled until text is entered.
        assertTrue(!chat.findViewById(R.id.textSend).isEnabled());
        ((EditText) chat.findViewById(R.id.input_text)).setText("布置方案已确认");
        chat.findViewById(R.id.textSend).performClick();
        // Sending ends with RESULT_OK once the server has answered, so the server is read only
        // after that.
        OldScreens.waitFor("the reply's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(chat).getResultCode() == Activity.RESULT_OK;
            }
        });
        JsonObject posted = null;
        // Matches the reply by text; if nothing matches, posted stays null and the next line
        // fails.
        for (JsonElement element : server.object("oldRemaining").getAsJsonArray("discussions")) {
            if ("布置方案已确认".equals(StubServer.str(element.getAsJsonObject(), "text"))) {
                posted = element.getAsJsonObject();
            }
        }
        assertEquals("t1", StubServer.str(posted, "taskId"));
        assertEquals("w1", StubServer.str(posted, "roleId"));
        // No pictures were attached, so pics is an empty array.
        assertEquals(0, ((JsonArray) posted.get("pics")).size());
    }
}
