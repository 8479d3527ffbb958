package com.fenvelin.old;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * What the old screens' tests start from: the stub server running and worker w1 logged in as
 * BaseApp holds it (OldScreens.login).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldTestApp.class)
public abstract class LoggedInTest {

    protected StubServer server;

    @Before
    public void startAndLogIn() throws Exception {
        // A fresh server for each test, stopped in stopServer.
        server = StubServer.start().use();
        OldScreens.login(server, "w1");
    }

    @After
    public void stopServer() {
        // Runs even when the test failed, so the next test can start its own server.
        server.stop();
    }
}
