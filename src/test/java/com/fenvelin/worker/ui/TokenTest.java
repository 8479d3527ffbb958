package com.fenvelin.worker.ui;

import com.fenvelin.old.OldTestApp;
import com.fenvelin.worker.data.AppNetWorkInter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * What the screen tests start from: the stub server running and worker w1's token on the app's
 * requests, as BootActivity and LoginActivity set it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldTestApp.class)
public abstract class TokenTest {

    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start().use();
        // Puts w1's stub token on every request, as a login does; subclasses that need a clean
        // state remove it in @After.
        AppNetWorkInter.getInstance().addParam("token", server.token("w1"));
    }

    @After
    public void stopServer() {
        // Only the server stops; the token stays on AppNetWorkInter unless a subclass clears it.
        server.stop();
    }
}
