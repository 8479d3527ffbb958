/*
 * Connects TicketPayActivity's back button, radio group and submit button to their views by id. It
 * throws if a view is missing or has the wrong type. unbind() clears the three fields and the
 * target, so a second unbind throws instead of running twice.
 */
package com.fenvelin.worker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

import fenvelin.viewkit.IconButton;

/**
 * Binds TicketPayActivity's view fields by id and clears them again on unbind.
 */
public class TicketPayActivity_ViewBinding implements Unbinder {
  private TicketPayActivity target;

  @UiThread
  public TicketPayActivity_ViewBinding(TicketPayActivity target) {
    // The activity's decor view is used as the root, so the ids are looked up in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketPayActivity_ViewBinding(TicketPayActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", IconButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketPayActivity target = this.target;
    // The target is cleared below, so this tells a repeated unbind apart from the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.radioGroup = null;
    target.btnSubmit = null;
  }
}
