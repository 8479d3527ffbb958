/*
 * Lists order messages from the order-message endpoint, 20 per page, and opens OrderActivity for
 * the order that a tapped message relates to. onRefresh fetches page 1 behind a progress display
 * and passes the reply to freshCallback. onLoadMore fetches the inherited page and passes the
 * reply to moreCallback. Unlike the order lists, it sends no workerId and sets no request timeout.
 */
package com.fenvelin.old.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.R;
import com.fenvelin.old.activity.OrderActivity;
import com.fenvelin.old.holder.MsgHolder;
import com.fenvelin.worker.data.ServerSetting;

import java.util.HashMap;
import java.util.Map;

public class OrderMsgAdapter extends MsgAdapter {

	public OrderMsgAdapter(Activity context) {
		super(context);
		// itemClicked is set by a field initializer, so it is already assigned when the
		// constructor body registers it.
		setOnItemClickListener(itemClicked);
	}

	@Override
	public void onLoadMore() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(20));
		AjaxCallback<String> callback = new AjaxCallback<String>() {

			@Override
			public void callback(String url, String object, AjaxStatus status) {
				moreCallback(url, object, status);
			}
		};
		getAquery().ajax(ServerSetting.url("http://open.api.example/worker/v1/msg/orders/get.do"), params, String.class, callback);
	}

	@Override
	protected void bindData(int position, View view) {
		MsgHolder holder = (MsgHolder) view.getTag();
		// The tag read here is the MsgHolder that the holder's constructor attached in
		// createItemView.
		holder.bindData(datas.get(position));
	}

	@Override
	protected View createItemView(int position) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_message_item, null);
		// the holder attaches itself to the view as its tag
		new MsgHolder(view);
		return view;
	}

	final AdapterView.OnItemClickListener itemClicked = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
			// Positions outside 0 to getCount()-1 are ignored, so getItem is never called with
			// them.
			if (index >= 0 && index < getCount()) {
				Intent i = new Intent();
				// Only the related id is passed, under ORDER_ID, whereas the order lists pass a
				// whole OrderView under ORDER_VIEW. The activity is started without expecting a
				// result.
				i.putExtra("ORDER_ID", getItem(index).getBean().getRelateId());
				i.setClass(context, OrderActivity.class);
				context.startActivity(i);
			}
		}
	};

	@Override
	public void onRefresh() {
		loadingTips.showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		// A refresh restarts at page 1.
		params.put("page", "1");
		params.put("count", String.valueOf(20));
		AjaxCallback<String> callback = new AjaxCallback<String>() {

			@Override
			public void callback(String url, String object, AjaxStatus status) {
				freshCallback(url, object, status);
			}
		};
		getAquery().ajax(ServerSetting.url("http://open.api.example/worker/v1/msg/orders/get.do"), params, String.class, callback);
	}
}
