/*
 * Shows an OrderAttentionDialog and checks its message for one pending order. It then checks that
 * the button dismisses the dialog and starts OrderListActivity as a new task that clears the
 * activities above it. Robolectric records the started Intent instead of launching it, and
 * getNextStartedActivity reads it back.
 */
package com.fenvelin.worker.dialog;

import android.app.Activity;
import android.content.Intent;

import com.fenvelin.worker.ui.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderAttentionDialogTest {

    @Test
    public void buttonOpensTheOrderList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderAttentionDialog dialog = new OrderAttentionDialog(activity);
        dialog.show();
        assertEquals("你有1个订单未处理", dialog.textContent.getText().toString());

        dialog.buttonAction.performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        // The whole flag set is compared, so any extra flag on the Intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
    }
}
