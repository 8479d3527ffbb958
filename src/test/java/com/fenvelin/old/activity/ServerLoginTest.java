package com.fenvelin.old.activity;

import com.fenvelin.old.OldScreens;
import com.fenvelin.old.OldTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * What the order, coupon and message screens' tests start from: the stub server running and
 * account 13800000001 (worker w1) logged in on it as the login screen leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldTestApp.class)
public abstract class ServerLoginTest {

    StubServer server;

    @Before
    public void startAndLogIn() throws Exception {
        // The server is started and put in use before logging in, so the login goes to it.
        server = StubServer.start().use();
        OldScreens.login("13800000001", "123456");
    }

    @After
    public void stopServer() {
        // Runs after every test, a failed one included.
        server.stop();
    }
}
