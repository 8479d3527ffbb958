/*
 * Looks up the eight views of a ClientTaskViewHolder by id, assigns them to its fields, and clears
 * those fields on unbind. Every lookup must succeed: a missing or wrongly typed view fails during
 * construction with a message naming the field.
 */
package com.fenvelin.worker.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

public class ClientTaskViewHolder_ViewBinding implements Unbinder {
  private ClientTaskViewHolder target;

  @UiThread
  public ClientTaskViewHolder_ViewBinding(ClientTaskViewHolder target, View source) {
    this.target = target;

    // These assignments are what ButterKnife.bind in the holder's constructor carries out, so the
    // fields are set before that constructor goes on to style buttonEdit and buttonDone.
    target.textCountDown = Utils.findRequiredViewAsType(source, R.id.text_count_down, "field 'textCountDown'", TextView.class);
    target.imageIco = Utils.findRequiredViewAsType(source, R.id.image_ico, "field 'imageIco'", ImageView.class);
    target.textLast = Utils.findRequiredViewAsType(source, R.id.text_last, "field 'textLast'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.buttonEdit = Utils.findRequiredViewAsType(source, R.id.button_edit, "field 'buttonEdit'", Button.class);
    target.buttonDone = Utils.findRequiredViewAsType(source, R.id.button_done, "field 'buttonDone'", Button.class);
    target.layoutButtons = Utils.findRequiredViewAsType(source, R.id.layout_buttons, "field 'layoutButtons'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientTaskViewHolder target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the holder's listeners and data fields are left as they are.
    target.textCountDown = null;
    target.imageIco = null;
    target.textLast = null;
    target.textTitle = null;
    target.textDesc = null;
    target.buttonEdit = null;
    target.buttonDone = null;
    target.layoutButtons = null;
  }
}
