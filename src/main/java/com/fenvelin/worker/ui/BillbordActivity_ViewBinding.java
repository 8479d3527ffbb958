/*
 * Connects BillbordActivity's btnBack, recyclerView and btnAction fields to the views with
 * matching ids. By default it searches the window's decor view. unbind clears the fields again.
 */
package com.fenvelin.worker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

import fenvelin.viewkit.IconButton;

public class BillbordActivity_ViewBinding implements Unbinder {
  private BillbordActivity target;

  @UiThread
  public BillbordActivity_ViewBinding(BillbordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillbordActivity_ViewBinding(BillbordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // quoted field name goes into its message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", IconButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", Button.class);
  }

  /**
   * target is set to null first, so unbind works once and a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    BillbordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.recyclerView = null;
    target.btnAction = null;
  }
}
