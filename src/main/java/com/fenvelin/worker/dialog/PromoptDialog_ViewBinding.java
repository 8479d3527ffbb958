/*
 * Wires PromoptDialog's button field to the view with id button when the dialog's view is bound,
 * and lets unbind drop that reference exactly once.
 */
package com.fenvelin.worker.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

/**
 * Binds PromoptDialog's button from the inflated layout root and clears it again on unbind.
 */
public class PromoptDialog_ViewBinding implements Unbinder {
  private PromoptDialog target;

  @UiThread
  public PromoptDialog_ViewBinding(PromoptDialog target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoptDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
  }
}
