/*
 * Shows a NorDialog built with a title, body text, a positive button with a listener and a
 * negative button without one. It checks that all four texts are on screen, that the positive
 * click runs its listener while the dialog stays open, and that the negative click closes it.
 */
package fenvelin.dialogkit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NorDialogTest {

    @Test
    public void showsTitleContentAndButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicked = new ArrayList<>();
        NorDialog dialog = new NorDialog.Builder(activity).title("Title").content("Body")
                .positive("Yes", new StyleDialog.OnClickListener() {
                    @Override
                    public void onClick(StyleDialog d, View v) {
                        clicked.add("yes");
                    }
                }).negative("No").build();
        dialog.show();
        List<String> texts = new ArrayList<>();
        List<TextView> views = new ArrayList<>();
        // The buttons are found by their text, because the test has no ids for them.
        collect(dialog.getWindow().getDecorView(), texts, views);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Title", "Body", "Yes", "No")));
        for (TextView view : views) {
            if ("Yes".equals(view.getText().toString())) view.performClick();
        }
        // The positive listener ran exactly once, and the dialog was not dismissed by it.
        assertEquals("[yes]", clicked.toString());
        assertTrue(dialog.isShowing());
        for (TextView view : views) {
            if ("No".equals(view.getText().toString())) view.performClick();
        }
        assertFalse(dialog.isShowing());
    }

    /**
     * Walks the view tree depth first and gathers every TextView whose own visibility is VISIBLE,
     * in tree order; the visibility of its parents is not checked.
     */
    private static void collect(View view, List<String> texts, List<TextView> views) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
            views.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, views);
            }
        }
    }
}
