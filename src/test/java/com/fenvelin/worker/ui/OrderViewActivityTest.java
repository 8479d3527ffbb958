/*
 * Tests OrderViewActivity on order o2 from the stub server. open() builds the screen from an
 * orderId extra and waits until both the state and the planner name are filled. Each test then
 * taps accept or refuse, confirms through answerYes, and checks the shown state and the status the
 * server now holds.
 */
package com.fenvelin.worker.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.fenvelin.old.OldScreens;
import com.fenvelin.worker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderViewActivityTest extends TokenTest {

    /** The new order o2 (to confirm, refusable) as IndexFragment opens it. */
    OrderViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderViewActivity.class);
        intent.putExtra("orderId", "o2");
        final OrderViewActivity activity = Robolectric.buildActivity(OrderViewActivity.class, intent).setup().get();
        // Both texts are required, so the wait ends only after the order's data has filled the
        // view.
        OldScreens.waitFor("the order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "待确认".equals(activity.textState.getText().toString())
                        && "林晓婚礼策划".equals(activity.textPlannerName.getText().toString());
            }
        });
        return activity;
    }

    int status(String orderId) {
        // Reads the order's status from the stub server's orders array by id.
        return StubServer.find(server.array("orders"), "id", orderId).get("status").getAsInt();
    }

    void answerYes() {
        // Confirms the most recent AlertDialog, so it must run right after the click that opens
        // it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newOrderIsShownAndAccepted() {
        final OrderViewActivity activity = open();
        assertTrue(OldScreens.texts(activity.getWindow().getDecorView()).contains("赵敏"));
        // The refuse button is shown for this new order.
        assertEquals(View.VISIBLE, activity.btnRefuse.getVisibility());

        activity.findViewById(R.id.btn_submit).performClick();
        answerYes();
        OldScreens.waitFor("the order confirmed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "服务中".equals(activity.textState.getText().toString());
            }
        });
        // Accepting stores status 4 on the server and hides the submit button.
        assertEquals(4, status("o2"));
        assertEquals(View.GONE, activity.btnSubmit.getVisibility());
        // the order list that opened it reloads
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void newOrderIsRefused() {
        final OrderViewActivity activity = open();
        activity.findViewById(R.id.btn_refuse).performClick();
        answerYes();
        OldScreens.waitFor("the order refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已取消".equals(activity.textState.getText().toString());
            }
        });
        // Refusing stores status 9 on the server.
        assertEquals(9, status("o2"));
    }
}
