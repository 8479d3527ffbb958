/*
 * Checks OrderFilteActivity's result. The status in the starting intent preselects a radio button,
 * and submit returns RESULT_OK with the chosen status under "status". After a reset, submit
 * returns -1.
 */
package com.fenvelin.worker.ui;

import android.app.Activity;
import android.content.Intent;

import com.fenvelin.old.OldTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = OldTestApp.class)
public class OrderFilteActivityTest {

    OrderFilteActivity open(int status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFilteActivity.class);
        // The incoming status decides which radio button starts checked.
        intent.putExtra("status", status);
        return Robolectric.buildActivity(OrderFilteActivity.class, intent).setup().get();
    }

    @Test
    public void returnsTheChosenStatus() {
        // Status 9 checks radio4, while radio2 returns 4, so buttons and status values are matched
        // by the activity's own mapping and not by position.
        OrderFilteActivity activity = open(9);
        assertTrue(activity.radio4.isChecked());

        activity.radio2.performClick();
        assertFalse(activity.radio4.isChecked());
        activity.btnSubmit.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getIntExtra defaults to 0, so a missing extra cannot pass as 4.
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("status", 0));
    }

    @Test
    public void resetReturnsNoFilter() {
        OrderFilteActivity activity = open(3);
        activity.btnReset.performClick();
        activity.btnSubmit.performClick();
        // Reset clears the preselected status 3, and the result is -1.
        assertEquals(-1, shadowOf(activity).getResultIntent().getIntExtra("status", 0));
    }
}
