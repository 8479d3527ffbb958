package com.fenvelin.worker.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.fenvelin.old.BaseApp;
import com.fenvelin.old.activity.FeedbackActivity;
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

import stubserver.StubServer;

import static com.fenvelin.old.OldScreens.click;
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

    StubServer server;
    SettingActivity settings;
    View root;

    @Before
    public void start() throws Exception {
        StartTest.forgetSingletons();
        server = StubServer.start().use();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartTest.type(login, "13800000001", "123456");
        login.findViewById(R.id.btn_login).performClick();
        StartTest.mainIntent(login);

        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        root = settings.getWindow().getDecorView();
    }

    @After
    public void stop() {
        AppNetWorkInter.getInstance().clear("token");
        server.stop();
    }

    @Test
    public void loggingOutReturnsToTheLoginScreenAndClearsTheSavedToken() {
        SharedPreferences saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences("fenvelinSp", Context.MODE_PRIVATE);
        assertNotNull(BaseApp.getInstance().getToken());
        assertNotNull(saved.getString("user_token", null));

        click(root, "退出登录");

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(BaseApp.getInstance().getToken());
        assertNull(saved.getString("user_token", null));
        assertNull(BaseApp.getInstance().getWorkerId());
        assertNull(BaseApp.getInstance().getSinfo());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void feedbackOpensTheFeedbackScreen() {
        click(root, "意见反馈");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }
}
