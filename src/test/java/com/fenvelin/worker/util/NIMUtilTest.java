/*
 * Starts the IM the way the app does and checks how login events reach NIMClient and the EventBus.
 * setUp registers this test on the default EventBus, so onEvent collects every NimLoginState into
 * states in order; tearDown terminates the IM, unregisters and stops the server. Login callbacks
 * arrive on the main looper, so each test idles it before reading the status. One test logs in
 * from a LoginData posted on the bus; the other logs in from credentials saved in preferences,
 * then retries with a refused token.
 */
package com.fenvelin.worker.util;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.TeamApi;
import com.fenvelin.worker.data.bean.LoginData;
import com.fenvelin.worker.event.NimLoginState;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM's start as the App does it (NIMUtil.onApplictionCreate), and its login with the NIM account that the
 * backend's login hands out. A plain Application, so that only this test starts the IM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NIMUtilTest {

    private StubServer server;
    private Application app;
    /**
     * Filled by onEvent in posting order, so index 0 is the first login's state and index 1 is the
     * second's.
     */
    private final List<NimLoginState> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().use();
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The IM is terminated first, while this test is still registered, so a state posted
        // during shutdown cannot reach an unregistered subscriber.
        NIMUtil.onApplicationTerminate(app);
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(NimLoginState state) {
        states.add(state);
    }

    @Test
    public void theAppLoginsLoginDataLogsTheImIn() {
        NIMUtil.onApplictionCreate(app);
        // With nothing saved in preferences, starting the IM leaves it logged out until a
        // LoginData arrives.
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());

        // LoginActivity posts what the backend's login returned
        LoginData data = Server.getService(TeamApi.class).login("13800000002", "234567").toBlocking().first().getData();
        // The LoginData is posted on the default EventBus, where the IM logs in with the NIM
        // account inside it.
        EventBus.getDefault().post(data);
        // The status below changes only after the queued main-looper work has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertEquals(1, states.size());
        assertEquals("nim_w2", states.get(0).loginInfo.getAccount());
    }

    @Test
    public void savedCredentialsLogInAtStartAndARefusedTokenIsReported() {
        app.getSharedPreferences("fenvelinSp", Context.MODE_PRIVATE).edit()
                .putString("user_nimAccountId", "nim_w1").putString("user_nimToken", "nimtoken_w1").commit();
        NIMUtil.onApplictionCreate(app);
        // Saved credentials make the start begin a login at once; it completes only after the main
        // looper idles.
        assertEquals(StatusCode.LOGINING, NIMClient.getStatus());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertEquals("nim_w1", states.get(0).loginInfo.getAccount());

        NIMUtil.loginNim("nim_w1", "expired");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StatusCode.PWD_ERROR, NIMClient.getStatus());
        assertNull(states.get(1).loginInfo);
        // A refused token posts a state with no loginInfo and code 302, and the status becomes
        // PWD_ERROR.
        assertEquals(302, states.get(1).code);
    }
}
