/*
 * Fills CommentViewHolder's view fields by looking up each id under the row view and checking its
 * type, and clears them again on unbind. The constructor does every lookup at once, so a missing
 * or wrongly typed view fails at construction rather than on first use. unbind works once: it
 * drops the target reference before clearing, so a second call throws IllegalStateException.
 */
package com.fenvelin.worker.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.worker.R;

public class CommentViewHolder_ViewBinding implements Unbinder {
  private CommentViewHolder target;

  @UiThread
  public CommentViewHolder_ViewBinding(CommentViewHolder target, View source) {
    this.target = target;

    // The quoted field name goes into the error message when the view is missing or has another
    // type.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.layoutStars = Utils.findRequiredViewAsType(source, R.id.layout_stars, "field 'layoutStars'", LinearLayout.class);
    target.textNoComment = Utils.findRequiredViewAsType(source, R.id.text_no_comment, "field 'textNoComment'", TextView.class);
    target.textComment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'textComment'", TextView.class);
    target.layoutImgs = Utils.findRequiredViewAsType(source, R.id.layout_imgs, "field 'layoutImgs'", FrameLayout.class);
    target.textAddr = Utils.findRequiredViewAsType(source, R.id.text_addr, "field 'textAddr'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the holder's view fields are null, so the holder must not be bound or clicked
    // through again.
    target.avatar = null;
    target.textName = null;
    target.layoutStars = null;
    target.textNoComment = null;
    target.textComment = null;
    target.layoutImgs = null;
    target.textAddr = null;
    target.textDate = null;
    target.btnAction = null;
  }
}
