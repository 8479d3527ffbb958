/*
 * Runs SelectorActivity against a gallery of three generated images, served by a ContentProvider
 * registered under the media store's authority. Each test opens the picker from a host and builds
 * it from the started intent. It then waits for the background load to fill the grid and clicks
 * cells. Finally it checks either the returned picks or that commit stays disabled under the
 * minimum. Grid cell 0 is the camera entry, so the gallery sits in cells 1 to 3.
 */
package fenvelin.imagekit;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;

import fenvelin.imagekit.selector.SelectorActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectorActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The list is static so that the provider, which Robolectric creates from its class, can read
     * the files that setUp writes.
     */
    static final List<File> gallery = new ArrayList<>();

    /**
     * The device's media store, holding the test's gallery (newest first).
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row fills only the asked columns; any other column stays null.
            MatrixCursor cursor = new MatrixCursor(projection);
            // DATE_ADDED drops by one per file, so gallery's first file is the newest: 1500000000,
            // 1499999999, 1499999998.
            long added = 1500000000L;
            for (File file : gallery) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    if (MediaStore.Images.Media.DATA.equals(projection[i])) row[i] = file.getAbsolutePath();
                    else if (MediaStore.Images.Media.DISPLAY_NAME.equals(projection[i])) row[i] = file.getName();
                    else if (MediaStore.Images.Media.DATE_ADDED.equals(projection[i])) row[i] = added--;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Only query gives data; getType, insert, delete and update answer null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clearing first keeps files from an earlier test out of the gallery.
        gallery.clear();
        File camera = temp.newFolder("DCIM");
        for (int i = 0; i < 3; i++) {
            gallery.add(TestImages.png(camera, "img" + i + ".png", 60, 40));
        }
        // Content resolver queries on MediaStore.AUTHORITY now reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void picksTwoImagesAndReturnsThem() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument is the minimum number of picks, as the second test relies on; the
        // last one shows as the total in the commit label.
        SelectorActivity.open(host, 5, 1, 9);
        SelectorActivity selector = start(host);

        GridView grid = loadedGrid(selector);
        // cell 0 is the camera, then the gallery newest first
        grid.performItemClick(null, 1, 1);
        // Cells 1 and 3 hold gallery files 0 and 2, and the result lists them in that order.
        grid.performItemClick(null, 3, 3);
        Button commit = (Button) selector.findViewById(R.id.commit);
        assertTrue(commit.isEnabled());
        // The label counts the picks so far over the maximum of 9.
        assertEquals("完成(2/9)", commit.getText().toString());
        commit.performClick();

        assertTrue(selector.isFinishing());
        ShadowActivity shadow = shadowOf(selector);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<FileImage> result = shadow.getResultIntent().getParcelableArrayListExtra("select_result");
        assertEquals(2, result.size());
        assertEquals(gallery.get(0).getAbsolutePath(), result.get(0).getFilePath());
        assertEquals(gallery.get(2).getAbsolutePath(), result.get(1).getFilePath());
    }

    @Test
    public void fewerThanTheMinimumKeepsThePickerOpen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With a minimum of 3, two picks leave commit disabled, and clicking it anyway does not
        // finish the picker.
        SelectorActivity.open(host, 5, 3, 9);
        SelectorActivity selector = start(host);

        GridView grid = loadedGrid(selector);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        Button commit = (Button) selector.findViewById(R.id.commit);
        assertFalse(commit.isEnabled());
        commit.performClick();

        assertFalse(selector.isFinishing());
        // a third pick reaches the minimum
        grid.performItemClick(null, 3, 3);
        assertTrue(commit.isEnabled());
    }

    /**
     * Builds the picker from the intent that the host was asked to start for result.
     */
    private static SelectorActivity start(Activity host) {
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SelectorActivity.class, intent).setup().get();
    }

    /**
     * The gallery is read off the main thread: run the main looper until it is in the grid.
     */
    private static GridView loadedGrid(SelectorActivity selector) throws InterruptedException {
        GridView grid = (GridView) selector.findViewById(R.id.grid);
        // Waits for 4 cells, the camera plus three files, for up to 500 rounds. The assert after
        // the loop then fails the test if the load never finished.
        for (int i = 0; i < 500 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 4); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(4, grid.getAdapter().getCount());
        return grid;
    }
}
