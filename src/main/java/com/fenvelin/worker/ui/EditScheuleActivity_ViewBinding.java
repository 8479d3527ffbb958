/*
 * Connects each view field of EditScheuleActivity to its view by resource id, and clears the
 * fields again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which finds the
 * view under the given root and casts it to the field's type. The description string names the
 * field, for use in any error that lookup reports. After unbind the object holds no reference to
 * the activity, and a second unbind throws.
 */
package com.fenvelin.worker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

public class EditScheuleActivity_ViewBinding implements Unbinder {
  private EditScheuleActivity target;

  @UiThread
  public EditScheuleActivity_ViewBinding(EditScheuleActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditScheuleActivity_ViewBinding(EditScheuleActivity target, View source) {
    this.target = target;

    // The fields must not be private, because they are assigned directly here.
    target.textCancel = Utils.findRequiredViewAsType(source, R.id.text_cancel, "field 'textCancel'", TextView.class);
    target.textSave = Utils.findRequiredViewAsType(source, R.id.text_save, "field 'textSave'", TextView.class);
    target.imgRing = Utils.findRequiredViewAsType(source, R.id.img_ring, "field 'imgRing'", ImageView.class);
    target.buttonRing = Utils.findRequiredViewAsType(source, R.id.button_ring, "field 'buttonRing'", LinearLayout.class);
    target.imgSun = Utils.findRequiredViewAsType(source, R.id.img_sun, "field 'imgSun'", ImageView.class);
    target.buttonSun = Utils.findRequiredViewAsType(source, R.id.button_sun, "field 'buttonSun'", LinearLayout.class);
    target.imgMoon = Utils.findRequiredViewAsType(source, R.id.img_moon, "field 'imgMoon'", ImageView.class);
    target.buttonMoon = Utils.findRequiredViewAsType(source, R.id.button_moon, "field 'buttonMoon'", LinearLayout.class);
    target.spanSunMoon = Utils.findRequiredViewAsType(source, R.id.span_sun_moon, "field 'spanSunMoon'", FrameLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.labelSun = Utils.findRequiredViewAsType(source, R.id.label_sun, "field 'labelSun'", TextView.class);
    target.labelMoon = Utils.findRequiredViewAsType(source, R.id.label_moon, "field 'labelMoon'", TextView.class);
    target.textStartTime = Utils.findRequiredViewAsType(source, R.id.text_start_time, "field 'textStartTime'", TextView.class);
    target.buttonStartTime = Utils.findRequiredViewAsType(source, R.id.button_start_time, "field 'buttonStartTime'", LinearLayout.class);
    target.textEndTime = Utils.findRequiredViewAsType(source, R.id.text_end_time, "field 'textEndTime'", TextView.class);
    target.buttonEndTime = Utils.findRequiredViewAsType(source, R.id.button_end_time, "field 'buttonEndTime'", LinearLayout.class);
    target.spanTime = Utils.findRequiredViewAsType(source, R.id.span_time, "field 'spanTime'", LinearLayout.class);
    target.textWed = Utils.findRequiredViewAsType(source, R.id.text_wed, "field 'textWed'", TextView.class);
    target.spanTitle = Utils.findRequiredViewAsType(source, R.id.span_title, "field 'spanTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditScheuleActivity target = this.target;
    // A null target means unbind already ran; an IllegalStateException reports this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is cleared before the fields, and the fields are cleared one
    // by one afterwards.
    this.target = null;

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
