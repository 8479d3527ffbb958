/*
 * Binds seven views of the filter screen, namely one image, four radio buttons and two buttons.
 * Each is looked up by id and cast to its type, and unbind sets them all back to null.
 */
package com.fenvelin.worker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

/**
 * Binds OrderFilteActivity's view fields by id and clears them again on unbind.
 */
public class OrderFilteActivity_ViewBinding implements Unbinder {
  private OrderFilteActivity target;

  @UiThread
  public OrderFilteActivity_ViewBinding(OrderFilteActivity target) {
    // Without a given root, the activity's decor view is searched, so this runs only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderFilteActivity_ViewBinding(OrderFilteActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent or the view is of another type, so a layout change
    // shows up at bind time.
    target.imgX = Utils.findRequiredViewAsType(source, R.id.img_x, "field 'imgX'", ImageView.class);
    target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio_1, "field 'radio1'", RadioButton.class);
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio_2, "field 'radio2'", RadioButton.class);
    target.radio3 = Utils.findRequiredViewAsType(source, R.id.radio_3, "field 'radio3'", RadioButton.class);
    target.radio4 = Utils.findRequiredViewAsType(source, R.id.radio_4, "field 'radio4'", RadioButton.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btnReset'", Button.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFilteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the activity and any later unbind
    // throws above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.imgX = null;
    target.radio1 = null;
    target.radio2 = null;
    target.radio3 = null;
    target.radio4 = null;
    target.btnReset = null;
    target.btnSubmit = null;
  }
}
