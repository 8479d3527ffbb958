/*
 * Binds ModifyTaskActivity's six view fields from a root view, by default the window's decor view,
 * and nulls them again in unbind.
 */
package com.fenvelin.worker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

public class ModifyTaskActivity_ViewBinding implements Unbinder {
  private ModifyTaskActivity target;

  @UiThread
  public ModifyTaskActivity_ViewBinding(ModifyTaskActivity target) {
    // Uses the decor view, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyTaskActivity_ViewBinding(ModifyTaskActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of another type fails with an
    // error naming the field.
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
    target.pagerOrder = Utils.findRequiredViewAsType(source, R.id.pager_order, "field 'pagerOrder'", RecyclerView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.textDone = Utils.findRequiredViewAsType(source, R.id.text_done, "field 'textDone'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyTaskActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.pagerOrder = null;
    target.radioGroup = null;
    target.imgRight = null;
    target.textDone = null;
    target.imgLeft = null;
  }
}
