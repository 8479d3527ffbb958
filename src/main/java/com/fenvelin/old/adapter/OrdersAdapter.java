/*
 * Backs a paged order list held in datas as OrderView wrappers and filled by two response
 * callbacks. freshCallback replaces the whole list and sets page to the next page to fetch.
 * moreCallback appends rows and increments page. A page of fewer than 20 rows turns load-more off.
 * The fragment passed to the constructor is stored for subclasses and is not read here.
 */
package com.fenvelin.old.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.AppUtil;
import com.fenvelin.old.BaseListAdapter;
import com.fenvelin.old.beans.OrderBean;
import com.fenvelin.old.util.JsonUtil;
import com.squareup.phrase.Phrase;
import com.fenvelin.old.views.OrderView;
import com.fenvelin.old.views.result.OrderListResult;
import com.fenvelin.old.views.result.ViewState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public  abstract class OrdersAdapter extends BaseListAdapter {
	protected List<OrderView> datas = new ArrayList<OrderView>();
	protected Fragment fragment;

	public OrdersAdapter(Activity context,Fragment fragment) {
		super(context);
		this.fragment=fragment;
	}


	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public OrderView getItem(int arg0) {
		return datas.get(arg0);
	}

	protected void freshCallback(String url, String object,
			AjaxStatus status) {
		refreshLayout.setRefreshing(false);
		// Progress shows first, and every branch below replaces it with the retry view, the empty
		// view or nothing.
		loadingTips.showProgress();
		if (object != null) {
			OrderListResult result = JsonUtil.gsonParse(object,OrderListResult.class);
			if (!result.isOk()) {
				ViewState state=result.state2Enum();
				switch (state) {
				case TOKEN_NOT_EXIST:
				case TOKEN_OVERDUE:
				case TOKEN_NOT_MATCH:
					AppUtil.toastLong(context, "登录已过期，请重新登录");
					loadingTips.showRetry("登录已过期，请重新登录");
					break;
				default:
					String message="数据刷新失败("+state.code+")";
					AppUtil.toastLong(context, message);
					loadingTips.showRetry(message);
					
					break;
				}
			} else {
				Collection<? extends OrderBean> beans=result.getRows();
					int size = beans.size();
					// Example: 20 rows set page to 2 and keep load-more on; 5 rows set page to 1
					// and turn it off.
					if (size < 20) {
						page = 1;
						listView.setCanLoadMore(false);
					} else {
						page = 2;
						listView.setCanLoadMore(true);
					}
					// Cleared only after a successful response, so a failed refresh keeps the
					// previous rows on screen.
					datas.clear();
					for (OrderBean orderBean : beans) {
						datas.add(new OrderView(orderBean));
					}
					notifyDataSetChanged();
					// The empty view appears only when the server returned zero rows; any rows at
					// all hide the loading tips.
					if (size == 0) {
						loadingTips.showEmpty("暂无订单记录");
					} else {
						loadingTips.hideAll();
					}
				}

		} else {
			String message=Phrase.from("网络不给力!({code})").put("code", status.getCode())
					.format().toString();
			loadingTips.showRetry(message);
			AppUtil.toastLong(context, message);
		}
	}

	/**
	 * Failures here only toast. Rows, page and the load-more flag keep their previous values.
	 */
	protected void moreCallback(String url, String object,
			AjaxStatus status) {
		loadingTips.hideAll();
		listView.onLoadMoreComplete();
		if (object != null) {
			OrderListResult result = JsonUtil.gsonParse(object,OrderListResult.class);
			if (!result.isOk()) {
				ViewState state=result.state2Enum();
				switch (state) {
				case TOKEN_NOT_EXIST:
				case TOKEN_OVERDUE:
				case TOKEN_NOT_MATCH:
					AppUtil.toastLong(context, "登录已过期，请重新登录");
					break;
				default:
					String message="数据加载失败("+state.code+")";
					AppUtil.toastLong(context, message);
					break;
				}
			} else {
				Collection<? extends OrderBean> beans=result.getRows();
					// Only a full 20-row page increments page; a shorter one disables further
					// loading.
					if (beans.size() < 20) {
						listView.setCanLoadMore(false);
					} else {
						listView.setCanLoadMore(true);
						page++;
					}
					for (OrderBean orderBean : beans) {
						datas.add(new OrderView(orderBean));
					}
					notifyDataSetChanged();

				}

		} else {
			AppUtil.toastLong(context,
					Phrase.from("网络不给力!({code})").put("code", status.getCode())
							.format());
		}
	}

}
