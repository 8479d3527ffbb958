/*
 * Drives the album photo grid under Robolectric against the inherited stub server. openAlbum
 * builds MediaActivity, waits for the named album to appear, clicks its row and builds
 * PhotoGridActivity from the intent that click started, so the grid gets the extras the app
 * passes. One test waits for the photos to render, deletes the first by long press and two
 * confirmations, then checks the server's photo array and the adapter count. The other test picks
 * an image, names it in UploadActivity and runs UploadService by hand. photos() reads the server's
 * stored photo array, and loadedImages counts cells whose bitmap is not the placeholder.
 */
package com.fenvelin.old.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvelin.old.LoggedInTest;
import com.fenvelin.old.R;
import com.fenvelin.old.service.UploadService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import fenvelin.imagekit.FileImage;
import fenvelin.imagekit.selector.SelectorActivity;
import stubserver.StubServer;

import static com.fenvelin.old.OldScreens.click;
import static com.fenvelin.old.OldScreens.latestDialog;
import static com.fenvelin.old.OldScreens.texts;
import static com.fenvelin.old.OldScreens.waitFor;
import static com.fenvelin.old.OldScreens.waitForRequest;
import static com.fenvelin.old.OldScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An album's photo grid, opened from the album list as the app does: the photos come from the
 * server and show in the cells; a long-pressed photo is deleted; a picked image is named and
 * uploaded into the album.
 */
public class PhotoGridActivityTest extends LoggedInTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so the image
     * written in uploadsAPickedImage lasts only for that test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsThePhotosAndDeletesASelectedOne() {
        final PhotoGridActivity grid = openAlbum("西湖婚礼");
        final ViewGroup gridView = (ViewGroup) grid.findViewById(R.id.grid_view);
        // Images load asynchronously, so the test polls until three cells show a real bitmap
        // rather than the placeholder before touching any cell.
        waitFor("three photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loadedImages(gridView) == 3;
            }
        });

        View first = gridView.getChildAt(0);
        // The grid's own long-click listener is called directly with position 0 and id 0, acting
        // as a long press on the first cell.
        AdapterView.OnItemLongClickListener longClick = ((AdapterView<?>) gridView).getOnItemLongClickListener();
        longClick.onItemLongClick((AdapterView<?>) gridView, first, 0, 0);
        // The long press offers a delete action on the activity's window, and the confirmation
        // comes as a separate dialog, so both clicks come before the request is sent.
        click(grid.getWindow().getDecorView(), "删除");
        click(latestDialog().getWindow().getDecorView(), "确定");
        waitForRequest(server, "/worker/v1/album/photos/delete.do");

        // Only sp1, the long-pressed photo, is gone and sp2 remains, which shows that exactly one
        // photo was deleted.
        assertNull(StubServer.find(photos(), "spid", "sp1"));
        assertNotNull(StubServer.find(photos(), "spid", "sp2"));
        // The adapter refreshes after the response arrives, so its count is polled rather than
        // read once.
        waitFor("two photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((AdapterView<?>) gridView).getAdapter().getCount() == 2;
            }
        });
        // After the delete the grid has set RESULT_OK, which is what the activity that opened it
        // receives.
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
    }

    @Test
    public void uploadsAPickedImage() throws Exception {
        PhotoGridActivity grid = openAlbum("草坪婚礼");
        // Tapping upload starts the image selector for a result, and the test answers that request
        // itself instead of running SelectorActivity.
        click(grid.getWindow().getDecorView(), "上传");
        Intent pick = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(SelectorActivity.class.getName(), pick.getComponent().getClassName());

        // A real file is written so that the FileImage handed back points at existing content.
        File image = folder.newFile("lawn.png");
        FileOutputStream out = new FileOutputStream(image);
        out.write(OldPng.BYTES);
        out.close();
        ArrayList<FileImage> picked = new ArrayList<>();
        picked.add(new FileImage(image));
        // The answer reuses the request intent and puts the list under select_result, the extra
        // the grid reads picked images from.
        shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", picked));

        // Receiving the pick makes the grid start the naming screen for a result, and its intent
        // is replayed into UploadActivity.
        Intent naming = shadowOf(grid).getNextStartedActivityForResult().intent;
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, naming).setup().get();
        // The album name appearing on the naming screen shows that the intent carried the album
        // chosen in openAlbum.
        assertTrue(texts(upload.getWindow().getDecorView()).contains("草坪婚礼"));
        upload.nameEdits.get(0).setText("交换戒指");
        click(upload.getWindow().getDecorView(), "上传");
        // The naming screen finishes at once and hands the work to UploadService through a
        // started-service intent.
        assertTrue(upload.isFinishing());

        Intent send = shadowOf(upload).getNextStartedService();
        assertEquals(UploadService.class.getName(), send.getComponent().getClassName());
        // Robolectric only records started services, so the service is built from the captured
        // intent and its start command is driven by hand with flags 0 and start id 1.
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class, send).create();
        service.startCommand(0, 1);
        // The success toast marks the point after which the server is read.
        waitForToast("所有照片上传成功");

        JsonObject photo = StubServer.find(photos(), "name", "交换戒指");
        assertNotNull(photo);
        assertEquals("al2", StubServer.str(photo, "albumId"));
        // A count of 2 for al2 means the album held one photo and gained exactly this one.
        assertEquals(2, StubServer.filter(photos(), "albumId", "al2").size());
    }

    /** Opens the works screen and taps the album, then opens the grid with the intent it sent. */
    PhotoGridActivity openAlbum(final String name) {
        // MediaActivity loads its albums from the server, so the named row exists only after the
        // wait below.
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        final View root = media.getWindow().getDecorView();
        waitFor("albums", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root).contains(name);
            }
        });
        ListView list = (ListView) media.findViewById(R.id.album_list);
        View row = MediaActivityTest.row(media, name);
        // performItemClick is given the row's own adapter position and id, so the listener sees
        // the same arguments as a real tap.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // The intent MediaActivity started for a result is reused unchanged to build the grid.
        Intent open = shadowOf(media).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PhotoGridActivity.class, open).setup().get();
    }

    JsonArray photos() {
        return server.object("oldWorker").getAsJsonArray("photos");
    }

    /** How many cells show an image other than the placeholder. */
    static int loadedImages(ViewGroup grid) {
        int loaded = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each cell is a ViewGroup whose first child is the ImageView; a cell with another
            // layout throws ClassCastException here.
            ImageView image = (ImageView) ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
            Drawable drawable = image.getDrawable();
            // Robolectric's shadow bitmap records the resource it was decoded from, which tells
            // the placeholder apart from loaded photos; a null or non-bitmap drawable does not
            // count.
            if (drawable instanceof BitmapDrawable
                    && shadowOf(((BitmapDrawable) drawable).getBitmap()).getCreatedFromResId() != R.drawable.default_image_square) {
                loaded++;
            }
        }
        return loaded;
    }
}
