/*
 * Pages through the system messages for the message screen. onRefresh shows the loading tips and
 * asks for page 1, passing the reply to freshCallback; onLoadMore asks for the adapter's current
 * page and passes the reply to moreCallback. Both requests carry the token, the page number and
 * the inherited page size. Rows are inflated once, given a SystemMsgHolder as their tag, and
 * rebound from datas by position.
 */
package com.fenvelin.old.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.R;
import com.fenvelin.old.holder.SystemMsgHolder;
import com.fenvelin.worker.data.ServerSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * The system messages page of the message screen: msg/system/get.do (token, page, count), rows
 * shown by SystemMsgHolder.
 */
public class SysMsgAdapter extends MsgAdapter {

	public SysMsgAdapter(Activity context) {
		super(context);
	}

	@Override
	public void onRefresh() {
		loadingTips.showProgress();
		AjaxCallback<String> callback = new AjaxCallback<String>() {

			@Override
			public void callback(String url, String object, AjaxStatus status) {
				freshCallback(url, object, status);
			}
		};
		// A refresh always starts again from page 1, whatever page holds.
		getAquery().ajax(ServerSetting.url(SYSTEM_MSGS), params(1), String.class, callback);
	}

	@Override
	public void onLoadMore() {
		AjaxCallback<String> callback = new AjaxCallback<String>() {

			@Override
			public void callback(String url, String object, AjaxStatus status) {
				moreCallback(url, object, status);
			}
		};
		// The page number is the inherited field, so which page comes next depends on how the base
		// class updates it.
		getAquery().ajax(ServerSetting.url(SYSTEM_MSGS), params(page), String.class, callback);
	}

	private Map<String, String> params(int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	@Override
	protected View createItemView(int position) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_message_item, null);
		// the holder attaches itself to the view as its tag
		new SystemMsgHolder(view);
		return view;
	}

	@Override
	protected void bindData(int position, View view) {
		// Works only on views made by createItemView, whose tag is the holder; any other view
		// would fail this cast.
		SystemMsgHolder holder = (SystemMsgHolder) view.getTag();
		holder.bindData(datas.get(position));
	}
}
