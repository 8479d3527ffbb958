/*
 * Connects the activity's view fields to views in its layout and releases them again. The
 * one-argument constructor searches the window's decor view. Each lookup goes through
 * Utils.findRequiredViewAsType, which fails when a view with that id is missing or has another
 * type.
 */
package com.fenvelin.worker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;
import com.fenvelin.worker.widget.calendar.CalendarView;

public class RestDayModifyActivity_ViewBinding implements Unbinder {
  private RestDayModifyActivity target;

  @UiThread
  public RestDayModifyActivity_ViewBinding(RestDayModifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RestDayModifyActivity_ViewBinding(RestDayModifyActivity target, View source) {
    this.target = target;

    target.textCancel = Utils.findRequiredViewAsType(source, R.id.text_cancel, "field 'textCancel'", TextView.class);
    target.textSave = Utils.findRequiredViewAsType(source, R.id.text_save, "field 'textSave'", TextView.class);
    target.textMonth = Utils.findRequiredViewAsType(source, R.id.text_month, "field 'textMonth'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CalendarView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", RecyclerView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.img_edit, "field 'imgEdit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestDayModifyActivity target = this.target;
    // unbind may run only once: it clears the stored target and nulls each bound field, and a
    // second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textCancel = null;
    target.textSave = null;
    target.textMonth = null;
    target.calendarView = null;
    target.flowLayout = null;
    target.imgEdit = null;
  }
}
