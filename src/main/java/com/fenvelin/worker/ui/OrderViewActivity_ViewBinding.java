/*
 * Finds each view the order screen needs in a root view, stores it in the matching field of an
 * OrderViewActivity, and clears those fields again on unbind. One binding object serves one
 * activity and holds the only reference to it until unbind drops it. Every lookup is required: if
 * an id is missing from the source hierarchy, or the view found has the wrong class, the
 * constructor throws an exception naming the field. The layout and these fields must therefore
 * stay in step. unbind may succeed only once per binding.
 */
package com.fenvelin.worker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;
import com.fenvelin.worker.widget.TitleView;

public class OrderViewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were filled; set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private OrderViewActivity target;

  @UiThread
  public OrderViewActivity_ViewBinding(OrderViewActivity target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderViewActivity_ViewBinding(OrderViewActivity target, View source) {
    // Kept so unbind can reach the same activity whose fields are filled below.
    this.target = target;

    // Each call searches source by id and casts the result to the given class. The quoted text
    // only labels the field in the error message. If a lookup throws partway, the fields assigned
    // before it stay set on the activity.
    target.rowTransport = Utils.findRequiredViewAsType(source, R.id.row_transport, "field 'rowTransport'", LinearLayout.class);
    target.textPlannerName = Utils.findRequiredViewAsType(source, R.id.text_planner_name, "field 'textPlannerName'", TextView.class);
    target.rowStay = Utils.findRequiredViewAsType(source, R.id.row_stay, "field 'rowStay'", LinearLayout.class);
    target.rowPlace = Utils.findRequiredViewAsType(source, R.id.row_place, "field 'rowPlace'", LinearLayout.class);
    target.imageAddressArrow = Utils.findRequiredViewAsType(source, R.id.image_address_arrow, "field 'imageAddressArrow'", ImageView.class);
    target.imgOrder = Utils.findRequiredViewAsType(source, R.id.img_order, "field 'imgOrder'", ImageView.class);
    target.imgSurplus = Utils.findRequiredViewAsType(source, R.id.img_surplus, "field 'imgSurplus'", ImageView.class);
    target.imgPlace = Utils.findRequiredViewAsType(source, R.id.img_place, "field 'imgPlace'", ImageView.class);
    target.imgTransport = Utils.findRequiredViewAsType(source, R.id.img_transport, "field 'imgTransport'", ImageView.class);
    target.rowCall = Utils.findRequiredViewAsType(source, R.id.row_call, "field 'rowCall'", LinearLayout.class);
    target.rowTransportUrl = Utils.findRequiredViewAsType(source, R.id.row_transport_url, "field 'rowTransportUrl'", LinearLayout.class);
    target.textStay = Utils.findRequiredViewAsType(source, R.id.text_stay, "field 'textStay'", TextView.class);
    target.textServiceCost = Utils.findRequiredViewAsType(source, R.id.text_service_cost, "field 'textServiceCost'", TextView.class);
    // TitleView is this app's own widget class, so the layout element with this id must be that
    // class or a subclass of it.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.textServiceFeeName = Utils.findRequiredViewAsType(source, R.id.text_service_fee_name, "field 'textServiceFeeName'", TextView.class);
    target.textServiceName = Utils.findRequiredViewAsType(source, R.id.text_service_name, "field 'textServiceName'", TextView.class);
    target.textServiceTime = Utils.findRequiredViewAsType(source, R.id.text_service_time, "field 'textServiceTime'", TextView.class);
    target.textServiceAddress = Utils.findRequiredViewAsType(source, R.id.text_service_address, "field 'textServiceAddress'", TextView.class);
    target.arrowServiceAddress = Utils.findRequiredViewAsType(source, R.id.arrow_service_address, "field 'arrowServiceAddress'", LinearLayout.class);
    target.textCostTotal = Utils.findRequiredViewAsType(source, R.id.text_cost_total, "field 'textCostTotal'", TextView.class);
    target.textAccept = Utils.findRequiredViewAsType(source, R.id.text_accept, "field 'textAccept'", TextView.class);
    target.textCostOrder = Utils.findRequiredViewAsType(source, R.id.text_cost_order, "field 'textCostOrder'", TextView.class);
    target.textCostSurplus = Utils.findRequiredViewAsType(source, R.id.text_cost_surplus, "field 'textCostSurplus'", TextView.class);
    target.textCostPlace = Utils.findRequiredViewAsType(source, R.id.text_cost_place, "field 'textCostPlace'", TextView.class);
    target.textPlacePerson = Utils.findRequiredViewAsType(source, R.id.text_place_person, "field 'textPlacePerson'", TextView.class);
    target.textCostTransport = Utils.findRequiredViewAsType(source, R.id.text_cost_transport, "field 'textCostTransport'", TextView.class);
    target.textTransportPerson = Utils.findRequiredViewAsType(source, R.id.text_transport_person, "field 'textTransportPerson'", TextView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'textUserName'", TextView.class);
    target.textUserTel = Utils.findRequiredViewAsType(source, R.id.text_user_tel, "field 'textUserTel'", TextView.class);
    target.textUserMsg = Utils.findRequiredViewAsType(source, R.id.text_user_msg, "field 'textUserMsg'", TextView.class);
    target.textState = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'textState'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    // Looked up without a type, so any View subclass with this id is accepted; the same holds for
    // viewDiver below.
    target.viewPlaceHolder = Utils.findRequiredView(source, R.id.view_place_holder, "field 'viewPlaceHolder'");
    // The layout must use the support library's SwipeRefreshLayout for this id, or the cast check
    // fails.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SwipeRefreshLayout.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    target.btnRefuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btnRefuse'", Button.class);
    target.viewDiver = Utils.findRequiredView(source, R.id.view_diver, "field 'viewDiver'");
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  /**
   * CallSuper means any subclass overriding unbind must still call this version, or the fields
   * below stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderViewActivity target = this.target;
    // A second call throws instead of quietly succeeding, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binding stops referencing the activity even
    // while it is still held elsewhere.
    this.target = null;

    // Nulling every field lets the views be collected together with the activity; any activity
    // code running after unbind sees null in these fields. This list must mirror the assignments
    // in the constructor.
    target.rowTransport = null;
    target.textPlannerName = null;
    target.rowStay = null;
    target.rowPlace = null;
    target.imageAddressArrow = null;
    target.imgOrder = null;
    target.imgSurplus = null;
    target.imgPlace = null;
    target.imgTransport = null;
    target.rowCall = null;
    target.rowTransportUrl = null;
    target.textStay = null;
    target.textServiceCost = null;
    target.titleView = null;
    target.textServiceFeeName = null;
    target.textServiceName = null;
    target.textServiceTime = null;
    target.textServiceAddress = null;
    target.arrowServiceAddress = null;
    target.textCostTotal = null;
    target.textAccept = null;
    target.textCostOrder = null;
    target.textCostSurplus = null;
    target.textCostPlace = null;
    target.textPlacePerson = null;
    target.textCostTransport = null;
    target.textTransportPerson = null;
    target.textUserName = null;
    target.textUserTel = null;
    target.textUserMsg = null;
    target.textState = null;
    target.textTime = null;
    target.textNumber = null;
    target.viewPlaceHolder = null;
    target.refreshView = null;
    target.tipText = null;
    target.btnRefuse = null;
    target.viewDiver = null;
    // When a view binding is added to or removed from the constructor, the matching line here must
    // change too, or that view stays referenced after unbind.
    target.btnSubmit = null;
  }
}
