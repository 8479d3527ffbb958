/*
 * Robolectric tests for NotifyDialog, each run against a fresh StubServer started in setUp and
 * stopped in tearDown. One test checks that the dialog loads the notice page from the server's
 * origin and can be dismissed only by its button, not by back. The other clears the server
 * property so the app's own hosts apply, then drives the page's openUrl call with a foreign URL.
 * find searches the dialog's view tree for a label by its exact text.
 */
package com.fenvelin.worker.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvelin.worker.data.ServerSetting;
import com.fenvelin.worker.widget.H5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifyDialogTest {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().use();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheNoticePageUntilAcknowledged() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyDialog dialog = new NotifyDialog(activity);
        dialog.show();
        // The expected URL is built from the running server's origin, so it depends on use()
        // having pointed the app at this server.
        assertEquals(server.origin() + "/mobile/common/worker_notify/index.html", shadowOf(dialog.webView).getLastLoadedUrl());

        // back does not close it; only its button does
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), "我知道了").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLinkToAnotherHostIsOpenedWithoutTheToken() {
        // the app's own hosts, not the stub server, so the two hosts differ
        System.clearProperty(ServerSetting.PROPERTY);
        // The activity and dialog are built only after the property is cleared, so they pick up
        // the app's own hosts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyDialog dialog = new NotifyDialog(activity);
        dialog.show();
        ((H5WebView) dialog.webView).getWebInterface().call("openUrl", "{\"url\":\"https://other.example/page\",\"type\":0}");
        // The loaded URL must equal the requested one character for character, so nothing such as
        // a token was appended for the foreign host.
        assertEquals("https://other.example/page", shadowOf(dialog.webView).getLastLoadedUrl());
    }

    /**
     * A depth-first search that returns the first TextView whose whole text equals the given
     * string, or null if none matches. In the first test a null would make performClick throw.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
