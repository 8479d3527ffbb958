/*
 * Binds TicketBuyActivity's six view fields by looking up each id in the source view, which is the
 * window's decor view when only the activity is given. Each lookup must find a view of the
 * declared type, and the quoted field name labels the failure. unbind clears the fields and the
 * target, so a second call throws IllegalStateException.
 */
package com.fenvelin.worker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

import fenvelin.viewkit.IconButton;

public class TicketBuyActivity_ViewBinding implements Unbinder {
  private TicketBuyActivity target;

  @UiThread
  public TicketBuyActivity_ViewBinding(TicketBuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketBuyActivity_ViewBinding(TicketBuyActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", IconButton.class);
    target.spanTitle = Utils.findRequiredViewAsType(source, R.id.span_title, "field 'spanTitle'", RelativeLayout.class);
    target.editSize = Utils.findRequiredViewAsType(source, R.id.edit_size, "field 'editSize'", EditText.class);
    target.textTotal = Utils.findRequiredViewAsType(source, R.id.text_total, "field 'textTotal'", TextView.class);
    target.textCost = Utils.findRequiredViewAsType(source, R.id.text_cost, "field 'textCost'", TextView.class);
    target.textPay = Utils.findRequiredViewAsType(source, R.id.text_pay, "field 'textPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketBuyActivity target = this.target;
    // Clearing target before the fields is what makes unbind a one-time call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.spanTitle = null;
    target.editSize = null;
    target.textTotal = null;
    target.textCost = null;
    target.textPay = null;
  }
}
