/*
 * Connects the views of a WeddingInfoActivity's layout to its fields and sends back-button clicks
 * to its actionClick method. The constructor looks up each view once, and unbind later clears
 * them. After unbind runs, this object cannot be used again.
 */
package com.fenvelin.worker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvelin.worker.R;

public class WeddingInfoActivity_ViewBinding implements Unbinder {
    private WeddingInfoActivity target;

    /**
     * Keeps the back button view so that unbind can take its click listener off again.
     */
    private View view2131755451;

    @UiThread
    public WeddingInfoActivity_ViewBinding(WeddingInfoActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeddingInfoActivity_ViewBinding(final WeddingInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is not in the layout or the view has another
        // type. The quoted text names the field in that error.
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_team, "field 'listView'", ListView.class);
        target.brideTv = Utils.findRequiredViewAsType(source, R.id.tv_bride_name, "field 'brideTv'", TextView.class);
        target.groomTv = Utils.findRequiredViewAsType(source, R.id.tv_groom_name, "field 'groomTv'", TextView.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.tv_date_name, "field 'dateTv'", TextView.class);
        target.hotelTv = Utils.findRequiredViewAsType(source, R.id.tv_hotel_name, "field 'hotelTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price_name, "field 'priceTv'", TextView.class);
        target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_total_price_name, "field 'totalPriceTv'", TextView.class);
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'typeTv'", TextView.class);
        target.tabTv = Utils.findRequiredViewAsType(source, R.id.tv_table_num_name, "field 'tabTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'actionClick'");
        view2131755451 = view;
        // The debouncing listener drops extra clicks that come in quick succession, so actionClick
        // runs once for a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeddingInfoActivity target = this.target;
        // target is cleared just below, so a second unbind call fails here instead of quietly
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.brideTv = null;
        target.groomTv = null;
        target.dateTv = null;
        target.hotelTv = null;
        target.priceTv = null;
        target.totalPriceTv = null;
        target.typeTv = null;
        target.tabTv = null;

        // Removing the listener drops the anonymous class's reference to the old activity.
        view2131755451.setOnClickListener(null);
        view2131755451 = null;
    }
}
