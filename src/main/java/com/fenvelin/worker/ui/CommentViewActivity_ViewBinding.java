/*
 * Connects CommentViewActivity's view fields to the views of its layout and releases them again.
 * The constructor looks up each view by id under a root view and stores it in the matching
 * package-private field. unbind nulls those fields and the target, so it can succeed only once per
 * binding.
 */
package com.fenvelin.worker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.worker.R;

public class CommentViewActivity_ViewBinding implements Unbinder {
  private CommentViewActivity target;

  @UiThread
  public CommentViewActivity_ViewBinding(CommentViewActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentViewActivity_ViewBinding(CommentViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.layoutCommentItem = Utils.findRequiredViewAsType(source, R.id.layout_comment_item, "field 'layoutCommentItem'", LinearLayout.class);
    target.wavatar = Utils.findRequiredViewAsType(source, R.id.wavatar, "field 'wavatar'", SimpleDraweeView.class);
    target.textWname = Utils.findRequiredViewAsType(source, R.id.text_wname, "field 'textWname'", TextView.class);
    target.textReply = Utils.findRequiredViewAsType(source, R.id.text_reply, "field 'textReply'", TextView.class);
    target.layoutReply = Utils.findRequiredViewAsType(source, R.id.layout_reply, "field 'layoutReply'", LinearLayout.class);
    target.editReply = Utils.findRequiredViewAsType(source, R.id.edit_reply, "field 'editReply'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layoutInput'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentViewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.layoutCommentItem = null;
    target.wavatar = null;
    target.textWname = null;
    target.textReply = null;
    target.layoutReply = null;
    target.editReply = null;
    target.btnSubmit = null;
    target.layoutInput = null;
  }
}
