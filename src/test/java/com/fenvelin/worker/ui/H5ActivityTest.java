/*
 * Exercises H5Activity. Opened through its static open method with an address and a title, it
 * loads the page with the worker's token appended and lets the page's JS bridge open another page
 * in the same web view. Back steps through the web history before the activity finishes. The test
 * starts its own stub server and saves a login token for worker w1 through BaseApp, rather than
 * extending TokenTest.
 */
package com.fenvelin.worker.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fenvelin.old.BaseApp;
import com.fenvelin.old.OldScreens;
import com.fenvelin.old.OldTestApp;
import com.fenvelin.old.views.result.LoginResult;
import com.fenvelin.worker.R;
import com.fenvelin.worker.data.Server;

import fenvelin.hybridbridge.HybridWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = OldTestApp.class)
public class H5ActivityTest {

    StubServer server;
    String token;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().use();
        LoginResult login = new LoginResult();
        // The token is also kept in a field, because every expected page address ends with it.
        login.token = token = server.token("w1");
        BaseApp.getInstance().saveLogin(login);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for the page's address to reach the web view (after its reachability check). */
    static void waitForPage(final ShadowWebView web, final String url) {
        OldScreens.waitFor(url, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return url.equals(web.getLastLoadedUrl());
            }
        });
        // the engine's part: the page is in its history
        web.pushEntryToHistory(url);
    }

    @Test
    public void showsThePageWithItsTitleAndGoesBack() {
        Application app = RuntimeEnvironment.getApplication();
        // open is called with the application context. Starting an activity from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK, which is asserted next.
        H5Activity.open(app, Server.promotion_url, "活动推广");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("活动推广", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());

        HybridWebView webView = (HybridWebView) activity.findViewById(R.id.web_view);
        ShadowWebView web = shadowOf(webView);
        // The promotion address is expected under the stub server's origin, with the token as a
        // query parameter.
        waitForPage(web, server.origin() + "/billbord/v2/index.html?token=" + token);

        // the page opens its rules in the same window through the JS bridge
        webView.getFuncManager().call("openUrl", "{\"url\":\"https://mb.service.example/billbord/v2/rules.html\",\"type\":0}", "1");
        // The address the bridge receives has another host. The expected load keeps its path but
        // uses the stub server's origin and adds the token.
        waitForPage(web, server.origin() + "/billbord/v2/rules.html?token=" + token);

        // The first back press calls goBack once on the web view and leaves the activity open. The
        // second press finishes the activity.
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
