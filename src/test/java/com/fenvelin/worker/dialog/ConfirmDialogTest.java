/*
 * Shows a ConfirmDialog in a bare Robolectric activity and checks that some TextView in its window
 * reads the close label. hasText searches the decor view depth first and returns on the first
 * match, so the label's place in the layout does not matter.
 */
package com.fenvelin.worker.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void showsItsCloseLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        assertTrue(hasText(dialog.getWindow().getDecorView(), "关闭"));
    }

    /**
     * Only a whole-text match counts; a view holding the label plus other text does not.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
