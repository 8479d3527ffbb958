/*
 * Drives the profile screen under Robolectric while logged in to the inherited stub `server`. Each
 * test taps a row or the avatar, answers the dialog or the started picker and crop screens, and
 * waits for the matching request. It then checks three things: the server's stored worker info,
 * the screen's text, and the app's cached info. start() adds the login token to AppNetWorkInter's
 * params before building the screen, and stop() tears the screen down and removes that param.
 */
package com.fenvelin.worker.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.LoggedInTest;
import com.fenvelin.worker.R;
import com.fenvelin.worker.data.AppNetWorkInter;
import com.fenvelin.worker.data.ServerSetting;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import fenvelin.imagekit.FileImage;
import fenvelin.imagekit.crop.CropActivity;
import fenvelin.imagekit.selector.SelectorActivity;

import static com.fenvelin.old.OldScreens.click;
import static com.fenvelin.old.OldScreens.find;
import static com.fenvelin.old.OldScreens.info;
import static com.fenvelin.old.OldScreens.latestDialog;
import static com.fenvelin.old.OldScreens.login;
import static com.fenvelin.old.OldScreens.settle;
import static com.fenvelin.old.OldScreens.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen (MoreFragment's avatar opens it) against the stub server: each field edited
 * on it is saved there and shown, an empty nick name is refused, a new avatar is uploaded.
 */
public class ProfileActivityTest extends LoggedInTest {

    /**
     * Kept so stop() can take the screen down through pause, stop and destroy; `activity` is the
     * instance it built.
     */
    ActivityController<ProfileActivity> controller;
    ProfileActivity activity;

    @Before
    public void start() throws Exception {
        // The current login also hands its token to the current layer's requests.
        AppNetWorkInter.getInstance().addParam("token", BaseApp.getInstance().getToken());
        // setup() takes the screen through create, start and resume, so its rows are laid out and
        // clickable before any test taps them.
        controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // AppNetWorkInter comes from getInstance(), so the token param would otherwise outlive
        // this test and ride along on the next test's requests.
        controller.pause().stop().destroy();
        AppNetWorkInter.getInstance().clear("token");
    }

    @Test
    public void eachEditedFieldIsSavedOnTheServerAndShown() {
        // Read once before any edit; each later assert reads this same owner object again, so the
        // test relies on it showing the server's stored record after every save.
        JsonObject owner = info(server, "w1").getAsJsonObject("owner");
        // The starting values that the edits below change, taken from w1's info as the screen
        // loaded it.
        assertEquals("晓晓", text(R.id.text_user_nick_name));
        assertEquals("林晓", text(R.id.text_real_name));
        assertEquals("女", text(R.id.text_sex));

        // edit() only returns once the given save path has reached the server, so the asserts
        // after it see the saved state.
        edit(R.id.text_user_nick_name, "晓晓策划", "/worker/v1/user/nickName/set.do");
        assertEquals("晓晓策划", owner.get("nickName").getAsString());
        assertEquals("晓晓策划", text(R.id.text_user_nick_name));

        edit(R.id.text_real_name, "林小晓", "/worker/v1/user/realname/set.do");
        assertEquals("林小晓", owner.get("realName").getAsString());
        assertEquals("林小晓", text(R.id.text_real_name));

        // The server stores height as the number 168, while the row shows it with a CM suffix;
        // weight below gets a KG suffix the same way.
        edit(R.id.text_user_height, "168", "/worker/v1/user/height/set.do");
        assertEquals(168, owner.get("height").getAsInt());
        assertEquals("168CM", text(R.id.text_user_height));

        edit(R.id.text_user_weight, "50", "/worker/v1/user/weight/set.do");
        assertEquals(50, owner.get("weight").getAsInt());
        assertEquals("50KG", text(R.id.text_user_weight));

        // The birthday row opens a date picker on the saved day; its OK button saves the new day.
        row(R.id.text_user_age).performClick();
        settle();
        // The birthday row opens a DatePickerDialog, so the most recent dialog is cast to reach
        // its picker and OK button.
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        assertEquals(1995, picker.getDatePicker().getYear());
        // DatePicker months count from zero, so 3 here is April of the saved 1995 birthday.
        assertEquals(3, picker.getDatePicker().getMonth());
        // Year 1994, month 0, day 5 is 5 January 1994, which both the server record and the row
        // then hold as 1994-01-05.
        picker.getDatePicker().updateDate(1994, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequest(server, "/worker/v1/user/age/set.do");
        assertEquals("1994-01-05", owner.get("birthDay").getAsString());
        assertEquals("1994-01-05", text(R.id.text_user_age));

        // The app's cached info holds the new values too (MoreFragment shows it).
        assertEquals("晓晓策划", BaseApp.getInstance().getSinfo().owner.nickName);
        assertEquals("1994-01-05", BaseApp.getInstance().getSinfo().owner.birthDay);
    }

    @Test
    public void anEmptyNickNameIsRefused() {
        // Same steps as edit(), but with an empty value and no wait for a save, since none must
        // happen.
        row(R.id.text_user_nick_name).performClick();
        settle();
        Dialog dialog = latestDialog();
        editText(dialog).setText("");
        click(dialog.getWindow().getDecorView(), "确定");
        settle();

        // The refused value keeps the dialog open, unlike a save, after which edit() asserts the
        // dialog is gone.
        assertTrue(dialog.isShowing());
        // Every request the server recorded is checked; the request is the failure message, so a
        // stray nick name save names itself.
        for (String request : server.requests()) {
            assertFalse(request, request.endsWith("/worker/v1/user/nickName/set.do"));
        }
        assertEquals("晓晓", info(server, "w1").getAsJsonObject("owner").get("nickName").getAsString());
        assertEquals("晓晓", text(R.id.text_user_nick_name));
    }

    @Test
    public void aNewAvatarIsUploadedAndShown() throws Exception {
        // The shadow records the activities the screen starts and lets the test hand results back
        // to it.
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.layout_user_icon).performClick();
        Intent select = shadow.getNextStartedActivity();
        assertEquals(SelectorActivity.class.getName(), select.getComponent().getClassName());

        // The picker hands back one photo, which goes to the crop screen.
        File photo = File.createTempFile("photo", ".jpg");
        ArrayList<FileImage> picked = new ArrayList<>();
        picked.add(new FileImage(photo));
        // Delivered as the answer to the selector intent itself, under the "select_result" key, as
        // a list holding the one photo.
        shadow.receiveResult(select, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", picked));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.getData());

        // The crop screen writes the cropped image where it was told and answers its URI.
        File cropped = new File(crop.getStringExtra("output_path"));
        FileOutputStream out = new FileOutputStream(cropped);
        // Six bytes are written, so the upload the server records must be 6 bytes long.
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4});
        out.close();
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", Uri.fromFile(cropped).toString()));
        // The upload is finished once the avatar save request has reached the server.
        waitForRequest(server, "/v32/team/saveavatar");

        // The key the server now stores for w1's avatar; it must differ from the earlier
        // "avatar/w1.jpg" to prove a new image was saved.
        String key = info(server, "w1").getAsJsonObject("shopDetail").get("imageUrl").getAsString();
        assertFalse("avatar/w1.jpg".equals(key));
        assertEquals(6, server.array("uploads").get(0).getAsJsonObject().get("size").getAsInt());
        // The view must ask for the image host URL plus the new key, passed through
        // ServerSetting.url, not for the local cropped file.
        assertEquals(ServerSetting.url("http://image.worker-api.example/" + key),
                shownUri((SimpleDraweeView) activity.findViewById(R.id.image_user_icon)).toString());
        assertEquals(key, BaseApp.getInstance().getSinfo().shopDetail.imageUrl);
    }

    /** Taps the field's row, types the value into the edit dialog and confirms; waits for the save. */
    private void edit(int textId, String value, String path) {
        row(textId).performClick();
        settle();
        Dialog dialog = latestDialog();
        editText(dialog).setText(value);
        click(dialog.getWindow().getDecorView(), "确定");
        waitForRequest(server, path);
        // A confirmed save closes its dialog; a refused value would keep it showing.
        assertFalse(dialog.isShowing());
    }

    private View row(int textId) {
        // The clickable row is the direct parent of the TextView holding its value, so this works
        // only while the layout keeps that nesting.
        return (View) activity.findViewById(textId).getParent();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static EditText editText(Dialog dialog) {
        EditText found = find(dialog.getWindow().getDecorView(), EditText.class);
        // A dialog without an edit field fails here with a clear assert, not with a null pointer
        // inside the caller.
        assertNotNull(found);
        return found;
    }

    /** The URI of the image that the view's controller asks the pipeline for. */
    private static Uri shownUri(SimpleDraweeView view) throws Exception {
        Object controller = view.getController();
        // Fresco's controller keeps its image source in this private field; reflection reaches it
        // because the view has no public getter for the requested URI.
        Field supplier = controller.getClass().getDeclaredField("mDataSourceSupplier");
        supplier.setAccessible(true);
        Object source = supplier.get(controller);
        // The supplier is an anonymous class, and the request it captured is held in this
        // synthetic field, whose source URI is the one asked for.
        Field request = source.getClass().getDeclaredField("val$imageRequest");
        request.setAccessible(true);
        return ((com.facebook.imagepipeline.request.ImageRequest) request.get(source)).getSourceUri();
    }
}
