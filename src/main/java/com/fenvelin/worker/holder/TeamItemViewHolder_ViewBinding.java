/*
 * Fills a list row holder's four view fields from the row's view when it is constructed, and
 * empties them again when unbind is called. The binding keeps the holder only between those two
 * calls.
 */
package com.fenvelin.worker.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.worker.R;

/**
 * Binds the team member row's avatar, texts and phone button; each lookup throws if the id is
 * missing or of the wrong type.
 */
public class TeamItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private TeamItemViewHolder target;

  @UiThread
  public TeamItemViewHolder_ViewBinding(TeamItemViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textVocation = Utils.findRequiredViewAsType(source, R.id.text_vocation, "field 'textVocation'", TextView.class);
    target.imgPhone = Utils.findRequiredViewAsType(source, R.id.img_phone, "field 'imgPhone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamItemViewHolder target = this.target;
    // A repeated unbind fails here instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.avatar = null;
    target.textName = null;
    target.textVocation = null;
    target.imgPhone = null;
  }
}
