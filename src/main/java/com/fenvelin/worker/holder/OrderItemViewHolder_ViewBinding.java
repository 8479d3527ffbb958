/*
 * Fills an order row holder's six view fields from its item view and clears them on unbind,
 * nulling the holder reference first so a second unbind throws.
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
 * Binds the order row's avatar and texts; each lookup throws if the id is missing or of the wrong
 * type.
 */
public class OrderItemViewHolder_ViewBinding implements Unbinder {
  private OrderItemViewHolder target;

  @UiThread
  public OrderItemViewHolder_ViewBinding(OrderItemViewHolder target, View source) {
    this.target = target;

    // Looks up the view with id avatar and casts it to Fresco's SimpleDraweeView; a plain
    // ImageView there would make binding fail.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    // Here the text_ prefix appears in both field and id; the layout must hold text_nick_name,
    // text_price, text_time, text_service and text_state as TextViews.
    target.textNickName = Utils.findRequiredViewAsType(source, R.id.text_nick_name, "field 'textNickName'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textService = Utils.findRequiredViewAsType(source, R.id.text_service, "field 'textService'", TextView.class);
    target.textState = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'textState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder's fields are null, so it must not touch them until it is
    // bound again.
    target.avatar = null;
    target.textNickName = null;
    target.textPrice = null;
    target.textTime = null;
    target.textService = null;
    target.textState = null;
  }
}
