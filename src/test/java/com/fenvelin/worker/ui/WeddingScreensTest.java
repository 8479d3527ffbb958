/*
 * Exercises a wedding's task screens, opened with the same extras a team chat row passes, against
 * the stub server as worker w1. weddingController builds the intent; submitFromRow finds a task
 * row, taps it, picks "提交任务" in the popup and returns the SubmitTaskActivity intent. Each submit
 * test builds that activity from the intent, submits, and then reads the stored wedding task back
 * through weddingTask to check what reached the server. Results and started services are not
 * delivered by Robolectric on their own, so the tests hand the activity result back to the wedding
 * and start the upload service themselves.
 */
package com.fenvelin.worker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenvelin.worker.R;
import com.fenvelin.worker.data.AppNetWorkInter;
import com.fenvelin.worker.service.AliImgUpdService;
import com.google.gson.JsonObject;

import fenvelin.imagekit.FileImage;
import fenvelin.imagekit.TestImages;
import fenvelin.imagekit.selector.SelectorActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.fenvelin.old.OldScreens.click;
import static com.fenvelin.old.OldScreens.texts;
import static com.fenvelin.old.OldScreens.waitFor;
import static com.fenvelin.old.OldScreens.waitForText;
import static com.fenvelin.old.OldScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A wedding reached from its team chat (ClientWeddingActivity with MyTaskFragment and
 * AllTaskFragment), its details (WeddingInfoActivity) and submitting a task
 * (SubmitTaskActivity), against the stub server, signed in as worker w1 (planner of wed1).
 */
@Config(qualifiers = "w360dp-h1400dp")
public class WeddingScreensTest extends TokenTest {

    /**
     * Holds the PNG that the picture test creates as the picked image; JUnit deletes it after each
     * test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void clearToken() {
        AppNetWorkInter.getInstance().clear("token");
    }

    @Test
    public void weddingShowsMyTasksAndAllTasks() {
        final ClientWeddingActivity wedding = openWedding();
        final View root = wedding.findViewById(android.R.id.content);
        waitForText(root, "策划师-场地布置方案");
        List<String> mine = texts(root);
        // The date, last message and finished task come from the extras and the first load; the
        // make-up task is expected only under "all".
        assertTrue(mine.toString(), mine.containsAll(Arrays.asList("2026-12-20", "好的，明天见", "策划师-确认婚礼主题", "已完成")));
        assertFalse(mine.toString(), mine.contains("化妆师-试妆"));

        // radio_all switches the view to every task of the wedding, which triggers a further load;
        // the test waits for the make-up task to appear before reading the texts again.
        root.findViewById(R.id.radio_all).performClick();
        waitForText(root, "化妆师-试妆");
        List<String> all = texts(root);
        assertTrue(all.toString(), all.containsAll(Arrays.asList("策划师-场地布置方案", "摄影师-婚纱照拍摄", "策划师-确认婚礼主题")));
    }

    @Test
    public void weddingInfoShowsCoupleAndTeam() {
        ClientWeddingActivity wedding = openWedding();
        wedding.findViewById(R.id.text_info).performClick();
        Intent intent = shadowOf(wedding).getNextStartedActivity();
        // The info screen receives only the wedding id from the intent; everything asserted below
        // is loaded from the stub server.
        assertEquals("wed1", intent.getStringExtra("weddingId"));

        WeddingInfoActivity info = Robolectric.buildActivity(WeddingInfoActivity.class, intent).setup().get();
        View root = info.findViewById(android.R.id.content);
        waitForText(root, "陈默");
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("李娜", "王磊", "杭州西湖国宾馆", "4000元/桌", "20桌", "林晓", "周婷")));
    }

    @Test
    public void submittingTaskWithMemoFinishesItAndListReloads() {
        ClientWeddingActivity wedding = openWedding();
        View root = wedding.findViewById(android.R.id.content);
        Intent submit = submitFromRow(wedding, R.id.task_list, "策划师-场地布置方案");

        final SubmitTaskActivity activity = Robolectric.buildActivity(SubmitTaskActivity.class, submit).setup().get();
        ((EditText) activity.findViewById(R.id.edit_memo)).setText("三版效果图已确认");
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor("the task to be submitted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // RESULT_OK is what lets the wedding screen reload its tasks; it is passed back by hand
        // further down.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject task = weddingTask("wt2");
        assertEquals("三版效果图已确认", StubServer.str(task, "memo"));
        // A finishTime above 0 marks the task as finished; wt3 in the refusal test keeps 0.
        assertTrue(task.get("finishTime").getAsLong() > 0);

        // back on the wedding, the task moves to the finished list
        shadowOf(wedding).receiveResult(submit, Activity.RESULT_OK, null);
        final ListView finished = (ListView) root.findViewById(R.id.un_task_list);
        waitForText(finished, "策划师-场地布置方案");
    }

    @Test
    public void submittingWithPictureUploadsItAndSendsItsName() throws Exception {
        ClientWeddingActivity wedding = openWedding();
        Intent submit = submitFromRow(wedding, R.id.task_list, "策划师-场地布置方案");
        final SubmitTaskActivity activity = Robolectric.buildActivity(SubmitTaskActivity.class, submit).setup().get();

        activity.findViewById(R.id.text_add_image).performClick();
        // The picker is started for a result, so it is read with getNextStartedActivityForResult
        // rather than getNextStartedActivity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<FileImage> picked = new ArrayList<>();
        picked.add(new FileImage(TestImages.png(temp.getRoot(), "site.png", 32, 32)));
        // The picked images come back as FileImage parcelables under "select_result", the key the
        // submit screen reads.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", picked));
        // After one picked picture, layout_images holds two children.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.layout_images)).getChildCount());

        ((EditText) activity.findViewById(R.id.edit_memo)).setText("见附图");
        activity.findViewById(R.id.btn_submit).performClick();
        // Submitting with a picture starts AliImgUpdService instead of sending at once;
        // Robolectric only records the start, so the service is created and given the command
        // here.
        Intent upload = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(AliImgUpdService.class, upload).create().startCommand(0, 1);
        waitFor("the task to be submitted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        JsonObject stored = server.array("uploads").get(0).getAsJsonObject();
        // The task's files field must equal the key under which the stub server stored the first
        // upload, so the submit sent the uploaded file's name.
        assertEquals(StubServer.str(stored, "key"), StubServer.str(weddingTask("wt2"), "files"));
        assertEquals("见附图", StubServer.str(weddingTask("wt2"), "memo"));
    }

    @Test
    public void emptyMemoAndFailedSubmitAreReported() {
        ClientWeddingActivity wedding = openWedding();
        wedding.findViewById(R.id.radio_all).performClick();
        // 试妆 is the make-up artist's task, which the planner may not finish
        Intent submit = submitFromRow(wedding, R.id.task_list, "化妆师-试妆");
        final SubmitTaskActivity activity = Robolectric.buildActivity(SubmitTaskActivity.class, submit).setup().get();

        activity.findViewById(R.id.btn_submit).performClick();
        // An empty memo is rejected locally with a toast, so no finish request may appear in the
        // request log.
        assertEquals("请填写任务完成说明", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("GET /api/team/task/v1/finish"));

        ((EditText) activity.findViewById(R.id.edit_memo)).setText("试妆完成");
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "不是您的任务".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused submit keeps the screen open and leaves the task's finishTime at 0.
        assertFalse(activity.isFinishing());
        assertEquals(0L, weddingTask("wt3").get("finishTime").getAsLong());
    }

    @Test
    public void recreatedWeddingKeepsItsTasks() {
        // The controller is kept so the same activity can be recreated, as after a configuration
        // change.
        ActivityController<ClientWeddingActivity> controller = weddingController().setup();
        waitForText(controller.get().findViewById(android.R.id.content), "策划师-场地布置方案");

        // recreate makes a new activity instance, so the content root is looked up again before
        // waiting on it.
        controller.recreate();
        View root = controller.get().findViewById(android.R.id.content);
        waitForText(root, "策划师-场地布置方案");
        controller.get().findViewById(R.id.radio_all).performClick();
        waitForText(root, "化妆师-试妆");
    }

    /** Opens the wedding as its team chat row does. */
    private ClientWeddingActivity openWedding() {
        return weddingController().setup().get();
    }

    private ActivityController<ClientWeddingActivity> weddingController() {
        // These are the extras a team chat row passes; the date and message text reappear on
        // screen in the first test.
        Bundle extras = new Bundle();
        extras.putString("icon", "team/c1.jpg");
        extras.putString("teamId", "team_c1");
        extras.putString("wedDate", "2026-12-20");
        extras.putString("weddingId", "wed1");
        extras.putString("msgText", "好的，明天见");
        extras.putString("timeText", "昨天");
        extras.putString("popText", "2");
        Intent intent = new Intent().putExtras(extras);
        return Robolectric.buildActivity(ClientWeddingActivity.class, intent);
    }

    /** Taps the task's row, then "提交任务" in its popup; the SubmitTaskActivity intent. */
    private Intent submitFromRow(ClientWeddingActivity wedding, int listId, String title) {
        View root = wedding.findViewById(android.R.id.content);
        waitForText(root, title);
        View row = withText(root, title);
        // The matched text is nested inside the row; the loop climbs until the parent is a
        // ListView, which also tells which list holds the task.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // The row must be in the list the caller names, so a task appearing in the wrong list
        // fails here.
        assertEquals(listId, list.getId());
        int position = list.getPositionForView(row);
        // performItemClick goes through the ListView's item listener, which a plain click on the
        // row view would not reach.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));

        PopupWindow popup = shadowOf(wedding.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView(), "提交任务");
        Intent submit = shadowOf(wedding).getNextStartedActivity();
        assertEquals(SubmitTaskActivity.class.getName(), submit.getComponent().getClassName());
        return submit;
    }

    /**
     * Looks up one entry by its "id" field in the stub server's weddingTasks array, as currently
     * stored there.
     */
    private JsonObject weddingTask(String id) {
        return StubServer.find(server.array("weddingTasks"), "id", id);
    }
}
