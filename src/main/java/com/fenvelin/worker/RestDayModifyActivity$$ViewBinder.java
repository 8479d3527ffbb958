/*
 * Connects the six widget fields of RestDayModifyActivity to their views by resource id and clears
 * them again. bind looks up each required view in the source and casts it to the field's type.
 * unbind sets every field back to null, so the views are not held through these fields after
 * teardown.
 */
package com.fenvelin.worker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvelin.worker.widget.calendar.CalendarView;

public class RestDayModifyActivity$$ViewBinder<T extends RestDayModifyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given field description if the layout lacks the id, so a
   * renamed or removed view shows up at bind time rather than as a later null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_cancel, "field 'textCancel'");
    target.textCancel = finder.castView(view, R.id.text_cancel, "field 'textCancel'");
    view = finder.findRequiredView(source, R.id.text_save, "field 'textSave'");
    target.textSave = finder.castView(view, R.id.text_save, "field 'textSave'");
    view = finder.findRequiredView(source, R.id.text_month, "field 'textMonth'");
    target.textMonth = finder.castView(view, R.id.text_month, "field 'textMonth'");
    view = finder.findRequiredView(source, R.id.calendar_view, "field 'calendarView'");
    target.calendarView = finder.castView(view, R.id.calendar_view, "field 'calendarView'");
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'flowLayout'");
    target.flowLayout = finder.castView(view, R.id.flow_layout, "field 'flowLayout'");
    view = finder.findRequiredView(source, R.id.img_edit, "field 'imgEdit'");
    target.imgEdit = finder.castView(view, R.id.img_edit, "field 'imgEdit'");
  }

  /**
   * Mirrors bind field for field; a field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.textCancel = null;
    target.textSave = null;
    target.textMonth = null;
    target.calendarView = null;
    target.flowLayout = null;
    target.imgEdit = null;
  }
}
