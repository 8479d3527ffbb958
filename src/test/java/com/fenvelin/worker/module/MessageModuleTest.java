/*
 * Runs MessageModule through ModuleManager against the stub server and checks the counts it posts
 * back as MessageGotEvent. setUp logs in through the stub and adds the token to requests. It then
 * initializes AppPreference, starts the module and registers the test on the default EventBus;
 * tearDown unregisters, stops the modules and stops the server. onEvent keeps only MessageGotEvent
 * instances. waitForAnswers runs the main looper until the expected total has arrived, so each
 * test counts answers cumulatively across its steps.
 */
package com.fenvelin.worker.module;

import android.app.Application;
import android.os.Looper;

import com.fenvelin.worker.data.AppNetWorkInter;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.TeamApi;
import com.fenvelin.worker.data.bean.LoginData;
import com.fenvelin.worker.event.MessageEvent;
import com.fenvelin.worker.event.MessageReadEvent;
import com.fenvelin.worker.util.GsonFormatter;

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

import fenvelin.toolkit.AppPreference;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The red dots' source: ModuleManager with MessageModule, started here as the App starts them (a plain Application,
 * so that only this test's module answers), answering MessageGetEvent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageModuleTest {

    private StubServer server;
    private ModuleManager modules;
    /**
     * Holds every MessageGotEvent the bus delivers, including any the test posts itself.
     */
    private final List<MessageEvent.MessageGotEvent> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().use();
        Application app = RuntimeEnvironment.getApplication();
        // Initialized with the app's Gson formatter before any module starts.
        AppPreference.init(app, GsonFormatter.getInstance());
        // the worker logs in; the app then sends its token with every request
        LoginData login = Server.getService(TeamApi.class).login("13800000001", "123456")
                .toBlocking().first().getData();
        AppNetWorkInter.getInstance().addParam("token", login.getToken());

        // A fresh manager holding only MessageModule, so no other module answers the events posted
        // here.
        modules = new ModuleManager();
        modules.addModule(MessageModule.class);
        modules.onInit(app);
        // Registered after the module has started; anything posted before this line is not
        // collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        modules.onDestory();
        server.stop();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event instanceof MessageEvent.MessageGotEvent) {
            got.add((MessageEvent.MessageGotEvent) event);
        }
    }

    @Test
    public void getEventIsAnsweredWithTheServersCount() throws Exception {
        // as MoreFragment asks for the message tile's badge
        MessageEvent.MessageGetEvent event = new MessageEvent.MessageGetEvent(MessageEvent.TYPE_MSG);
        // fromServer makes the module ask the stub server, whose count for this worker is 2.
        event.setFromServer(true);
        EventBus.getDefault().post(event);
        waitForAnswers(1);

        assertEquals(2, got.get(0).getNumber());
        assertEquals(MessageEvent.TYPE_MSG, got.get(0).getType());
        // Confirms that the count came from a request to the numbers endpoint.
        assertEquals(true, server.requests().toString().contains("/v34/message/numbers"));

        // ContentFragment asks for the red dot without going to the server: the module's count answers, with the
        // asking event's id
        EventBus.getDefault().post(new MessageEvent.MessageGetEvent("dot", MessageEvent.TYPE_MORE));
        // The module answers from the count it kept, 2, and copies the asking event's id into its
        // answer.
        waitForAnswers(2);
        assertEquals(2, got.get(1).getNumber());
        assertEquals("dot", got.get(1).getEvtId());
    }

    @Test
    public void readMessagesAndPushesChangeTheCount() throws Exception {
        MessageEvent.MessageGetEvent event = new MessageEvent.MessageGetEvent(MessageEvent.TYPE_MSG);
        event.setFromServer(true);
        EventBus.getDefault().post(event);
        waitForAnswers(1);

        // a message read in MessageViewActivity takes one off
        EventBus.getDefault().post(new MessageReadEvent("m1"));
        waitForAnswers(2);
        // Reading one message leaves 2 - 1 = 1.
        assertEquals(1, got.get(1).getNumber());

        // a pushed message (AliPushRecevier) adds one
        MessageEvent.MessageGotEvent push = new MessageEvent.MessageGotEvent(MessageEvent.TYPE_MSG, 1);
        push.setFromPush(true);
        EventBus.getDefault().post(push);
        // Four answers, not three: the pushed event itself is collected as the third, and the
        // module's new count arrives as the fourth.
        waitForAnswers(4);
        // 1 + 1 = 2. The module's answer is not marked as a push, which is what tells it apart
        // from the posted event.
        assertEquals(2, got.get(3).getNumber());
        assertEquals(false, got.get(3).isFromPush());
    }

    /**
     * Polls every 10 ms for up to ten seconds, idling the main looper so main-thread deliveries
     * run. If the answers fell short or went over, the final assertEquals fails and shows the
     * actual count.
     */
    private void waitForAnswers(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (got.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, got.size());
    }
}
