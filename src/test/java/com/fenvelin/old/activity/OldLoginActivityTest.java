/*
 * Runs the old login screen under a test Application whose main activity is the empty MainScreen,
 * with a fresh stub server started before each test and stopped after it. One test logs in and
 * checks the session kept for both the old screens and the current API. One checks the failure
 * dialog for a wrong password, and one walks the first-launch guide. The last two tests run the
 * version check that opening the login starts: the test builds the started service, waits for its
 * broadcast, delivers it to the receivers by hand and reads the dialog that results.
 */
package com.fenvelin.old.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelin.old.BaseApp;
import com.fenvelin.old.OldScreens;
import com.fenvelin.old.OldTestApp;
import com.fenvelin.old.R;
import com.fenvelin.old.service.VersionUpdateService;
import com.fenvelin.old.util.AppPreference;
import com.fenvelin.old.widget.UpdateDialog;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old login, its first-run guide and the update check that it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldLoginActivityTest.LoginTestApp.class)
public class OldLoginActivityTest {

    /** The app's main screen as BaseApp names it, for the login to reach. */
    public static class MainScreen extends Activity {
    }

    /**
     * Gives BaseApp.getMainActivity a plain Activity, so a successful login can be checked by the
     * class name of the next started activity.
     */
    public static class LoginTestApp extends OldTestApp {
        @Override
        public Class getMainActivity() {
            return MainScreen.class;
        }
    }

    StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server state, and the seed data is read from it anew.
        server = StubServer.start().use();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Both values are set before buildActivity because the screen reads them while it is created;
     * FIRST_LAUNCH true makes it start the guide.
     */
    LoginActivity open(boolean firstLaunch) {
        // no saved login (the old preferences outlive one test's Application)
        BaseApp.getInstance().clearLogin();
        AppPreference.getInstance(RuntimeEnvironment.getApplication()).save("FIRST_LAUNCH", firstLaunch);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void logsInAndReachesTheMainScreen() {
        final LoginActivity login = open(false);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_panel).getVisibility());
        // The version label shows the app's version name.
        assertEquals("2.2.0", ((TextView) login.findViewById(R.id.text_version)).getText().toString());
        ((EditText) login.findViewById(R.id.edit_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();

        OldScreens.waitFor("the main screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The login finishes itself once it has started the main screen, so finishing
                // marks the end of the login request.
                return login.isFinishing();
            }
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        // Compared with what the Application reports, so the check follows LoginTestApp's
        // MainScreen.
        assertEquals(BaseApp.getInstance().getMainActivity().getName(), next.getComponent().getClassName());
        // the session the server issued is kept, and the worker's info with it
        String token = BaseApp.getInstance().getToken();
        assertNotNull(token);
        // The session info names user u1, while the old screens work with the worker id w1.
        assertEquals("u1", BaseApp.getInstance().getSinfo().owner.userId);
        // the old screens' worker id
        assertEquals("w1", BaseApp.getInstance().getWorkerId());
        // the current API's requests carry the same session
        assertEquals(token, AppNetWorkInter.getInstance().getParams().get("token"));
    }

    @Test
    public void wrongPasswordStaysOnTheForm() {
        final LoginActivity login = open(false);
        ((EditText) login.findViewById(R.id.edit_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // Waiting for the login request means its answer, and with it the error dialog, has been
        // handled.
        OldScreens.waitForRequest(server, "/worker/v1/user/v2/login.do");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog shows the server's error code together with the message.
        assertTrue(OldScreens.texts(dialog).toString(), OldScreens.texts(dialog).contains("登录失败(000001)：请检查用户名或密码"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_panel).getVisibility());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void firstLaunchOpensTheGuideWhoseLastPageFinishesIt() {
        LoginActivity login = open(true);
        Intent guideIntent = shadowOf(login).getNextStartedActivity();
        // The login may start other activities first, so the queue is drained until the guide's
        // intent appears; if it never comes, the intent ends as null and the next assertion fails.
        while (guideIntent != null && !LauncherActivity.class.getName().equals(guideIntent.getComponent().getClassName())) {
            guideIntent = shadowOf(login).getNextStartedActivity();
        }
        assertNotNull(guideIntent);
        LauncherActivity guide = Robolectric.buildActivity(LauncherActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.launcher_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps straight to the last of the four pages without animation, and settle lets the
        // pager finish.
        pager.setCurrentItem(3, false);
        OldScreens.settle();
        // Tapping the third page's image leaves the guide open; only the last page's image
        // finishes it.
        guide.imgs.get(2).performClick();
        assertTrue(!guide.isFinishing());
        guide.imgs.get(3).performClick();
        assertTrue(guide.isFinishing());
    }

    /**
     * Runs the check that the login screen starts and hands the service's broadcast to the
     * receivers registered for it. Android passes a receiver registered on an Activity that
     * Activity as its context (UpdateManager checks it); Robolectric passes its ContextImpl, so
     * the test delivers the broadcast with the login screen as the context.
     */
    Dialog checkWithServerVersion(int versionCode) throws Exception {
        // The server's version code is set before the login opens, because opening the login
        // starts the check that reads it.
        server.object("oldRemaining").getAsJsonObject("version").addProperty("versionCode", versionCode);
        LoginActivity login = open(false);
        // Opening the login starts VersionUpdateService; Robolectric only records the start, so
        // the test builds and runs the service itself.
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), check.getComponent().getClassName());
        // create and then startCommand with flags 0 and start id 1 run the check as a start
        // request would.
        Robolectric.buildService(VersionUpdateService.class, check).create().startCommand(0, 1);
        final List<Intent> results = new ArrayList<Intent>();
        OldScreens.waitFor("the check's broadcast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The service answers asynchronously; the first broadcast with its RECEIVER_NAME
                // action is kept.
                for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if (VersionUpdateService.RECEIVER_NAME.equals(intent.getAction())) {
                        results.add(intent);
                        return true;
                    }
                }
                return false;
            }
        });
        int delivered = 0;
        // Exactly one receiver must be registered for that broadcast; delivering to it with the
        // login as context shows the dialog, if there is one.
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(results.get(0))) {
            receiver.onReceive(login, results.get(0));
            delivered++;
        }
        assertEquals(1, delivered);
        OldScreens.settle();
        // The latest dialog, or null when none was shown, as the same-version test expects.
        return ShadowDialog.getLatestDialog();
    }

    int appVersion() throws Exception {
        // The installed versionCode from the package manager, so the tests hold for whatever
        // version the build sets.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        return info.versionCode;
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() throws Exception {
        // One above the app's own code counts as newer.
        Dialog dialog = checkWithServerVersion(appVersion() + 1);
        assertTrue(String.valueOf(dialog), dialog instanceof UpdateDialog);
        assertTrue(dialog.isShowing());
        assertTrue(OldScreens.texts(dialog).toString(), OldScreens.texts(dialog).contains("• 新增客户历史"));
        // updating starts the download service explicitly
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        // Confirming the update starts the service again, this time for the download.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(4, download.getIntExtra("flagname", 0));
    }

    @Test
    public void theSameVersionShowsNothing() throws Exception {
        // An equal version code shows no dialog.
        assertNull(checkWithServerVersion(appVersion()));
    }
}
