/*
 * Drives three old account screens under Robolectric against a stub server and checks both what
 * the screen shows and what the server stores afterwards. The profile and feedback tests first log
 * worker w1 in through OldScreens.login, which fills BaseApp, while the password reset runs logged
 * out. Each test waits on the screen's background work through OldScreens (a finishing activity, a
 * toast or a logged request) before it reads the server's JSON.
 */
package com.fenvelin.old.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenvelin.old.BaseApp;
import com.fenvelin.old.OldTestApp;
import com.fenvelin.old.R;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import stubserver.StubServer;

import static com.fenvelin.old.OldScreens.click;
import static com.fenvelin.old.OldScreens.info;
import static com.fenvelin.old.OldScreens.latestDialog;
import static com.fenvelin.old.OldScreens.login;
import static com.fenvelin.old.OldScreens.texts;
import static com.fenvelin.old.OldScreens.waitFor;
import static com.fenvelin.old.OldScreens.waitForRequest;
import static com.fenvelin.old.OldScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old account screens that the current ones open: the profile text editor (from the profile
 * screen), the password reset by SMS code (from the login) and the feedback form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldTestApp.class)
public class AccountScreensTest {

    /**
     * The server is set in start() and stopped in stop() around each test, and the tests read and
     * edit its JSON data directly.
     */
    StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start().use();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theProfileTextIsSaved() {
        login(server, "w1");
        final EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.edit_profile);
        // The editor opens with the seeded profile of w1.
        assertEquals("八年婚礼策划经验。", edit.getText().toString());
        edit.setText("八年婚礼策划经验，擅长户外婚礼。");
        // The counter counts characters: the new text has 16 of them, punctuation included,
        // against a limit of 100.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("16/100"));
        click(activity.getWindow().getDecorView(), "保存");
        // Saving runs in the background, and the test takes the finishing activity as the sign
        // that the save is done.
        waitFor("saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        // The new profile must reach both the server's stored info and the copy BaseApp keeps.
        assertEquals("八年婚礼策划经验，擅长户外婚礼。", StubServer.str(info(server, "w1").getAsJsonObject("owner"), "profile"));
        assertEquals("八年婚礼策划经验，擅长户外婚礼。", BaseApp.getInstance().getSinfo().owner.profile);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPasswordResetWithTheCodeReturnsAccountAndPassword() {
        // The 60 s countdown ignores cancel; it runs on its own thread so that it does not hold
        // up the AsyncTasks of later tests (AsyncTask's serial executor is shared).
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // It is a daemon thread, so a countdown still running when the test ends does not
                // keep the JVM alive.
                Thread thread = new Thread(r, "countdown");
                thread.setDaemon(true);
                return thread;
            }
        }));
        // This account belongs to worker w2, whose stored password is checked below.
        Intent open = new Intent().putExtra("account", "13800000002");
        final SetpwdActivity activity = Robolectric.buildActivity(SetpwdActivity.class, open).setup().get();
        View root = activity.getWindow().getDecorView();
        // The reset button stays disabled until a code and a new password are entered.
        assertFalse(activity.findViewById(R.id.btn_setpwd).isEnabled());

        click(root, "点击获取");
        waitForToast("获取成功！");
        // The code button is disabled while the countdown runs.
        assertFalse(activity.findViewById(R.id.btn_getvcode).isEnabled());
        // This is the code the server issued for this account, read straight from its data, and
        // the wrong code below is picked so that it differs from it.
        final String code = StubServer.str(server.object("oldWorker").getAsJsonObject("vcodes"), "13800000002");

        // a wrong code is refused by the server and the password stays
        ((EditText) activity.findViewById(R.id.edit_vcode)).setText(code.equals("0000") ? "1111" : "0000");
        ((EditText) activity.findViewById(R.id.edit_newpwd)).setText("chen2026");
        assertTrue(activity.findViewById(R.id.btn_setpwd).isEnabled());
        click(root, "重置密码");
        waitForToast("重置密码失败!验证码错误");
        // After the refusal, w2 keeps its seeded password.
        assertEquals("234567", password("w2"));

        ((EditText) activity.findViewById(R.id.edit_vcode)).setText(code);
        click(root, "重置密码");
        waitFor("finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("chen2026", password("w2"));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result intent hands the account and the new password back to the caller.
        assertEquals("13800000002", shadow.getResultIntent().getStringExtra("account"));
        assertEquals("chen2026", shadow.getResultIntent().getStringExtra("password"));
    }

    @Test
    public void feedbackOverTheLimitIsRefused() {
        login(server, "w1");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        EditText edit = (EditText) activity.findViewById(R.id.edit_feedback);
        StringBuilder text = new StringBuilder();
        // This builds 145 alternating characters, one over the limit of 144, which the counter
        // shows as 145/144.
        for (int i = 0; i < 145; i++) {
            text.append(i % 2 == 0 ? '好' : '用');
        }
        edit.setText(text);
        assertTrue(texts(root).contains("145/144"));
        click(root, "提交");
        waitForToast("提交内容失败了:反馈内容不能超过144个字");
        // This is the server's own array, not a copy, so the size check after the second submit
        // sees the new entry.
        JsonArray feedback = server.object("oldWorker").getAsJsonArray("feedback");
        // The over-long text stores nothing and the form stays open.
        assertEquals(0, feedback.size());
        assertFalse(activity.isFinishing());

        // Exactly 144 characters is accepted.
        edit.setText(text.substring(0, 144));
        click(root, "提交");
        // This waits both for the request and for the server to finish storing it.
        waitForRequest(server, "/worker/v1/user/feedback.do");
        assertEquals(1, feedback.size());
        assertEquals(text.substring(0, 144), StubServer.str(feedback.get(0).getAsJsonObject(), "content"));
        // After a successful submit a dialog thanks the user, and confirming it closes the form.
        waitFor("thanks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(latestDialog()).toString().contains("我们已经收到您的建议！");
            }
        });
        click(latestDialog().getWindow().getDecorView(), "确定");
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the worker's current password from the server's workers list.
     */
    String password(String workerId) {
        return StubServer.str(StubServer.find(server.array("workers"), "id", workerId), "password");
    }
}
