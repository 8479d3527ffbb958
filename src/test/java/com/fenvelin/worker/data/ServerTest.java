package com.fenvelin.worker.data;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * What the data layer's tests start from: the stub server running; afterwards the token that a
 * test's login put on the requests is taken off again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start().use();
    }

    @After
    public void stopServer() {
        // Removed before the server stops, so the next test's requests start without this
        // session's token.
        AppNetWorkInter.getInstance().clear("token");
        server.stop();
    }
}
