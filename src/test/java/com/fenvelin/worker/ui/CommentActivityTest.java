/*
 * Checks the comment screens against the stub server. CommentActivity lists commented and
 * uncommented entries on two pager tabs, and a tapped comment opens CommentViewActivity. A reply
 * saved there reaches both the server and the list's data. Activity fields such as pages,
 * viewPager, the radio buttons and the reply views are read directly.
 */
package com.fenvelin.worker.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvelin.old.BaseApp;
import com.fenvelin.old.OldScreens;
import com.fenvelin.old.beans.Aggregate;
import com.fenvelin.old.beans.ShopBean;
import com.fenvelin.worker.data.bean.Comment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentActivityTest extends TokenTest {

    @Before
    public void setUp() throws Exception {
        // the worker's own shop, as the login saves it (the reply shows its avatar)
        Aggregate info = new Aggregate();
        info.shopDetail = new ShopBean();
        info.shopDetail.imageUrl = "avatar/w1.jpg";
        BaseApp.getInstance().saveInfo(info);
    }

    /**
     * The flattened row texts serve both as the assert message and as the list searched by
     * contains.
     */
    static String rows(RecyclerView list) {
        return OldScreens.texts(list).toString();
    }

    @Test
    public void listsBothTabsAndSavesAReply() {
        final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
        final RecyclerView commented = (RecyclerView) activity.pages[0].getView(activity.viewPager);
        final RecyclerView uncommented = (RecyclerView) activity.pages[1].getView(activity.viewPager);
        // Both pages load separately, so the wait needs a row count above zero on each.
        OldScreens.waitFor("both tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.pages[0].getItemCount() > 0 && activity.pages[1].getItemCount() > 0;
            }
        });
        assertTrue(rows(commented), rows(commented).contains("流程顺畅，细节很用心！"));

        // The uncommented radio moves the pager to item 1. Idling the main looper lets that page
        // bind its rows before their texts are read.
        activity.radioUncomment.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(rows(uncommented), rows(uncommented).contains("新人还没有评价"));

        // a tap on the commented row opens it
        activity.radioComment.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first child of the commented list starts CommentViewActivity with the comment as the
        // "Comment" parcelable extra.
        commented.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        Comment comment = next.getParcelableExtra("Comment");
        assertEquals("cm1", comment.getCommentId());

        final CommentViewActivity view = Robolectric.buildActivity(CommentViewActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, view.layoutInput.getVisibility());
        view.editReply.setText("感谢认可，祝幸福！");
        // Submit opens an AlertDialog, and the reply is sent only after its positive button is
        // pressed.
        view.btnSubmit.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OldScreens.waitFor("the reply shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.layoutReply.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("感谢认可，祝幸福！", view.textReply.getText().toString());
        assertEquals("感谢认可，祝幸福！",
                StubServer.str(StubServer.find(server.array("comments"), "commentId", "cm1"), "replyComment"));

        // the list screen takes the changed comment from the broadcast
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first entry of the commented page's data is the cm1 just replied to, so it now
        // carries the reply text.
        assertEquals("感谢认可，祝幸福！", activity.pages[0].comments.get(0).getReplyComment());
    }
}
