/*
 * Tests the app's start chain under Robolectric against the stub server. It covers cold start to
 * login, refused logins and a good login that saves its token. It also covers restarts within and
 * past 30 days, a session loss, the More tab's tiles and unread markers, and opened push
 * notifications. Each test starts with the singletons dropped and a fresh server, and ends with
 * the token param cleared and the server stopped. Its static helpers are also used by
 * SettingActivityTest. mainIntent and follow both wait through nextStarted, which polls a
 * context's shadow for the next started activity.
 */
package com.fenvelin.worker.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelin.old.BaseApp;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.fenvelin.old.OldScreens.texts;
import static com.fenvelin.old.OldScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start chain as the app runs it (the manifest's App, the launcher BootActivity, LoginActivity,
 * the main screen ContentActivity with its tabs) against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StartTest {

    /**
     * Started fresh for each test in startServer() and stopped in stopServer().
     */
    StubServer server;

    @Before
    public void startServer() throws Exception {
        // Runs first, so the preference classes are rebuilt on this test's Application when the
        // app next asks for them.
        forgetSingletons();
        server = StubServer.start().use();
    }

    /**
     * The app keeps its preference files in static singletons, made once a process; each test
     * has a new Application and new files, so the singletons of an earlier test are dropped.
     */
    static void forgetSingletons() throws Exception {
        // Each of the three classes must declare a static field named instance; if one does not,
        // getDeclaredField throws and the test's setup fails.
        for (Class<?> cls : new Class<?>[]{com.fenvelin.old.util.UserPreference.class,
                com.fenvelin.old.util.AppPreference.class,
                com.fenvelin.worker.util.SharedUtils.class}) {
            java.lang.reflect.Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            // The null target is used because the field is static; the second null drops the
            // cached object.
            field.set(null, null);
        }
    }

    @After
    public void stopServer() {
        // The token param lives on the shared AppNetWorkInter, so it is removed here as well as
        // the server being stopped.
        AppNetWorkInter.getInstance().clear("token");
        server.stop();
    }

    @Test
    public void coldStartWithoutLoginShowsLogin() {
        // With no saved login, the boot screen must lead to LoginActivity; follow() waits for that
        // intent and builds the login screen from it.
        Activity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        Activity login = follow(boot, LoginActivity.class);
        assertTrue(boot.isFinishing());
        assertTrue(texts(login.findViewById(android.R.id.content)).contains("登录"));
        // No saved login means the account field starts empty.
        assertEquals("", ((EditText) login.findViewById(R.id.edit_account)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The account is a valid one, but 999999 is not its password.
        type(login, "13800000001", "999999");
        login.findViewById(R.id.btn_login).performClick();

        // The test waits until the toast shows the server's refusal text, so the answer has
        // arrived.
        waitFor("the login answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "登录失败:账号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Half a second more lets any late navigation run before the test checks that none
        // happened.
        idle(500);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(BaseApp.getInstance().getToken());
    }

    @Test
    public void emptyAccountIsRefusedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "", "123456");
        login.findViewById(R.id.btn_login).performClick();
        // Half a second lets a request go out if the screen were to send one; the asserts below
        // prove none did.
        idle(500);

        assertEquals("请输入正确的账号", ShadowToast.getTextOfLatestToast());
        // The empty list is the message, so any request sent by mistake shows up in the failure.
        assertTrue(server.requests().toString(), server.requests().isEmpty());
        // Besides the toast, the refusal moves focus to the account field.
        assertTrue(login.findViewById(R.id.edit_account).isFocused());
    }

    @Test
    public void goodLoginReachesMainScreenWithThreeTabsAndSavesToken() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "13800000001", "123456");
        login.findViewById(R.id.btn_login).performClick();

        // The main screen is built from the intent the login started, as the app would open it.
        ContentActivity main = Robolectric.buildActivity(ContentActivity.class, mainIntent(login)).setup().get();
        idle(500);
        assertTrue(login.isFinishing());
        // the three tabs, the first one (the team chats) shown; on the first launch the promotion prompt
        View tabs = main.findViewById(R.id.tab_group);
        // The tab labels come back in layout order, and there must be exactly three.
        assertEquals(java.util.Arrays.asList("婚礼", "档期", "更多"), texts(tabs));
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.tab_task)).isChecked());
        assertTrue(main.getFragmentManager().findFragmentByTag("Tab0").isVisible());
        // On a first launch the main screen shows the promotion dialog, and it is still showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.fenvelin.worker.dialog.PromoptDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        BaseApp app = BaseApp.getInstance();
        // The saved token must be 32 lowercase hex characters; the token is the failure message.
        assertTrue(app.getToken(), app.getToken().matches("[0-9a-f]{32}"));
        assertEquals("w1", app.getWorkerId());
        assertEquals("晓晓", app.getSinfo().owner.nickName);
    }

    @Test
    public void restartWithin30DaysSkipsLoginAndOlderLoginDoesNot() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "13800000002", "234567");
        login.findViewById(R.id.btn_login).performClick();
        mainIntent(login);
        // With the param cleared, only the saved login can carry the token into the next start.
        AppNetWorkInter.getInstance().clear("token");

        // the next start: the saved token opens the main screen (the info, which needs the
        // token, is asked again)
        Activity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        mainIntent(boot);
        // Two info requests: one after the login and one again on this restart, which proves the
        // saved token was used.
        assertEquals(2, count(server.requests(), "GET /worker/v1/user/sinfo/get.do"));

        // a login time 31 days back no longer counts
        com.fenvelin.old.util.UserPreference.getInstance(BaseApp.getInstance())
                .saveLong("LOGIN_TIME", System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        // LOGIN_TIME is now 31 days back (31L keeps 2,678,400,000 ms a long, past
        // Integer.MAX_VALUE as an int), so this boot must lead to the login screen.
        boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        follow(boot, LoginActivity.class);
    }

    @Test
    public void sessionLossAnswerLogsOutToLogin() {
        ContentActivity main = loginToMain("13800000001", "123456");
        String token = BaseApp.getInstance().getToken();
        // The server now gives the session-loss answer to requests carrying this token.
        server.expire(token);

        // the "more" tab asks the server for the unread count: the answer is a session loss
        main.findViewById(R.id.tab_more).performClick();
        final Application app = RuntimeEnvironment.getApplication();
        // The logout opens the login screen on the application, so the app's shadow is polled, not
        // the main screen's.
        Intent started = nextStarted("the login screen", app);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Clear-task drops the main screen, and the token and cached info are gone too.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(BaseApp.getInstance().getToken());
        assertNull(BaseApp.getInstance().getSinfo());
    }

    @Test
    public void eachMoreTileOpensItsScreen() {
        ContentActivity main = loginToMain("13800000001", "123456");
        main.findViewById(R.id.tab_more).performClick();
        idle(500);
        // tab_content holds the More fragment, whose texts include the worker's nick name.
        View more = main.findViewById(R.id.tab_content);
        assertTrue(texts(more).contains("晓晓"));

        // tiles and screens are parallel arrays: tile i must open screens[i], so both must keep
        // the same length and order.
        int[] tiles = {R.id.text_order, R.id.text_tacket, R.id.text_picture, R.id.text_comment,
                R.id.text_message, R.id.text_customer, R.id.text_setting, R.id.text_wed_archives, R.id.avatar};
        Class<?>[] screens = {OrderListActivity.class, TicketActivity.class,
                com.fenvelin.old.activity.MediaActivity.class, CommentActivity.class,
                MessageActivity.class, ClientsActivity.class, SettingActivity.class,
                H5Activity.class, ProfileActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            more.findViewById(tiles[i]).performClick();
            // Each tap's intent is taken off main's shadow, so the next tile's check starts from
            // an empty queue.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertNotNull(screens[i].getSimpleName(), intent);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // the manifest declares it
            assertNotNull(screens[i].getSimpleName(), main.getPackageManager().resolveActivity(intent, 0));
        }
        // The wallet tile only shows a toast and starts no screen.
        more.findViewById(R.id.text_wallet).performClick();
        assertEquals("功能正在开发中，敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unreadMessagesShowRedDotOnTabAndBadgeOnMessageTile() {
        final ContentActivity main = loginToMain("13800000001", "123456");
        // The red dot is the first child of reddots_layout; it stays hidden until the More tab has
        // fetched the unread count.
        final View dot = ((android.view.ViewGroup) main.findViewById(R.id.reddots_layout)).getChildAt(0);
        assertFalse(dot.isShown());

        // the "more" tab asks the server: w1 has two unread messages
        main.findViewById(R.id.tab_more).performClick();
        // The badge only shows once the unread count answer arrives; w1 has two, so it shows "2".
        waitFor("the badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.message_budget).isShown();
            }
        });
        assertEquals("2", ((TextView) main.findViewById(R.id.message_budget)).getText().toString());
        assertTrue(dot.isShown());
    }

    @Test
    public void openedPushGoesThroughSplashToItsScreen() {
        loginToMain("13800000001", "123456");
        final Application app = RuntimeEnvironment.getApplication();

        // a new order's notification opened: the launcher, then the main screen, then the orders
        Intent push = new Intent(com.alibaba.sdk.android.push.MessageReceiver.ACTION_NOTIFICATION_OPENED);
        push.setPackage(app.getPackageName());
        push.putExtra("extraMap", "{\"type\":34,\"targetId\":\"o1\"}");
        app.sendBroadcast(push);
        // The push receiver starts the launcher on the application, so the app's shadow is polled.
        Intent started = nextStarted("the launcher", app);
        assertEquals(BootActivity.class.getName(), started.getComponent().getClassName());
        Activity boot = Robolectric.buildActivity(BootActivity.class, started).setup().get();
        // Kept as a controller so newIntent can hand a second push to the already running main
        // screen.
        org.robolectric.android.controller.ActivityController<ContentActivity> main =
                Robolectric.buildActivity(ContentActivity.class, mainIntent(boot)).setup();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());

        // a new message's, while the main screen runs
        main.newIntent(new Intent().putExtra("extraMap", "{\"type\":2001}"));
        // A type 2001 push delivered through newIntent makes the running main screen open the
        // messages.
        next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Logs in through the login screen and starts the main screen that it opens. */
    static ContentActivity loginToMain(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, account, password);
        login.findViewById(R.id.btn_login).performClick();
        ContentActivity main = Robolectric.buildActivity(ContentActivity.class, mainIntent(login)).setup().get();
        // Half a second of main-looper time lets the main screen's startup requests and dialogs
        // settle before callers check it.
        idle(500);
        return main;
    }

    /** Waits for the screen to open the main screen; returns its intent. */
    static Intent mainIntent(Activity from) {
        Intent started = nextStarted("the main screen", from);
        assertEquals(ContentActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Counts only exact matches, such as "GET /worker/v1/user/sinfo/get.do", against each recorded
     * request line.
     */
    static int count(java.util.List<String> list, String item) {
        int n = 0;
        for (String it : list) {
            if (it.equals(item)) {
                n++;
            }
        }
        return n;
    }

    static void type(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks due within that span; it does not
     * wait for background threads.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the activity to start the next screen, which must be of the given class, and starts it. */
    static <T extends Activity> T follow(Activity from, Class<T> next) {
        // Fails if the screen started is of any other class, then builds that screen from the
        // started intent.
        Intent started = nextStarted(next.getSimpleName(), from);
        assertEquals(next.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(next, started).setup().get();
    }

    /** Waits for the context (a screen or the app) to start a screen; returns its intent. */
    static Intent nextStarted(String what, final ContextWrapper from) {
        // A one-slot array lets the Callable pass the intent it found back out.
        final Intent[] started = new Intent[1];
        waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes the next started intent off the shadow, so an intent this
                // returns will not be found by a later wait.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }
}
