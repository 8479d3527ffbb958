/*
 * Hosts IndexFragment in a SuperActivity and checks the chat list it builds from the stub server's
 * teams and the IM stub's messages. Most tests first call login(), which posts and saves the
 * LoginData and adds the token. start() then builds the activity, adds the fragment and lets the
 * main looper run. The helpers read the screen back: rows() and time() read the visible chat rows,
 * texts() and titleText() read the text outside the list, and search() drives the search dialog.
 * setUp starts the IM only when the application has not already done so, and tearDown stops it
 * only in that case.
 */
package com.fenvelin.worker.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AppNetWorkInter;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.TeamApi;
import com.fenvelin.worker.data.bean.LoginData;
import com.fenvelin.worker.event.NewOrderEvent;
import com.fenvelin.worker.ui.ClientWeddingActivity;
import com.fenvelin.worker.ui.OrderViewActivity;
import com.fenvelin.worker.util.DateFormatUtil;
import com.fenvelin.worker.util.NIMUtil;
import com.fenvelin.worker.util.SharedUtils;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.stub.ImServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.fenvelin.old.OldScreens.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weddings tab (IndexFragment) as the app hosts it, with the stub server and the IM seeded from its data.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    private StubServer server;
    private ActivityController<Host> controller;
    private Activity activity;
    private IndexFragment fragment;

    /**
     * True only when setUp started the IM itself, so tearDown stops only what this test started.
     */
    private boolean imStartedHere;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().use();
        // the App starts the IM in onCreate; until it does, the test starts it the same way
        Application app = RuntimeEnvironment.getApplication();
        // NimUIKit keeps the context it was started with; if that is already this application, the
        // IM is left as it is.
        if (NimUIKit.getContext() != app) {
            NIMUtil.onApplictionCreate(app);
            imStartedHere = true;
        }
    }

    @After
    public void tearDown() {
        // Null when a test ends before start() built the activity.
        if (controller != null) {
            controller.destroy();
        }
        if (imStartedHere) {
            NIMUtil.onApplicationTerminate(RuntimeEnvironment.getApplication());
        }
        server.stop();
    }

    /** As LoginActivity does with the backend's answer: posts the LoginData and saves it. */
    private void login(String account, String password) {
        // A blocking read of the first answer, because the test needs the LoginData before
        // anything else runs.
        LoginData data = Server.getService(TeamApi.class).login(account, password).toBlocking().first().getData();
        EventBus.getDefault().post(data);
        SharedUtils.saveLoginData(data);
        // The token has to be on the requests before start(), so the fragment's own loads carry
        // it.
        AppNetWorkInter.getInstance().addParam("token", data.getToken());
    }

    @Test
    public void showsTheWorkersTeamChatsWithLastMessageAndUnreadCount() {
        login("13800000001", "123456");
        start();

        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        // The title carries the row count in brackets, three here to match the three rows. With no
        // rows it is the bare word, as the last test checks.
        assertEquals("婚礼(3)", titleText());
        List<String> rows = rows();
        assertEquals(3, rows.size());
        assertEquals("刘洋&孙悦 | 孙悦:照片收到了，非常满意！ | ", rows.get(0));
        assertEquals("张伟&赵敏 | 林晓:明天上午发您三个样式 | ", rows.get(1));
        // the last message is a task (custom attachment): its text comes through the app's parser
        assertEquals("王磊&李娜 | 陈默:新任务：婚礼流程彩排 | 2", rows.get(2));
    }

    @Test
    public void aRowOpensItsWedding() {
        login("13800000001", "123456");
        start();

        RecyclerView list = find(fragment.getView(), RecyclerView.class);
        // Position 0 holds the search bar, so position 3 is the third chat row, the one whose
        // badge shows 2.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClientWeddingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("team_c1", started.getStringExtra("teamId"));
        assertEquals("wed1", started.getStringExtra("weddingId"));
        assertEquals("2026-12-20", started.getStringExtra("wedDate"));
        assertEquals("2", started.getStringExtra("popText"));
        // Opening the row also saves the wedding id through SharedUtils.
        assertEquals("wed1", SharedUtils.getSting("weddingId"));
    }

    @Test
    public void aDeliveredMessageUpdatesItsTeamsRow() {
        login("13800000001", "123456");
        start();

        // A text from the second customer into the second team. The row keeps its place, while its
        // text, badge and time change.
        ImServer.get().deliverText("team_c2", "nim_cu2", "样式收到了，选第二个");
        settle();

        List<String> rows = rows();
        assertEquals("张伟&赵敏 | 赵敏:样式收到了，选第二个 | 1", rows.get(1));
        // The row's time is compared with TimeUtil's rendering of the current moment, because the
        // message was just delivered.
        assertEquals(TimeUtil.getTimeShowString(System.currentTimeMillis(), true), time(1));
    }

    @Test
    public void theSearchBoxNarrowsTheListAndAnEmptyQueryRestoresIt() {
        login("13800000001", "123456");
        start();

        // The query matches a name in one team only, so a single row remains.
        search("赵敏");
        assertEquals(1, rows().size());
        assertEquals("张伟&赵敏 | 林晓:明天上午发您三个样式 | ", rows().get(0));

        // An empty query brings back all three rows in their original order.
        search("");
        assertEquals(3, rows().size());
        assertEquals("王磊&李娜 | 陈默:新任务：婚礼流程彩排 | 2", rows().get(2));
    }

    @Test
    public void aNewOrderShowsItsTipWhichOpensTheOrder() throws InterruptedException {
        login("13800000001", "123456");
        start();

        // as AliPushRecevier posts a pushed order
        EventBus.getDefault().post(new NewOrderEvent("o2"));
        // The tip lives in the search bar at adapter position 0, not in the fragment's own layout.
        IndexFragment.SearchBarHolder bar = (IndexFragment.SearchBarHolder) find(fragment.getView(), RecyclerView.class)
                .findViewHolderForAdapterPosition(0);
        IndexFragment.TipsView tips = (IndexFragment.TipsView) bar.orderTipsView;
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The expected text is built with the same DateFormatUtil pattern instead of a literal
        // date, followed by the venue.
        String expected = "新的订单：" + DateFormatUtil.format("yyyy年M月d日", 1800057600000L) + " 宁波南苑饭店";
        // The tip is visible at once, but its text fills in later. The test therefore runs the
        // main looper every 10 ms for up to ten seconds until the text matches; on timeout, the
        // assertion below shows the actual text.
        long end = System.currentTimeMillis() + 10000;
        while (!expected.contentEquals(tips.textView.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(expected, tips.textView.getText().toString());

        tips.performClick();
        // The click hides the tip and opens that order.
        assertEquals(View.GONE, tips.getVisibility());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("o2", started.getStringExtra("orderId"));
    }

    @Test
    public void aRefusedImLoginLeavesTheListEmptyWithItsTip() {
        // the start's auto-login with a stale NIM token is still under way when the tab opens
        start(new Runnable() {
            @Override
            public void run() {
                // The account is the stub's real IM account but the token is wrong, so the IM
                // refuses it and ends in PWD_ERROR.
                NIMUtil.loginNim("nim_w1", "stale");
            }
        });

        // This test never calls login(). What it checks is that the refused IM leaves the
        // empty-list tip and a title without a count.
        assertEquals(StatusCode.PWD_ERROR, NIMClient.getStatus());
        assertEquals(0, rows().size());
        // The assertion message lists every outside-list text, so a missing tip shows what was on
        // screen instead.
        assertEquals(texts().toString(), true, texts().contains("没有记录"));
        assertEquals("婚礼", titleText());
    }

    /** The tab's host: a SuperActivity, as ContentActivity is. */
    public static class Host extends SuperActivity {
    }

    /** Hosts the fragment as ContentFragment's tab binder does: added by tag to the activity's container. */
    private void start() {
        start(null);
    }

    /**
     * beforeAdd runs once the activity and its container exist but before the fragment is added,
     * so a test can change state the fragment sees from its start.
     */
    private void start(Runnable beforeAdd) {
        controller = Robolectric.buildActivity(Host.class).setup();
        activity = controller.get();
        FrameLayout content = new FrameLayout(activity);
        // The container is built in code rather than from a layout, so it is given a fixed id that
        // the fragment transaction can target.
        content.setId(0x7e000010);
        activity.setContentView(content);
        if (beforeAdd != null) {
            beforeAdd.run();
        }
        fragment = (IndexFragment) Fragment.instantiate(activity, IndexFragment.class.getName());
        activity.getFragmentManager().beginTransaction().add(content.getId(), fragment, "Tab0").commit();
        // Runs the commit at once, so the fragment's view exists before settle and before the
        // helpers look it up.
        activity.getFragmentManager().executePendingTransactions();
        settle();
    }

    private void settle() {
        // Advances the main looper by two seconds and runs the posted and delayed work due in that
        // span, so loads and deferred updates are done before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** name | message | badge ("" when hidden) of each chat row on screen, top first. */
    private List<String> rows() {
        RecyclerView list = find(fragment.getView(), RecyclerView.class);
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so rows scrolled off screen are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            // Skips holders of other kinds, such as the search bar at position 0.
            if (h instanceof IndexFragment.ChatItemHolder) {
                IndexFragment.ChatItemHolder row = (IndexFragment.ChatItemHolder) h;
                rows.add(row.nameTextView.getText() + " | " + row.msgTextView.getText() + " | "
                        + (row.popTextView.getVisibility() == View.VISIBLE ? row.popTextView.getText() : ""));
            }
        }
        return rows;
    }

    private void search(String text) {
        RecyclerView list = find(fragment.getView(), RecyclerView.class);
        IndexFragment.SearchBarHolder bar = (IndexFragment.SearchBarHolder) list.findViewHolderForAdapterPosition(0);
        // Tapping the search view opens a dialog. settle lets it appear before
        // ShadowDialog.getLatestDialog picks it up.
        bar.searchView.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        // Presses the first non-edit view, in depth-first order, that reads either search or
        // cancel.
        for (TextView view : all(dialog.getWindow().getDecorView(), TextView.class)) {
            if (!(view instanceof EditText) && ("搜索".contentEquals(view.getText()) || "取消".contentEquals(view.getText()))) {
                view.performClick();
                break;
            }
        }
        settle();
    }

    /**
     * Returns the first visible outside-list text that starts with the wedding word, which is the
     * title with or without its count; null when none is shown.
     */
    private String titleText() {
        for (String text : texts()) {
            if (text.startsWith("婚礼")) {
                return text;
            }
        }
        return null;
    }

    /**
     * row counts chat rows only and ignores the search bar, so time(1) is the same row as
     * rows().get(1).
     */
    private String time(int row) {
        RecyclerView list = find(fragment.getView(), RecyclerView.class);
        List<IndexFragment.ChatItemHolder> holders = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h instanceof IndexFragment.ChatItemHolder) {
                holders.add((IndexFragment.ChatItemHolder) h);
            }
        }
        return holders.get(row).timeTextView.getText().toString();
    }

    /** The texts shown outside the chat list (title, tips). */
    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (TextView view : all(fragment.getView(), TextView.class)) {
            // isShown drops hidden views and views under hidden parents, and the RecyclerView
            // checks keep chat-row text out.
            if (view.isShown() && !(view.getParent() instanceof RecyclerView) && !inList(view)) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Walks up the parents while they are Views, so it stops at the view root. It returns true if
     * any ancestor is a RecyclerView.
     */
    private static boolean inList(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth first, each parent before its children, so the order follows the layout tree. The
     * starting view is included when it matches.
     */
    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(all(group.getChildAt(i), type));
            }
        }
        return out;
    }
}
