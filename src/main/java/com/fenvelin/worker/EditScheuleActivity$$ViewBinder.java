/*
 * Connects the activity's view fields to the views of its inflated layout, and releases them
 * again. bind looks up each view by resource id in the given source through the Finder, casts it
 * to the type of the matching field, and writes it straight into the target, so those fields must
 * stay at least package-visible. unbind clears the same fields. bind has to run after the layout
 * is set and before any field is read, and the pairs here must match the target's @Bind fields one
 * for one.
 */
package com.fenvelin.worker;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The type bound lets one binder serve the activity or any subclass. Each castView result type is
 * inferred from the field it is assigned to.
 */
public class EditScheuleActivity$$ViewBinder<T extends com.fenvelin.worker.EditScheuleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls resolves one id and fills one field, reusing the local view between
   * lookups. findRequiredView fails with the quoted field description when the id is absent from
   * the layout, and castView fails when the view's class does not fit the field, so a layout
   * mismatch surfaces during binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_cancel, "field 'textCancel'");
    target.textCancel = finder.castView(view, R.id.text_cancel, "field 'textCancel'");
    view = finder.findRequiredView(source, R.id.text_save, "field 'textSave'");
    target.textSave = finder.castView(view, R.id.text_save, "field 'textSave'");
    view = finder.findRequiredView(source, R.id.img_ring, "field 'imgRing'");
    target.imgRing = finder.castView(view, R.id.img_ring, "field 'imgRing'");
    view = finder.findRequiredView(source, R.id.button_ring, "field 'buttonRing'");
    target.buttonRing = finder.castView(view, R.id.button_ring, "field 'buttonRing'");
    view = finder.findRequiredView(source, R.id.img_sun, "field 'imgSun'");
    target.imgSun = finder.castView(view, R.id.img_sun, "field 'imgSun'");
    view = finder.findRequiredView(source, R.id.button_sun, "field 'buttonSun'");
    target.buttonSun = finder.castView(view, R.id.button_sun, "field 'buttonSun'");
    view = finder.findRequiredView(source, R.id.img_moon, "field 'imgMoon'");
    target.imgMoon = finder.castView(view, R.id.img_moon, "field 'imgMoon'");
    view = finder.findRequiredView(source, R.id.button_moon, "field 'buttonMoon'");
    target.buttonMoon = finder.castView(view, R.id.button_moon, "field 'buttonMoon'");
    view = finder.findRequiredView(source, R.id.span_sun_moon, "field 'spanSunMoon'");
    target.spanSunMoon = finder.castView(view, R.id.span_sun_moon, "field 'spanSunMoon'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.edit_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.label_sun, "field 'labelSun'");
    target.labelSun = finder.castView(view, R.id.label_sun, "field 'labelSun'");
    view = finder.findRequiredView(source, R.id.label_moon, "field 'labelMoon'");
    target.labelMoon = finder.castView(view, R.id.label_moon, "field 'labelMoon'");
    view = finder.findRequiredView(source, R.id.text_start_time, "field 'textStartTime'");
    target.textStartTime = finder.castView(view, R.id.text_start_time, "field 'textStartTime'");
    view = finder.findRequiredView(source, R.id.button_start_time, "field 'buttonStartTime'");
    target.buttonStartTime = finder.castView(view, R.id.button_start_time, "field 'buttonStartTime'");
    view = finder.findRequiredView(source, R.id.text_end_time, "field 'textEndTime'");
    target.textEndTime = finder.castView(view, R.id.text_end_time, "field 'textEndTime'");
    view = finder.findRequiredView(source, R.id.button_end_time, "field 'buttonEndTime'");
    target.buttonEndTime = finder.castView(view, R.id.button_end_time, "field 'buttonEndTime'");
    view = finder.findRequiredView(source, R.id.span_time, "field 'spanTime'");
    target.spanTime = finder.castView(view, R.id.span_time, "field 'spanTime'");
    view = finder.findRequiredView(source, R.id.text_wed, "field 'textWed'");
    target.textWed = finder.castView(view, R.id.text_wed, "field 'textWed'");
    // spanTitle is the last lookup. A new field needs its own pair here and a matching null in
    // unbind.
    view = finder.findRequiredView(source, R.id.span_title, "field 'spanTitle'");
    target.spanTitle = finder.castView(view, R.id.span_title, "field 'spanTitle'");
  }

  /**
   * Sets the same 19 fields that bind filled back to null, in the same order, so the target holds
   * no view references afterwards. Any later use of them sees null.
   */
  @Override public void unbind(T target) {
    target.textCancel = null;
    target.textSave = null;
    target.imgRing = null;
    target.buttonRing = null;
    target.imgSun = null;
    target.buttonSun = null;
    target.imgMoon = null;
    target.buttonMoon = null;
    target.spanSunMoon = null;
    target.editText = null;
    target.labelSun = null;
    target.labelMoon = null;
    target.textStartTime = null;
    target.buttonStartTime = null;
    target.textEndTime = null;
    target.buttonEndTime = null;
    target.spanTime = null;
    target.textWed = null;
    target.spanTitle = null;
  }
}
