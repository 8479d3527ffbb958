/*
 * Wires MoreFragment's view fields to the inflated layout and clears them again. The constructor
 * looks up each id in source, casts it to the field's type and stores it straight into the
 * fragment, which works only because those fields are not private. ButterKnife's
 * findRequiredViewAsType throws when a view is missing or of another type, so the layout must
 * contain all fifteen ids. unbind nulls every field and forgets the fragment, so it works once and
 * a second call throws IllegalStateException.
 */
package com.fenvelin.worker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.worker.R;

public class MoreFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to detect a second call.
   */
  private MoreFragment target;

  @UiThread
  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    target.textOrder = Utils.findRequiredViewAsType(source, R.id.text_order, "field 'textOrder'", TextView.class);
    target.textTacket = Utils.findRequiredViewAsType(source, R.id.text_tacket, "field 'textTacket'", TextView.class);
    target.textWallet = Utils.findRequiredViewAsType(source, R.id.text_wallet, "field 'textWallet'", TextView.class);
    target.textPicture = Utils.findRequiredViewAsType(source, R.id.text_picture, "field 'textPicture'", TextView.class);
    target.textComment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'textComment'", TextView.class);
    target.textSetting = Utils.findRequiredViewAsType(source, R.id.text_setting, "field 'textSetting'", TextView.class);
    target.textBillbord = Utils.findRequiredViewAsType(source, R.id.text_billbord, "field 'textBillbord'", LinearLayout.class);
    target.imgPromtShadow = Utils.findRequiredViewAsType(source, R.id.img_promt_shadow, "field 'imgPromtShadow'", ImageView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'textMessage'", TextView.class);
    target.messageBudget = Utils.findRequiredViewAsType(source, R.id.message_budget, "field 'messageBudget'", TextView.class);
    target.textCustomer = Utils.findRequiredViewAsType(source, R.id.text_customer, "field 'textCustomer'", TextView.class);
    target.textWedArchives = Utils.findRequiredViewAsType(source, R.id.text_wed_archives, "field 'textWedArchives'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.avatar = null;
    target.textName = null;
    target.layoutInfo = null;
    target.textOrder = null;
    target.textTacket = null;
    target.textWallet = null;
    target.textPicture = null;
    target.textComment = null;
    target.textSetting = null;
    target.textBillbord = null;
    // From here on the promotion animator's update listener sees null, which its null check
    // handles.
    target.imgPromtShadow = null;
    target.textMessage = null;
    target.messageBudget = null;
    target.textCustomer = null;
    target.textWedArchives = null;
  }
}
