/*
 * Builds a single-choice ChoiceDialog with a preselected item, confirms it, and checks the chosen
 * items delivered to the listener. The listener dismisses the dialog, which the test relies on
 * before it shows the dialog again, taps another item and confirms once more. The main looper is
 * idled after each show so the list has its children before they are used.
 */
package com.pritaria.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fenvelin.old.OldScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ChoiceDialogTest {

    @Test
    public void confirmHandsOnTheChosenItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> chosen = new ArrayList<String>();
        // As the service editor uses it: preselected item, title, confirm that dismisses.
        ChoiceDialog<String> dialog = new ChoiceDialog<String>(activity, android.R.style.Theme_Dialog)
                .singleChoice(Arrays.asList("摄影", "摄像", "化妆"), 1).title("选择服务类型")
                .confirm(new ChoiceDialog.OnConfirmListener<String>() {
                    @Override
                    public void onConfirm(DialogInterface d, List<String> selectes) {
                        d.dismiss();
                        // The list of chosen items is copied into chosen, because the test later
                        // clears chosen for the second round.
                        chosen.addAll(selectes);
                    }
                });
        dialog.show();
        // Without idling, the shown dialog's list has no laid-out rows for getChildAt or getCount.
        ShadowLooper.idleMainLooper();
        View root = dialog.getWindow().getDecorView();
        ListView list = find(root, ListView.class);
        Button confirm = find(root, Button.class);
        assertEquals(3, list.getCount());

        confirm.performClick();
        assertEquals("[摄像]", chosen.toString());
        // The dialog closes only because the listener calls dismiss; the dialog itself is not
        // shown doing so on confirm.
        assertFalse(dialog.isShowing());

        // Cleared so the second confirm's result is not appended after the first's.
        chosen.clear();
        dialog.show();
        ShadowLooper.idleMainLooper();
        // Position 2 replaces the preselection, so confirm now delivers "化妆" alone.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("化妆", ((TextView) list.getChildAt(2)).getText().toString());
        confirm.performClick();
        assertEquals("[化妆]", chosen.toString());
    }
}
