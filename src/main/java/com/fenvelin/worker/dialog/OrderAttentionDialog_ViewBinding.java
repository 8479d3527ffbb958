/*
 * Injects the two views into OrderAttentionDialog's fields by looking up their ids under a source
 * view, and nulls them again on unbind. Each lookup is required, so a missing id or a wrong view
 * type fails at bind time, and the error message names the field.
 */
package com.fenvelin.worker.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

public class OrderAttentionDialog_ViewBinding implements Unbinder {
  private OrderAttentionDialog target;

  @UiThread
  public OrderAttentionDialog_ViewBinding(OrderAttentionDialog target) {
    // With no source given, the lookup runs over the dialog window's decor view, so the dialog's
    // content must already be in its window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderAttentionDialog_ViewBinding(OrderAttentionDialog target, View source) {
    this.target = target;

    target.textContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
    target.buttonAction = Utils.findRequiredViewAsType(source, R.id.button_action, "field 'buttonAction'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAttentionDialog target = this.target;
    // A second unbind throws, because target is nulled after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textContent = null;
    target.buttonAction = null;
  }
}
