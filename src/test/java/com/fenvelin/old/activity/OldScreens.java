package com.fenvelin.old.activity;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvelin.worker.data.AppNetWorkInter;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.TeamApi;
import com.fenvelin.worker.data.bean.LoginData;
import com.fenvelin.worker.data.result.Result;

import org.greenrobot.eventbus.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the old screen tests share: a login as the current login screen leaves it, waiting for the
 * app's background calls, and reading and tapping what the user sees.
 */
final class OldScreens {

    private OldScreens() {
    }

    /**
     * Logs in on the server with the account and password and keeps the session as the current
     * login screen does: LoginData on the EventBus (BaseApp keeps it for the old screens) and the
     * token parameter of the current requests.
     */
    static void login(String account, String password) {
        Result<LoginData> result = Server.getService(TeamApi.class).login(account, password).toBlocking().first();
        assertEquals(result.getDesc(), "000000", result.getCode());
        EventBus.getDefault().post(result.getData());
        AppNetWorkInter.getInstance().addParam("token", result.getData().getToken());
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts, null, null);
        return texts;
    }

    /** The first visible TextView under root with the text, or null. */
    static TextView withText(View root, String text) {
        List<TextView> found = new ArrayList<TextView>();
        collect(root, null, text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    static void click(View root, String text) {
        TextView view = withText(root, text);
        if (view == null) {
            fail("no \"" + text + "\" in " + texts(root));
        }
        view.performClick();
    }

    private static void collect(View view, List<String> texts, String wanted, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (texts != null) {
                texts.add(text);
            }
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
