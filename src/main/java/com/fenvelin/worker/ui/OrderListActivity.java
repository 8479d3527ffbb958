/*
 * Wires an OrderListAdapter to a list and a pull-to-refresh view. The adapter serves both as the
 * refresh action and as the keeper of the status filter. Filtering and viewing are started for a
 * result, and whatever comes back triggers another refresh through the same adapter call that made
 * the first load.
 */
package com.fenvelin.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.adapter.OrderListAdapter;
import com.fenvelin.worker.data.bean.Order;
import com.fenvelin.worker.holder.OrderItemViewHolder;
import com.fenvelin.worker.widget.SwipeRefreshView;
import com.fenvelin.worker.widget.TitleView;

import fenvelin.app.base.Holder;

/**
 * The worker's orders, page by page (OrderListAdapter). The title's filter picks a status in
 * OrderFilteActivity; a row opens the order, and an order changed there reloads the list.
 */
public class OrderListActivity extends SuperActivity implements OrderItemViewHolder.ActionListener {

    /**
     * Request codes that tell apart the two screens whose results come back to onActivityResult.
     */
    static final int REQUEST_FILTE = 1;
    static final int REQUEST_VIEW = 2;

    @BindView(R.id.title_view) TitleView titleView;
    @BindView(R.id.text_filte) TextView textFilte;
    @BindView(R.id.refresh_view) SwipeRefreshView refreshView;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    OrderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        titleView.setTitleText("我的订单");

        adapter = new OrderListAdapter(self, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(self));
        recyclerView.setAdapter(adapter);
        // The adapter itself is the pull-to-refresh action, so a manual refresh and the calls
        // below take the same path.
        refreshView.setOnRefreshAction(adapter);

        textFilte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // The current status goes along so the filter screen can start from it.
                extras.putInt("status", adapter.getStatus());
                startActivityForResult(OrderFilteActivity.class, REQUEST_FILTE, extras);
            }
        });

        // First load, through the same call as a pull-to-refresh.
        adapter.onRefresh(refreshView);
    }

    @Override
    public void onItemClick(Holder holder, Order order) {
        Bundle extras = new Bundle();
        extras.putString("orderId", order.getId());
        startActivityForResult(OrderViewActivity.class, REQUEST_VIEW, extras);
    }

    @Override
    protected void onActivityResult(int requestCode, Intent data) {
        if (requestCode == REQUEST_FILTE) {
            // A result without a status extra sets -1.
            adapter.setStatus(data.getIntExtra("status", -1));
        }
        // Runs for both request codes, so returning from an order also reloads the list.
        adapter.onRefresh(refreshView);
    }
}
