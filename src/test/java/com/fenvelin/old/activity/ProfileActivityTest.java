/*
 * Checks rows of ProfileActivity under Robolectric against the inherited stub server. Each test
 * builds the screen and drives an editor, which is an EditDialog, a DatePickerDialog or the
 * pick-then-crop chain. It then waits for the matching request and checks worker w1's stored owner
 * or shopDetail fields, along with what the screen or BaseApp's cached info shows. findEdit is a
 * depth-first search for the first EditText under a view.
 */
package com.fenvelin.old.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelin.old.BaseApp;
import com.fenvelin.old.LoggedInTest;
import com.fenvelin.old.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import static com.fenvelin.old.OldScreens.click;
import static com.fenvelin.old.OldScreens.info;
import static com.fenvelin.old.OldScreens.latestDialog;
import static com.fenvelin.old.OldScreens.waitForRequest;
import static com.fenvelin.old.OldScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old profile screen: its real-name and birthday rows open their editors and save to the
 * server like the other rows.
 */
public class ProfileActivityTest extends LoggedInTest {

    @Test
    public void realNameAndBirthdayAreEdited() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        TextView realName = (TextView) activity.findViewById(R.id.text_real_name);
        assertEquals("林晓", realName.getText().toString());

        ((View) realName.getParent()).performClick();
        // The click goes to the row that contains the text, and the dialog it opened is read back
        // as the latest one.
        Dialog editor = latestDialog();
        assertTrue(editor instanceof EditDialog);
        // The text field is found by searching the dialog, and it starts with the current name.
        EditText edit = findEdit(editor.getWindow().getDecorView());
        assertEquals("林晓", edit.getText().toString());
        edit.setText("林小晓");
        click(editor.getWindow().getDecorView(), "确定");
        waitForRequest(server, "/worker/v1/user/realname/set.do");
        assertEquals("林小晓", StubServer.str(info(server, "w1").getAsJsonObject("owner"), "realName"));
        waitForText(root, "林小晓");

        TextView age = (TextView) activity.findViewById(R.id.text_user_age);
        ((View) age.getParent()).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // The picker opens on the stored birth year.
        assertEquals(1995, picker.getDatePicker().getYear());
        // DatePicker months count from zero, so month 9 is saved as 10 and zero-padded in the
        // year-month-day string checked below.
        picker.getDatePicker().updateDate(1994, 9, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequest(server, "/worker/v1/user/age/set.do");
        assertEquals("1994-10-08", StubServer.str(info(server, "w1").getAsJsonObject("owner"), "birthDay"));
        waitForText(root, "1994-10-08");
        // The cached owner is updated as well as the screen.
        assertEquals("1994-10-08", BaseApp.getInstance().getSinfo().owner.birthDay);
    }

    /**
     * Returns the view itself if it is an EditText, else the first match in child order, or null
     * when there is none.
     */
    static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aCroppedAvatarIsUploaded() throws Exception {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        activity.findViewById(R.id.layout_user_icon).performClick();
        android.content.Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick is answered with a media content URI, which sends the screen on to cropping.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));

        // the cropper writes the square image where the screen asked, then answers
        android.content.Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        // The crop intent carries the target file URI under output, and the test writes image
        // bytes at its path as the cropped result.
        android.net.Uri output = crop.getParcelableExtra("output");
        java.io.FileOutputStream out = new java.io.FileOutputStream(output.getPath());
        out.write(OldPng.BYTES);
        out.close();
        shadowOf(activity).receiveResult(crop, android.app.Activity.RESULT_OK, new android.content.Intent());

        waitForRequest(server, "/worker/v1/user/headicon/set.do");
        final String key = StubServer.str(info(server, "w1").getAsJsonObject("shopDetail"), "imageUrl");
        // The stored key starts with avatar/, the worker id and an underscore; the rest varies per
        // upload.
        assertTrue(key, key.startsWith("avatar/w1_"));
        com.fenvelin.old.OldScreens.waitFor("avatar kept", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Drops the first character of the cached imageUrl and requires the stored key to
                // end with the rest; this is polled because the cache updates after the response.
                return key.endsWith(BaseApp.getInstance().getSinfo().shopDetail.imageUrl.substring(1));
            }
        });
    }
}
