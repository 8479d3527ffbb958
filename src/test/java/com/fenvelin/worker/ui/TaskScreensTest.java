/*
 * Drives two team-task screens through Robolectric against the stub server that TokenTest starts
 * with w1's token. Each screen is built by hand from the Intent the previous screen recorded. The
 * test then polls with waitFor until the stub server's answer reaches the views, because the
 * screens load asynchronously. The first test changes a task's end date through a card's date
 * picker and checks both the card text and the stored teamTasks entry. The second edits the stub
 * data before the screen loads so that one task is overdue, then follows a list row into its
 * client screen.
 */
package com.fenvelin.worker.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvelin.worker.R;
import com.fenvelin.worker.data.AppNetWorkInter;
import com.fenvelin.worker.fragment.TaskFragment;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.fenvelin.old.OldScreens.click;
import static com.fenvelin.old.OldScreens.find;
import static com.fenvelin.old.OldScreens.texts;
import static com.fenvelin.old.OldScreens.waitFor;
import static com.fenvelin.old.OldScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The deprecated team task screens that nothing in the app opens any more: an order's tasks
 * (ModifyTaskActivity.open) and today's task list (TaskFragment), against the stub server as w1.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class TaskScreensTest extends TokenTest {

    @After
    public void clearToken() {
        AppNetWorkInter.getInstance().clear("token");
    }

    @Test
    public void orderTasksPagerChangesEndDate() {
        ClientsActivity from = Robolectric.buildActivity(ClientsActivity.class).setup().get();
        ModifyTaskActivity.open(from, "o1");
        // Robolectric only records the start, so the captured intent is replayed into a fresh
        // ModifyTaskActivity, which then receives whatever open put into it for "o1".
        Intent intent = shadowOf(from).getNextStartedActivity();
        ModifyTaskActivity activity = Robolectric.buildActivity(ModifyTaskActivity.class, intent).setup().get();
        final RecyclerView pager = (RecyclerView) activity.findViewById(R.id.pager_order);
        waitFor("the order's tasks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(pager, "签订合同") != null;
            }
        });
        assertEquals(3, pager.getAdapter().getItemCount());

        // The first card's button is expected to edit task t3, which is the entry the final
        // assertion reads back from the stub server.
        View card = pager.getChildAt(0);
        card.findViewById(R.id.button).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The day is thirty days ahead, formatted as yyyy-MM-dd so it can be matched both inside
        // the card's "前完成" text and as the prefix of the stored endDate.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 30);
        final String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // selectDate's boolean is asserted so that a day the picker refuses fails here, rather
        // than later as a waitFor timeout.
        assertTrue(find(picker.getWindow().getDecorView(), CalendarPickerView.class).selectDate(day.getTime()));
        click(picker.getWindow().getDecorView(), "修改");

        waitFor("the new date on the card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(pager).contains(date + "前完成");
            }
        });
        // startsWith rather than equals, because a stored endDate can carry a time after the day,
        // as the values written in the next test do.
        assertTrue(StubServer.str(StubServer.find(server.array("teamTasks"), "taskId", "t3"), "endDate").startsWith(date));
    }

    @Test
    public void taskListShowsDelayedTaskAndOpensItsClient() {
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_YEAR, -2);
        // Edited before the fragment is added, so its first load already sees t1 two days overdue;
        // digits and colons are not pattern letters in SimpleDateFormat, so the value always ends
        // in a literal 18:00:00.
        StubServer.find(server.array("teamTasks"), "taskId", "t1").addProperty("endDate",
                new SimpleDateFormat("yyyy-MM-dd 18:00:00").format(twoDaysAgo.getTime()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up on the
        // following lines.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new TaskFragment()).commitNow();
        final View root = host.findViewById(android.R.id.content);
        final RecyclerView list = (RecyclerView) root.findViewById(R.id.task_list);
        waitFor("today's tasks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(list, "初次沟通") != null && root.findViewById(R.id.task_attention_dialog).isShown();
            }
        });
        assertEquals("任务(3)", ((android.widget.TextView) root.findViewById(R.id.text_title)).getText().toString());
        // the delayed task (its end date has passed) shows over the list
        View attention = root.findViewById(R.id.attentions);
        assertNotNull(texts(attention).toString(), withText(attention, "场地布置方案"));

        View row = withText(list, "初次沟通");
        // The matched text sits inside the row; the loop climbs to the RecyclerView's direct
        // child, the item view whose click opens the client.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        ClientActivity client = Robolectric.buildActivity(ClientActivity.class, intent).setup().get();
        final View clientRoot = client.findViewById(android.R.id.content);
        waitFor("the task's client", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(clientRoot, "初次沟通") != null;
            }
        });
        assertEquals("赵敏(老张)", ((android.widget.TextView) clientRoot.findViewById(R.id.nick_name)).getText().toString());
    }
}
