/*
 * Drives the client list and a client's screen in Robolectric against the inherited stub server,
 * and checks both what the screens show and what the server holds after each action. Each test
 * reaches a client through openClient, which builds ClientsActivity, waits for the contact's row
 * and taps it, then builds ClientActivity from the intent that tap started. openClient returns
 * only once the task page lists a given task title. The helpers find the pager's task and team
 * pages by adapter type and climb from a text view to its list row. The token is cleared after
 * each test so the next test does not reuse it.
 */
package com.fenvelin.worker.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelin.old.OldScreens;
import com.fenvelin.worker.R;
import com.fenvelin.worker.adapter.ClientTeamAdapter;
import com.fenvelin.worker.data.AppNetWorkInter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.fenvelin.old.OldScreens.click;
import static com.fenvelin.old.OldScreens.find;
import static com.fenvelin.old.OldScreens.texts;
import static com.fenvelin.old.OldScreens.waitFor;
import static com.fenvelin.old.OldScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The client list (ClientsActivity/ClientsFragment) and a client's screen (ClientActivity/
 * ClientFragment) against the stub server, signed in as worker w1.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class ClientScreensTest extends TokenTest {

    /**
     * Runs after every test, because AppNetWorkInter.getInstance() is shared and would otherwise
     * keep the saved token for the next test.
     */
    @After
    public void clearToken() {
        AppNetWorkInter.getInstance().clear("token");
    }

    @Test
    public void opensClientFromListWithHeaderTasksAndTeam() {
        // openClient has already waited for the default task title, so the task page below is
        // loaded when it is read.
        final ClientActivity client = openClient("李娜").get();
        final View root = client.findViewById(android.R.id.content);

        assertEquals("李娜", ((TextView) root.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("婚期:2026-12-20", ((TextView) root.findViewById(R.id.wed_date)).getText().toString());
        assertEquals("酒店:杭州市西湖区杨公堤18号", ((TextView) root.findViewById(R.id.address)).getText().toString());
        // Page 0 is the tasks list. containsAll ignores order, and "已完成" is the section title that
        // done tasks sit under.
        List<String> tasks = texts(page(root, 0));
        assertTrue(tasks.toString(), tasks.containsAll(java.util.Arrays.asList("场地布置方案", "婚礼流程彩排", "已完成", "签订合同")));

        // The team tab switches the ViewPager. The wait polls until its current item is 1, the
        // index that page() uses for the team list.
        root.findViewById(R.id.sub_tab_team).performClick();
        waitFor("the team page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.support.v4.view.ViewPager) root.findViewById(R.id.view_pager)).getCurrentItem() == 1;
            }
        });
        List<String> team = texts(page(root, 1));
        assertTrue(team.toString(), team.containsAll(java.util.Arrays.asList("陈默", "周婷")));
    }

    @Test
    public void markingTaskDoneMovesItToFinishedAndServerHoldsIt() {
        // 赵敏's only task is unfinished: done, it goes under a new "已完成" title
        ClientActivity client = openClient("赵敏(老张)", "初次沟通").get();
        final View tasks = page(client.findViewById(android.R.id.content), 0);
        assertTrue(withText(tasks, "已完成") == null);
        // The done button opens a confirmation dialog, which ShadowDialog records as the latest
        // dialog.
        taskRow(tasks, "初次沟通").findViewById(R.id.button_done).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm).toString(), texts(confirm).contains("确定已经完成任务吗？"));
        click(confirm.getWindow().getDecorView(), "完成");

        // The row must come after the title in the flattened texts. That shows it moved below the
        // finished title, and not only that the title appeared.
        waitFor("the task under the finished title", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = texts(tasks);
                return shown.contains("已完成") && shown.indexOf("初次沟通") > shown.indexOf("已完成");
            }
        });
        // The stub server's task t4 holds FINISHED, so the change went through a request and not
        // only the view.
        assertEquals("FINISHED", StubServer.str(teamTask("t4"), "status"));
        // A finished row hides its button bar.
        assertFalse(taskRow(tasks, "初次沟通").findViewById(R.id.layout_buttons).isShown());
    }

    @Test
    public void changingEndDateThroughDayPickerSavesIt() {
        ClientActivity client = openClient("李娜").get();
        final View tasks = page(client.findViewById(android.R.id.content), 0);
        // The button's height is compared with its text layout's height plus top and bottom
        // padding, at the w360dp-h1400dp size set in @Config.
        TextView edit = (TextView) taskRow(tasks, "婚礼流程彩排").findViewById(R.id.button_edit);
        // the whole label shows
        assertTrue(edit.getHeight() >= edit.getPaddingTop() + edit.getLayout().getHeight() + edit.getPaddingBottom());
        edit.performClick();

        Dialog picker = ShadowDialog.getLatestDialog();
        // The day is counted from today, so the test does not depend on the run date. Its
        // yyyy-MM-dd form is what both the row text and the server's endDate are matched against.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 20);
        final String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        CalendarPickerView calendar = find(picker.getWindow().getDecorView(), CalendarPickerView.class);
        // selectDate returns false when the picker cannot select the day, so a day outside its
        // range fails here rather than at the save.
        assertTrue(calendar.selectDate(day.getTime()));
        click(picker.getWindow().getDecorView(), "修改");

        waitFor("the new end date", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(tasks).contains(date + "前完成");
            }
        });
        // Only the day is compared, as a prefix of the server's endDate.
        assertTrue(StubServer.str(teamTask("t2"), "endDate").startsWith(date));
    }

    @Test
    public void editingAliasShowsItAndServerHoldsIt() {
        ClientActivity client = openClient("李娜").get();
        final TextView name = (TextView) client.findViewById(R.id.nick_name);
        client.findViewById(R.id.img_edit_nickname).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's EditText takes the alias before the save button is clicked by its label.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("小娜");
        click(dialog.getWindow().getDecorView(), "保存");

        // After the save, the header shows the contact name followed by the alias in parentheses.
        waitFor("the alias", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "李娜(小娜)".equals(name.getText().toString());
            }
        });
        // Client c1 on the stub server is the one opened here, so the alias request must have
        // reached it.
        assertEquals("小娜", StubServer.str(StubServer.find(server.array("clients"), "clientId", "c1"), "alias"));
    }

    @Test
    public void finishedListLoadsMoreAtItsEnd() {
        // w1 gets twelve finished clients: ten on the first page, two more on the next
        for (int i = 0; i < 11; i++) {
            // Parsing c3's text again gives a separate JsonObject, so the addProperty calls change
            // only the copy. With i from 0 to 10 the new ids run from cx0 to cx10.
            JsonObject extra = new JsonParser().parse(
                    StubServer.find(server.array("clients"), "clientId", "c3").toString()).getAsJsonObject();
            extra.addProperty("clientId", "cx" + i);
            extra.addProperty("contactName", "客户" + i);
            extra.addProperty("wedDate", "2026-09-" + (10 + i) + " 00:00:00");
            server.array("clients").add(extra);
        }
        ClientsActivity clients = Robolectric.buildActivity(ClientsActivity.class).setup().get();
        final View root = clients.findViewById(android.R.id.content);
        final RecyclerView list = (RecyclerView) root.findViewById(R.id.clients_list);
        waitForRow(list, "李娜");

        // Tapping the title and then the choice text switches the list. The wait below looks for a
        // row that belongs to the finished list.
        root.findViewById(R.id.title_text).performClick();
        root.findViewById(R.id.text_choice).performClick();
        waitFor("the first page of finished clients", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0 && texts(list).contains("孙悦");
            }
        });
        // The copies are absent from the first page. Together with the existing finished clients
        // they fill it, and two rows spill over to the next page.
        assertFalse(texts(list).contains("客户0"));

        // Scrolling to the last item binds the footer so its load-more label can be clicked.
        // settle lets the layout pass run.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        OldScreens.settle();
        // The count is taken before the click, so the wait can tell when the next page has been
        // appended.
        final int firstPage = list.getAdapter().getItemCount();
        click(list, "点击加载更多");
        waitFor("the next page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > firstPage;
            }
        });
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForRow(list, "客户0");
        assertNotNull(withText(list, "客户1"));
        // Once the next page has loaded, the footer no longer offers to load more.
        assertTrue(withText(list, "点击加载更多") == null);
    }

    @Test
    public void recreatedClientScreenShowsClientAgain() {
        // recreate() destroys the activity and builds a new instance, as on a configuration
        // change. The new instance must fill the tasks page and the header again on its own.
        ActivityController<ClientActivity> controller = openClient("李娜").recreate();
        final View root = controller.get().findViewById(android.R.id.content);
        waitFor("the client's tasks again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(page(root, 0), "婚礼流程彩排") != null;
            }
        });
        assertEquals("李娜", ((TextView) root.findViewById(R.id.nick_name)).getText().toString());
    }

    /** Opens the client list as the "more" tab does and taps the client's row. */
    private ActivityController<ClientActivity> openClient(String contactName) {
        // Uses a task that the list-opened clients show, as the ready signal.
        return openClient(contactName, "婚礼流程彩排");
    }

    private ActivityController<ClientActivity> openClient(String contactName, final String task) {
        ClientsActivity clients = Robolectric.buildActivity(ClientsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) clients.findViewById(R.id.clients_list);
        View row = waitForRow(list, contactName);
        row.performClick();
        // The row's tap only records the started intent. The test builds ClientActivity from that
        // intent itself, after checking it targets that class.
        Intent intent = shadowOf(clients).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<ClientActivity> client = Robolectric.buildActivity(ClientActivity.class, intent).setup();
        final View root = client.get().findViewById(android.R.id.content);
        // The task title is the ready signal. Callers pass a different title for a client that
        // lacks the default one.
        waitFor("the client's tasks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(page(root, 0), task) != null;
            }
        });
        return client;
    }

    /** The list row (a child of the RecyclerView) that shows the text, once it is shown. */
    private View waitForRow(final RecyclerView list, final String text) {
        // Waits for the text, then climbs from the matching view to the list's direct child, which
        // is the row that takes the click. withText is run again because the callable's result is
        // only a boolean.
        waitFor("a row with " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(list, text) != null;
            }
        });
        View view = withText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private View taskRow(View tasks, String title) {
        // The title must already be shown. The loop stops at the first RecyclerView ancestor, so
        // it works inside the tasks page.
        View view = withText(tasks, title);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The client pager's page: 0 tasks, 1 team. */
    private static View page(View root, int index) {
        // Pager children are not assumed to be in tab order. Each page is slotted by its adapter:
        // a ClientTeamAdapter page goes to 1 and any other to 0. A page the pager has not created
        // stays null.
        RecyclerView[] pages = new RecyclerView[2];
        ViewGroup pager = (ViewGroup) root.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView page = (RecyclerView) pager.getChildAt(i);
            pages[page.getAdapter() instanceof ClientTeamAdapter ? 1 : 0] = page;
        }
        return pages[index];
    }

    private JsonObject teamTask(String taskId) {
        // Reads the task by taskId from the stub server's teamTasks array, the server-side copy
        // that the screen's requests change.
        return StubServer.find(server.array("teamTasks"), "taskId", taskId);
    }
}
