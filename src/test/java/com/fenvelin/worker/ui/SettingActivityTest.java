/*
 * Tests the settings screen as the real app runs it. start() drops the preference singletons,
 * starts the stub server and logs in through LoginActivity with the first test account. It waits
 * until the login opens the main screen, then builds SettingActivity and keeps its decor view for
 * taps by visible text. stop() removes the token param and stops the server. The tests cover
 * logging out, the update check through VersionUpdateService and a broadcast, and the feedback
 * row.
 */
package com.fenvelin.worker.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.fenvelin.old.BaseApp;
import com.fenvelin.old.activity.FeedbackActivity;
import com.fenvelin.old.service.VersionUpdateService;
import com.fenvelin.worker.R;
import com.fenvelin.worker.data.AppNetWorkInter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.fenvelin.old.OldScreens.click;
import static com.fenvelin.old.OldScreens.latestDialog;
import static com.fenvelin.old.OldScreens.settle;
import static com.fenvelin.old.OldScreens.texts;
import static com.fenvelin.old.OldScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen (MoreFragment's setting tile) in the app as it runs (the manifest's App),
 * after a login through the login screen against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SettingActivityTest {

    /**
     * A fresh stub server per test; stop() shuts it down.
     */
    StubServer server;
    SettingActivity settings;
    /**
     * The whole window of the settings screen, which click() searches for a row with the given
     * text.
     */
    View root;

    @Before
    public void start() throws Exception {
        // Must come before any preference is read, since the singletons would otherwise still
        // point at the previous test's Application.
        StartTest.forgetSingletons();
        server = StubServer.start().use();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartTest.type(login, "13800000001", "123456");
        login.findViewById(R.id.btn_login).performClick();
        // Waiting for the main screen's intent confirms the login finished and saved its token;
        // the main screen itself is never built.
        StartTest.mainIntent(login);

        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Taken after setup(), so the rows exist when click() looks for them.
        root = settings.getWindow().getDecorView();
    }

    @After
    public void stop() {
        AppNetWorkInter.getInstance().clear("token");
        server.stop();
    }

    @Test
    public void loggingOutReturnsToTheLoginScreenAndClearsTheSavedToken() {
        // The preference file and key where the login saved its token; the test checks both before
        // and after logging out.
        SharedPreferences saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences("fenvelinSp", Context.MODE_PRIVATE);
        assertNotNull(BaseApp.getInstance().getToken());
        assertNotNull(saved.getString("user_token", null));

        click(root, "退出登录");

        // The login intent is read from the application's shadow; the clear-task flag drops the
        // settings and main screens from the back stack.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logging out clears the in-memory token, the saved token, the worker id and the cached
        // info, not just the screen.
        assertNull(BaseApp.getInstance().getToken());
        assertNull(saved.getString("user_token", null));
        assertNull(BaseApp.getInstance().getWorkerId());
        assertNull(BaseApp.getInstance().getSinfo());

        // Built from the logout's own intent, the login screen must come up usable with its button
        // shown.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    /**
     * The check runs in VersionUpdateService, whose broadcast the screen's receiver takes (handed
     * over with the screen as its context, as Android does for a receiver registered on it).
     */
    @Test
    public void theUpdateCheckSaysWhenTheAppIsTheNewest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // Setting the stub's latest version code to the installed one makes the check find nothing
        // newer.
        server.object("oldRemaining").getAsJsonObject("version").addProperty("versionCode", installed);

        click(root, "检查更新");
        Intent check = shadowOf(app).getNextStartedService();
        // Other services may start first, so those are skipped until the VersionUpdateService
        // intent turns up; if none does, the loop ends on null and the assert fails.
        while (check != null && !VersionUpdateService.class.getName().equals(check.getComponent().getClassName())) {
            check = shadowOf(app).getNextStartedService();
        }
        assertNotNull(check);
        // The service is created and given one start command (flags 0, start id 1), which runs the
        // check against the stub server.
        Robolectric.buildService(VersionUpdateService.class, check).create().startCommand(0, 1);
        // A one-slot array lets the anonymous Callable hand the found intent back to the test.
        final Intent[] answer = new Intent[1];
        waitFor("the check's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Every broadcast sent so far is scanned for the service's action; the last match
                // wins.
                for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if (VersionUpdateService.RECEIVER_NAME.equals(intent.getAction())) {
                        answer[0] = intent;
                    }
                }
                return answer[0] != null;
            }
        });
        // Each receiver that matches the answer gets it with the settings screen as its context.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(answer[0])) {
            receiver.onReceive(settings, answer[0]);
        }
        settle();

        Dialog dialog = latestDialog();
        assertNotNull(dialog);
        assertTrue(texts(dialog).toString(), texts(dialog).contains("当前App已经是最新版!"));
    }

    @Test
    public void feedbackOpensTheFeedbackScreen() {
        click(root, "意见反馈");
        // The intent is taken from the settings screen's own shadow, since the screen itself
        // starts the feedback screen.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }
}
