/*
 * Lists the newest orders of the worker stored under WORKER_ID, 20 per page, from the
 * newest-orders endpoint, and opens OrderActivity when a row or its action button is tapped. Rows
 * get shared click listeners in createItemView, and bindData stores each row's position for those
 * listeners to read. onRefresh fetches page 1 behind a progress display and passes the reply to
 * freshCallback. onLoadMore fetches the inherited page and passes the reply to moreCallback.
 * OrdersFragment shows this list as its page 1.
 */
package com.fenvelin.old.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.R;
import com.fenvelin.old.activity.OrderActivity;
import com.fenvelin.old.beans.OrderState;
import com.fenvelin.old.holder.OrderListHolder;
import com.fenvelin.old.util.UserPreference;
import com.fenvelin.old.views.OrderView;
import com.fenvelin.worker.data.ServerSetting;

import java.util.HashMap;
import java.util.Map;

public class NewOrdersAdapter extends OrdersAdapter {

	/**
	 * The fragment, not the activity, starts OrderActivity, so results return to
	 * OrdersFragment.onActivityResult.
	 */
	public NewOrdersAdapter(Activity context, Fragment fragment) {
		super(context, fragment);
	}

	@Override
	public View createItemView(int position) {
		// The same two listener objects serve every row and resolve their order from tags at click
		// time.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_item, null);
		OrderListHolder holder = new OrderListHolder(view);
		holder.getAction().setOnClickListener(onActionClick);
		view.setOnClickListener(onItemClick);
		return view;
	}

	@Override
	protected void bindData(int position, View view) {
		// The view must come from createItemView, because the holder is read back from its tag.
		OrderListHolder holder = (OrderListHolder) view.getTag();
		// The holder's index feeds onItemClick, and the action button's Integer tag feeds
		// onActionClick; both must be rewritten on every bind because views are reused.
		holder.setIndex(position);
		holder.bindData(datas.get(position));
		holder.getAction().setTag(position);
	}

	View.OnClickListener onActionClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			OrderView view = datas.get(index);
			Intent i = new Intent();
			i.setClass(context, OrderActivity.class);
			i.putExtra("ORDER_VIEW", view);
			// Request code 512 marks an order in WAITE_CONFIRM, so the fragment can reload the
			// lists when the result comes back; every other state uses a plain start.
			if(view.getState() == OrderState.WAITE_CONFIRM){
				fragment.startActivityForResult(i, 512);
			}else {
				fragment.startActivity(i);
			}
		}
	};

	View.OnClickListener onItemClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The clicked view is the row itself, so its tag is the OrderListHolder.
			OrderListHolder holder = (OrderListHolder) v.getTag();
			int index = holder.getIndex();
			OrderView view = datas.get(index);
			Intent i = new Intent();
			i.setClass(context, OrderActivity.class);
			i.putExtra("ORDER_VIEW", view);
			if(view.getState() == OrderState.WAITE_CONFIRM){
				fragment.startActivityForResult(i, 512);
			}else {
				fragment.startActivity(i);
			}
		}
	};

	@Override
	public void onRefresh() {
		loadingTips.showProgress();
		Map<String, String> params = new HashMap<String, String>();
		// An empty id is sent when WORKER_ID was never stored.
		String workerId = UserPreference.getInstance(BaseApp.getInstance()).get("WORKER_ID", "");
		params.put("token", BaseApp.getInstance().getToken());
		// Refresh always asks for page 1 with a count of 20.
		params.put("page", "1");
		params.put("count", String.valueOf(20));
		params.put("workerId", workerId);
		AjaxCallback<String> callback = new AjaxCallback<String>() {

			@Override
			public void callback(String url, String object, AjaxStatus status) {
				freshCallback(url, object, status);
			}
		};
		// The timeout is 30000 ms, which is 30 seconds.
		callback.timeout(30000);
		getAquery().ajax(ServerSetting.url("http://open.api.example/worker/v1/order/newest/get.do"), params, String.class, callback);
	}

	@Override
	public void onLoadMore() {
		String workerId = UserPreference.getInstance(BaseApp.getInstance()).get("WORKER_ID", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		// The page number is read from the base class; nothing here advances it.
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(20));
		params.put("workerId", workerId);
		AjaxCallback<String> callback = new AjaxCallback<String>() {

			@Override
			public void callback(String url, String object, AjaxStatus status) {
				moreCallback(url, object, status);
			}
		};
		callback.timeout(30000);
		getAquery().ajax(ServerSetting.url("http://open.api.example/worker/v1/order/newest/get.do"), params, String.class, callback);
	}
}
