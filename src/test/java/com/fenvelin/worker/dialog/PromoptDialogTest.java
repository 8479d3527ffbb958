/*
 * Shows a PromoptDialog and checks its window width. It then presses the button and checks that
 * the dialog is dismissed and that H5Activity is opened with the promotion address in the url
 * extra. The started Intent is read back from Robolectric's record of the activity, since nothing
 * is really launched.
 */
package com.fenvelin.worker.dialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.fenvelin.worker.R;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.ui.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromoptDialogTest {

    @Test
    public void buttonOpensThePromotionPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromoptDialog dialog = new PromoptDialog(activity);
        dialog.show();
        // the window takes the size of the dialog's picture
        assertEquals(280, dialog.getWindow().getAttributes().width);

        ((Button) dialog.findViewById(R.id.button)).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());
        // The extra is compared with the constant itself, so the test holds for whatever address
        // Server.promotion_url has.
        assertEquals(Server.promotion_url, intent.getStringExtra("url"));
    }
}
