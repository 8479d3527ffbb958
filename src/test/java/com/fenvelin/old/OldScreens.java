package com.fenvelin.old;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvelin.old.beans.Aggregate;
import com.fenvelin.old.util.JsonUtil;
import com.fenvelin.worker.data.AppNetWorkInter;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.TeamApi;
import com.fenvelin.worker.data.bean.LoginData;
import com.fenvelin.worker.data.result.Result;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen and data tests share: a login as the app makes it (the login's LoginData and the
 * worker's info from the stub server reach BaseApp, or a login on the server as the login screen
 * leaves it), waiting for the app's background calls, reading what the user sees and tapping by
 * text.
 */
public final class OldScreens {

    private OldScreens() {
    }

    /** Logs the worker in: a token from the server, then its info, as BaseApp takes them. */
    public static void login(StubServer server, String workerId) {
        // The worker record is looked up by id in the server's "workers" array.
        JsonObject worker = StubServer.find(server.array("workers"), "id", workerId);
        LoginData login = new LoginData();
        login.setToken(server.token(workerId));
        login.setWorkerId(workerId);
        login.setUserId(StubServer.str(worker, "userId"));
        BaseApp app = BaseApp.getInstance();
        // LoginData first, then the info, in the order BaseApp takes them.
        app.onEvent(login);
        // The info is round-tripped through JSON text so the app's own parser builds the
        // Aggregate.
        app.saveInfo(JsonUtil.gsonParse(server.gson().toJson(worker.get("info")), Aggregate.class));
    }

    /**
     * Logs in on the server with the account and password and keeps the session as the current
     * login screen does: LoginData on the EventBus (BaseApp keeps it for the old screens) and the
     * token parameter of the current requests.
     */
    public static void login(String account, String password) {
        // toBlocking().first() waits on the test thread for the server's answer.
        Result<LoginData> result = Server.getService(TeamApi.class).login(account, password).toBlocking().first();
        // "000000" is the success code; the server's description becomes the failure message.
        assertEquals(result.getDesc(), "000000", result.getCode());
        EventBus.getDefault().post(result.getData());
        AppNetWorkInter.getInstance().addParam("token", result.getData().getToken());
    }

    /** The worker's info as the server now holds it. */
    public static JsonObject info(StubServer server, String workerId) {
        return StubServer.find(server.array("workers"), "id", workerId).getAsJsonObject("info");
    }

    /** Runs the main looper (calls answer on it) until the condition holds, at most 20 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // A wall-clock deadline of 20 s from now.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                // Advances the paused main looper by 50 ms, running posted callbacks such as
                // answers from background threads.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                // Checked after the condition, so a condition that holds at the deadline still
                // passes.
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                // Real time for background threads, which the looper clock does not move.
                Thread.sleep(20);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the server has answered a request to the path (its data changed). */
    public static void waitForRequest(final StubServer server, final String path) {
        waitFor(path, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String request : server.requests()) {
                    // Requests are logged as "METHOD path", so the space keeps "/x/a.do" from
                    // matching "/a.do".
                    if (request.endsWith(" " + path)) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The server logs a request as it arrives and answers it holding its own lock: taking
        // the lock afterwards waits for the answer's work to be done.
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        synchronized (server) {
            server.requests();
        }
        // Lets the app handle the answer on the main looper.
        settle();
    }

    /** Waits until a visible TextView under root shows the text. */
    public static void waitForText(final View root, final String text) {
        waitFor("\"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root).contains(text);
            }
        });
    }

    /** Lets pending callbacks, layout passes and animations run. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the latest toast has the text. */
    public static void waitForToast(final String text) {
        try {
            waitFor("toast " + text, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text.equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } catch (AssertionError e) {
            // Adds the latest toast's text to the timeout message.
            throw new AssertionError(e.getMessage() + " (latest toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    /** The dialog shown last, or null. */
    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, null, null);
        return texts;
    }

    public static List<String> texts(Dialog dialog) {
        // The texts of the whole dialog window, its decor view included.
        return texts(dialog.getWindow().getDecorView());
    }

    /** The first visible TextView under root whose text is the given one, or null. */
    public static TextView withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, null, text, found);
        // The first in depth-first order, the parent before its children.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Fails, listing the visible texts, when no visible TextView shows the text.
     */
    public static void click(View root, String text) {
        TextView view = withText(root, text);
        if (view == null) {
            fail("no \"" + text + "\" in " + texts(root));
        }
        view.performClick();
    }

    /** The first view under view (itself included) of the type, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts, String wanted, List<TextView> found) {
        // A view that is not VISIBLE hides its whole subtree; ancestors above root are not
        // checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (texts != null) {
                texts.add(text);
            }
            // Always false when wanted is null, so found is only touched when a text is wanted.
            if (text.equals(wanted)) {
                found.add((TextView) view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, wanted, found);
            }
        }
    }
}
