/*
 * Backs a paged message list held in datas as MessageView wrappers and fed by two response
 * callbacks. freshCallback rebuilds the list and sets page to the next page to request.
 * moreCallback appends rows and advances page. Both treat a page of fewer than 20 rows as the last
 * page. page, listView, loadingTips, refreshLayout and context are inherited from BaseListAdapter.
 */
package com.fenvelin.old.adapter;

import android.app.Activity;

import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.AppUtil;
import com.fenvelin.old.BaseListAdapter;
import com.fenvelin.old.beans.MessageBean;
import com.fenvelin.old.util.JsonUtil;
import com.squareup.phrase.Phrase;
import com.fenvelin.old.views.MessageView;
import com.fenvelin.old.views.result.MessageResult;
import com.fenvelin.old.views.result.ViewState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MsgAdapter extends BaseListAdapter {

	/**
	 * Rows in the order the server returned them; a refresh clears this list and load-more appends
	 * to it.
	 */
	List<MessageView> datas = new ArrayList<MessageView>();

	public MsgAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public MessageView getItem(int arg0) {
		return datas.get(arg0);
	}

	/**
	 * A null body means the request itself failed, so the status code goes into the toast. Any
	 * failure here only toasts and leaves rows, page and the load-more flag unchanged.
	 */
	protected void moreCallback(String url, String object, AjaxStatus status) {
		loadingTips.hideAll();
		listView.onLoadMoreComplete();
		if (object != null) {
			MessageResult result = JsonUtil.gsonParse(object,MessageResult.class);
			if (!result.isOk()) {
				ViewState state=result.state2Enum();
				switch (state) {
				case TOKEN_NOT_EXIST:
				case TOKEN_NOT_MATCH:
				case TOKEN_OVERDUE:
					AppUtil.toastLong(context, "登录已经失效，请重新登录");
					break;
				default:
					AppUtil.toastLong(context, "加载数据失败(" + state.code+")");
				}
			} else {
				Collection<? extends MessageBean> rows = result.getRows();
				// Example: 7 rows turns load-more off and leaves page as it was. 20 rows keeps it
				// on and moves page from 2 to 3.
				if (rows.size() < 20) {
					listView.setCanLoadMore(false);
				} else {
					listView.setCanLoadMore(true);
					page++;
				}
				for (MessageBean messageBean : rows) {
					datas.add(new MessageView(messageBean));
				}
				notifyDataSetChanged();
			}
		} else {
			AppUtil.toastLong(context,
					Phrase.from("网络不给力!({code})").put("code", status.getCode())
							.format());
		}
	}

	/**
	 * Unlike load-more, every failure here also puts up the retry view with the same text as the
	 * toast.
	 */
	protected void freshCallback(String url, String object, AjaxStatus status) {
		refreshLayout.setRefreshing(false);
		if (object != null) {
			MessageResult result = JsonUtil.gsonParse(object,MessageResult.class);
			if (!result.isOk()) {
				ViewState state=result.state2Enum();
				switch (state) {
				case TOKEN_NOT_EXIST:
				case TOKEN_NOT_MATCH:
				case TOKEN_OVERDUE:
					AppUtil.toastLong(context, "登录已经失效，请重新登录");
					loadingTips.showRetry("登录已经失效，请重新登录");
					break;
				default:
					String message = "数据刷新失败(" + state.code+")";
					AppUtil.toastLong(context, message);
					loadingTips.showRetry(message);
					break;
				}
			} else {
				Collection<? extends MessageBean> rows = result.getRows();
				int size = rows.size();
				if (size < 20) {
					// page holds the next page to request. After a full first page it is 2; after
					// a short one it is reset to 1 and load-more is off.
					page = 1;
					listView.setCanLoadMore(false);
				} else {
					page = 2;
					listView.setCanLoadMore(true);
				}
				// Old rows are dropped only after a successful parse, so a failed refresh keeps
				// what was shown.
				datas.clear();
				for (MessageBean messageBean : rows) {
					datas.add(new MessageView(messageBean));
				}
				notifyDataSetChanged();
				if (size == 0) {
					loadingTips.showEmpty("暂无新消息");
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

}
