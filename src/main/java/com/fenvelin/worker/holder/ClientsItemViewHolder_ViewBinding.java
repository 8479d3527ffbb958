/*
 * Fills a client row holder's six view fields from its item view and clears them on unbind; unbind
 * nulls the holder reference before the fields, so a second call throws.
 */
package com.fenvelin.worker.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.worker.R;

/**
 * Binds the client row's avatar and texts; each lookup throws if the id is missing or of the wrong
 * type.
 */
public class ClientsItemViewHolder_ViewBinding implements Unbinder {
  private ClientsItemViewHolder target;

  @UiThread
  public ClientsItemViewHolder_ViewBinding(ClientsItemViewHolder target, View source) {
    this.target = target;

    // avatar is a Fresco SimpleDraweeView, so the row layout must use that view, not a plain
    // ImageView, under id avatar.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.wedDate = Utils.findRequiredViewAsType(source, R.id.wed_date, "field 'wedDate'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    // The lookups run in order, so if task_size or task_desc is missing, the earlier fields stay
    // set and the exception leaves the holder partly bound.
    target.taskSize = Utils.findRequiredViewAsType(source, R.id.task_size, "field 'taskSize'", TextView.class);
    target.taskDesc = Utils.findRequiredViewAsType(source, R.id.task_desc, "field 'taskDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientsItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the row's views be collected if the holder outlives its binding.
    target.avatar = null;
    target.nickName = null;
    target.wedDate = null;
    target.address = null;
    target.taskSize = null;
    target.taskDesc = null;
  }
}
