/*
 * Shows a paged list of the user's clients, fetched with the stored token 20 at a time, and opens
 * a client's detail screen when a row is tapped. donetwork loads one page at a given offset. The
 * load-more listener passes the current row count as the next offset, and offset 0 replaces the
 * list instead of appending to it. RecordsAdapter holds the loaded clients and binds each row
 * through a ListItemHolder kept in the row view's tag. LoadingTips is the list's empty view and
 * switches between progress, empty and retry states depending on how a load ends and whether any
 * rows exist.
 */
package com.fenvelin.old.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.R;
import com.fenvelin.old.networks.ClientInterface;
import com.fenvelin.old.networks.NetWorks;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.bean.Client;
import com.fenvelin.old.widget.LoadingTips;
import com.pritaria.widget.refreshloadlist.LoadMoreListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClientHistoryActivity extends BaseActivity {

	/**
	 * Month-and-day pattern for the wedding date in each row's info line, one instance per
	 * activity.
	 */
	SimpleDateFormat sdf;
	/**
	 * Pixel size of one dp, read in onCreate before any row is bound; resolveUri multiplies by it
	 * so images are requested at screen resolution.
	 */
	int dp;
	LoadingTips loadingTips;

	public ClientHistoryActivity() {
		sdf = new SimpleDateFormat("M月d日");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dp = getResources().getDimensionPixelSize(R.dimen.dim_1_dp);
		setContentView(R.layout.activity_client_history);
		listView = (LoadMoreListView) findViewById(R.id.listView2);
		loadingTips = (LoadingTips) findViewById(R.id.loading_tips);
		adapter = new RecordsAdapter();
		// The list shows LoadingTips in place of rows whenever the adapter is empty, so its
		// progress, empty or retry state is what the user sees before data arrives.
		listView.setEmptyView(loadingTips);
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The number of rows already loaded is the offset of the next page; for example,
				// after two full pages of 20 the next request starts at 40.
				donetwork(adapter.data.size());
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header, so the click position indexes the adapter data directly.
				Client client = adapter.getItem(position);
				Intent intent = new Intent();
				intent.setClass(ClientHistoryActivity.this, ClientViewActivity.class);
				intent.putExtra("Client", client);
				startActivity(intent);
			}
		});
		// The first load uses offset 0, which clears existing rows and shows the progress state.
		donetwork(0);
	}

	LoadMoreListView listView;
	RecordsAdapter adapter;

	/**
	 * The callbacks run on the main thread after this method returns, so the progress calls below
	 * always run before them.
	 */
	void donetwork(final int start) {
		final String token = BaseApp.getInstance().getToken();
		final ClientInterface service = NetWorks.getService(ClientInterface.class);
		// Each call requests up to 20 clients starting at start; success appends them, or replaces
		// the list when start is 0.
		new AutoCallback<List<Client>>(this) {
			@Override
			public void completed() {
				// Ends the list's load-more state, which is entered below for pages after the
				// first.
				listView.onLoadMoreComplete();
			}

			@Override
			public void success(List<Client> data) {
				if (start == 0) {
					adapter.data.clear();
				}
				adapter.data.addAll(data);
				adapter.notifyDataSetChanged();
				// An empty first page leaves zero rows, so the empty state replaces the progress
				// state.
				if (adapter.isEmpty()) {
					loadingTips.showEmpty();
				}
			}

			@Override
			public void faild(String errorCode, String errorMessage) {
				Toast.makeText(ClientHistoryActivity.this, errorMessage, Toast.LENGTH_LONG).show();
				// A failure keeps rows that are already loaded; the retry state appears only when
				// nothing is shown.
				if (adapter.isEmpty()) {
					loadingTips.showRetry();
				}
			}

			@Override
			public void error(Throwable t) {
				// Transport errors show no toast and, like failures, leave loaded rows untouched.
				if (adapter.isEmpty()) {
					loadingTips.showRetry();
				}
			}
		}.accept(service.getHistory(token, start, 20));
		// Later pages show the list's own load-more indicator, while the first load uses the
		// full-screen progress state instead.
		if (start > 0) {
			listView.onLoadMore();
		} else {
			loadingTips.showProgress();
		}
	}

	/**
	 * Caches a row's subviews so recycled rows skip the view lookups; data keeps the client last
	 * bound to the row.
	 */
	class ListItemHolder {
		DecoView arcView;
		TextView textName;
		TextView textInfo;
		TextView textDoneSize;
		TextView textTotalSize;
		TextView textAttention;
		TextView budget;
		SimpleDraweeView image;
		Client data;

		ListItemHolder(View view) {
			arcView = (DecoView) view.findViewById(R.id.arcView);
			textName = (TextView) view.findViewById(R.id.textName);
			textInfo = (TextView) view.findViewById(R.id.textInfo);
			textDoneSize = (TextView) view.findViewById(R.id.textDoneSize);
			textTotalSize = (TextView) view.findViewById(R.id.textTotalSize);
			textAttention = (TextView) view.findViewById(R.id.textAttention);
			budget = (TextView) view.findViewById(R.id.budget);
			image = (SimpleDraweeView) view.findViewById(R.id.image);
			((ViewGroup) arcView.getParent()).setVisibility(View.GONE);

			arcView.configureAngles(360, -30);
		}

		void bindData(Client data) {
			this.data = data;
			textName.setText(data.getContactName());
			Date wedDate = data.getWedDate();
			String address = data.getAddress();
			// The format runs on the wed date only when one is given; a missing date leaves that
			// part blank.
			textInfo.setText(data.getContactTel() + "•" + address + "•" + (wedDate != null ? sdf.format(wedDate) : ""));
			textDoneSize.setText(String.valueOf(data.getTaskFinish()));
			textTotalSize.setText("/" + data.getTaskTotal());

			// With zero delayed tasks a grey "no delayed services" note is shown; otherwise the
			// delay count is shown in red.
			if (data.getTaskDelay() == 0) {
				textAttention.setText("暂无延期服务");
				textAttention.setTextColor(0xFFBFBFBF);
			} else {
				textAttention.setText(data.getTaskDelay() + "项服务延期");
				textAttention.setTextColor(0xFFFE7777);
			}
			// The unread badge is hidden at zero and shows the count otherwise.
			if (data.getUnreads() == 0) {
				budget.setVisibility(View.GONE);
			} else {
				budget.setVisibility(View.VISIBLE);
				budget.setText(String.valueOf(data.getUnreads()));
			}

			// Clears the previous client's series, because this holder's view is recycled between
			// rows.
			arcView.deleteAll();
			float arc = 360;
			// A full grey ring is drawn first as the track under the progress arc.
			arcView.addSeries(new SeriesItem.Builder(0xFFE0E0E0)
					.setRange(0, 360, 360)
					.build());

			// The green arc covers the finished share of 360 degrees, so 3 of 8 tasks gives 135.
			// The check keeps a zero total out of the division and leaves only the grey ring.
			if (data.getTaskTotal() > 0) {
				float arc2Size = arc * data.getTaskFinish() / data.getTaskTotal();
				arcView.addSeries(new SeriesItem.Builder(0xFF54D384)
						.setRange(0, 360, arc2Size).build());
			}

			String path = data.getAvatar();

			// Requests a 70×70 dp avatar, which resolveUri converts to pixels.
			image.setImageURI(resolveUri(path, 70, 70));

		}
	}

	class RecordsAdapter extends BaseAdapter {
		ArrayList<Client> data;

		RecordsAdapter() {
			data = new ArrayList<>();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Client getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemHolder holder;
			// Rows are inflated once and reused; the holder travels in the view's tag, so a
			// recycled row is only rebound.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_client_item, null);
				holder = new ListItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ListItemHolder) convertView.getTag();
			}
			holder.bindData(getItem(position));
			return convertView;
		}
	}

	/**
	 * Builds the image URL by appending a processing suffix that carries the size in pixels; with
	 * dp 3, a 70×70 request ends in "210w_210h".
	 */
	Uri resolveUri(String img, int widthDP, int heightDP) {
		String uriString = "http://img.example/" + img + "@1e_1c_01_" + dp * widthDP + "w_" + dp * heightDP + "h";
		return Uri.parse(uriString);
	}
}
