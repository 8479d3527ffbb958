/*
 * Fills a task card holder's five view fields, four TextViews and a Button, from its item view,
 * and clears them on unbind, which throws if run twice.
 */
package com.fenvelin.worker.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

/**
 * Binds the task card's texts and its change-date button; each lookup throws if the id is missing
 * or of the wrong type.
 */
public class TaskPagerItemViewHolder_ViewBinding implements Unbinder {
  private TaskPagerItemViewHolder target;

  @UiThread
  public TaskPagerItemViewHolder_ViewBinding(TaskPagerItemViewHolder target, View source) {
    this.target = target;

    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    // The button is looked up between the description texts and the date texts; the order only
    // matters when a lookup fails, since that failure stops the remaining lookups.
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textDays = Utils.findRequiredViewAsType(source, R.id.text_days, "field 'textDays'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskPagerItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the five fields so the card's views are no longer held once it is unbound.
    target.textName = null;
    target.textDesc = null;
    target.button = null;
    target.textDate = null;
    target.textDays = null;
  }
}
