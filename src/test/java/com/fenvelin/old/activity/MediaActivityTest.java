/*
 * Drives the works screen against the stub server. The album tab lists, adds, renames and deletes
 * albums, and the video tab opens a web page. Every change follows the same order: act through the
 * dialog or the row, wait for the named request to reach the server, check the server's albums
 * JSON, then wait for the list to show the change. The helpers find an album on the server by name
 * and a list row by its name text.
 */
package com.fenvelin.old.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelin.old.LoggedInTest;
import com.fenvelin.old.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.fenvelin.old.OldScreens.click;
import static com.fenvelin.old.OldScreens.latestDialog;
import static com.fenvelin.old.OldScreens.texts;
import static com.fenvelin.old.OldScreens.waitFor;
import static com.fenvelin.old.OldScreens.waitForRequest;
import static com.fenvelin.old.OldScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The works screen as MoreFragment opens it: the album tab lists the worker's albums from the
 * server; one is added, renamed and deleted through the title button and the row's swipe buttons.
 */
public class MediaActivityTest extends LoggedInTest {

    @Test
    public void albumsAreListedAddedRenamedAndDeleted() {
        final MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        waitFor("albums", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list fills asynchronously; one known album name showing means the first
                // answer has been drawn.
                return texts(root).contains("西湖婚礼");
            }
        });
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("草坪婚礼"));
        // Rows also show a count line built from the album's photos and views.
        assertTrue(shown.toString(), shown.contains("3照片 · 12浏览"));
        // This name must stay out of the list.
        assertFalse(shown.toString(), shown.contains("纪实作品"));

        // add
        click(root, "添加");
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edit_album_name)).setText("教堂婚礼");
        ((EditText) dialog.findViewById(R.id.edit_album_desc)).setText("圣母堂");
        dialog.findViewById(R.id.edit_album_save).performClick();
        // Waiting for the request before reading the server keeps the check from running ahead of
        // the dialog's save.
        waitForRequest(server, "/worker/v1/album/add.do");
        JsonObject added = album("教堂婚礼");
        assertEquals("圣母堂", StubServer.str(added, "albumDesc"));
        waitForText(root, "教堂婚礼");

        // rename through the row's edit button
        row(activity, "教堂婚礼").findViewById(R.id.text_edit_album).performClick();
        // The row's edit button opens the same dialog as adding, filled with the album's current
        // name.
        dialog = latestDialog();
        assertEquals("教堂婚礼", ((EditText) dialog.findViewById(R.id.edit_album_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edit_album_name)).setText("石室教堂婚礼");
        dialog.findViewById(R.id.edit_album_save).performClick();
        waitForRequest(server, "/worker/v1/album/update.do");
        // Reads the object fetched after the add, so this passes only if the stub server changes
        // that album in place.
        assertEquals("石室教堂婚礼", StubServer.str(added, "albumName"));
        waitForText(root, "石室教堂婚礼");

        // delete through the row's delete button, confirmed
        row(activity, "石室教堂婚礼").findViewById(R.id.text_delete_album).performClick();
        // Deleting asks first; the request goes out only after the confirming button.
        click(latestDialog().getWindow().getDecorView(), "确定");
        waitForRequest(server, "/worker/v1/album/delete.do");
        // No album under the new name is left on the server.
        assertNull(album("石室教堂婚礼"));
        waitFor("row gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(root).contains("石室教堂婚礼");
            }
        });
        // Deleting one album leaves the others listed.
        assertTrue(texts(root).contains("西湖婚礼"));
    }

    JsonObject album(String name) {
        return StubServer.find(server.object("oldWorker").getAsJsonArray("albums"), "albumName", name);
    }

    /**
     * Walks only the ListView's attached children, so the row must be laid out on screen. Children
     * without a name text are skipped, and no match fails the test.
     */
    static View row(MediaActivity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.album_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.text_album_name);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aVideoOpensItsPageWithoutTitle() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        click(root, "视频");
        waitForText(root, "草坪婚礼花絮");
        android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.video_grid);
        // The video tab shows exactly two videos.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        // Tapping a video starts WebActivity with the video page's address in DATA_URL.
        android.content.Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://v.youku.com/v_show/id_XMTQ1NjA.html", page.getStringExtra(WebActivity.DATA_URL));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // That page opens with its title bar hidden.
        assertEquals(View.GONE, web.findViewById(R.id.layout_title).getVisibility());
    }
}
