/*
 * Fills the five view fields of a CalendarDayHolder by id when constructed and clears them again
 * on unbind. A missing view fails in the constructor with a message naming the field.
 */
package com.fenvelin.worker.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

public class CalendarDayHolder_ViewBinding implements Unbinder {
  private CalendarDayHolder target;

  @UiThread
  public CalendarDayHolder_ViewBinding(CalendarDayHolder target, View source) {
    this.target = target;

    target.textDaytime = Utils.findRequiredViewAsType(source, R.id.text_daytime, "field 'textDaytime'", TextView.class);
    target.imgSymbol = Utils.findRequiredViewAsType(source, R.id.img_symbol, "field 'imgSymbol'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textMark = Utils.findRequiredViewAsType(source, R.id.text_mark, "field 'textMark'", TextView.class);
    target.textAlarm = Utils.findRequiredViewAsType(source, R.id.text_alarm, "field 'textAlarm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarDayHolder target = this.target;
    // target doubles as the bound flag: it is nulled just below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDaytime = null;
    target.imgSymbol = null;
    target.textTitle = null;
    target.textMark = null;
    target.textAlarm = null;
  }
}
