/*
 * Builds a pull-to-refresh, load-more list screen and also acts as its adapter. The constructor
 * inflates one layout, finds the refresh layout, list, progress bar and loading tips in it, and
 * registers this object as their adapter and listener. Subclasses supply onRefresh and onLoadMore
 * plus their item views, and a retry on the loading tips goes through onRefresh. Callers put
 * getContentView() into their own screen.
 */
package com.fenvelin.old;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.fenvelin.old.widget.LoadingTips;
import com.pritaria.widget.refreshloadlist.LoadMoreListView;
import com.pritaria.widget.refreshloadlist.RefreshLayout;
import com.pritaria.widget.refreshloadlist.SwipeProgressBar;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class BaseListAdapter extends BaseAdapter implements Constants,
		LoadMoreListView.OnLoadMoreListener, RefreshLayout.OnRefreshListener, LoadingTips.OnRetryListener{

	protected int page = 1;

	protected final static int count = 20;

	public RefreshLayout refreshLayout;

	public LoadMoreListView listView;

	public SwipeProgressBar progressBar;

	public LoadingTips loadingTips;

	/**
	 * Static and shared, so one instance serves every adapter. SimpleDateFormat is not
	 * thread-safe, so format only on one thread. "HH" is the 24-hour clock, so 14:05 prints as
	 * "14:05".
	 */
	protected static SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    protected Activity context;

	protected View content;

	View emptyView;

	/**
	 * Each findViewById looks only inside content, so an id missing from that layout yields null
	 * and the calls that follow throw NullPointerException.
	 */
	public BaseListAdapter(final Activity context) {
    	this.context = context;
		content = View.inflate(context, R.layout.layout_order_list, null);
		refreshLayout = (RefreshLayout) content.findViewById(R.id.swipe_refresh);
		listView = (LoadMoreListView) content.findViewById(R.id.load_more_list);
		progressBar = (SwipeProgressBar) content.findViewById(R.id.loading_progress);
		loadingTips = (LoadingTips) content.findViewById(R.id.loading_tips);
		listView.setAdapter(this);
		listView.setOnLoadMoreListener(this);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setProgressBar(progressBar);
		refreshLayout.setColorSchemeColors(0xFFFF4444, 0xFF99cc00, 0xFF00ddff, 0xFFffbb33);
		loadingTips.setOnRetryListener(this);
	}
	
	public Activity getContext(){
		return context;
	}

	@Override
	public Object getItem(int position){
		return null;
	}

	@Override
	public long getItemId(int position){
		// The position itself serves as the id, so an item's id changes whenever items before it
		// are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent){
		// A recycled itemView skips createItemView, so anything that depends on position must be
		// set in bindData, which runs on every call.
		if(itemView == null){
			itemView = createItemView(position);
		}
		bindData(position, itemView);
		return itemView;
	}

	protected void bindData(int position, View itemView){
	}

	public void refresh(){
		refreshLayout.startRefresh();
	}

	public void loadMore(){
	}

	@Override
	public abstract void onLoadMore();

	@Override
	public abstract void onRefresh();

	protected View createItemView(int position){
		return null;
	}

	protected AQuery getAquery(){
		// The cast throws ClassCastException unless the application class is BaseApp.
		BaseApp app = (BaseApp) context.getApplication();
		return app.getAquery();
	}
	
	public void setEmptyView(View view) {
		this.emptyView = view;
		listView.setEmptyView(emptyView);
	}
	
	public View getContentView(){
		return content;
	}
	
	public void setEmptyView(int emptyRes){
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClicked){
		listView.setOnItemClickListener(itemClicked);
	}

	@Override
	public void onRetry(LoadingTips tips) {
		// Retry calls the refresh handler directly, without going through startRefresh on
		// refreshLayout.
		onRefresh();
	}
}
