/*
 * Shows the worker's services in a two-column grid that ends with one extra "add" cell, using the
 * service list cached in the app-wide aggregate. On each start, loadDatas copies that cached list
 * into the adapter. Tapping a cell opens EditServiceActivity with the whole current list, plus the
 * tapped service unless the add cell was hit. When the editor returns RESULT_OK, loadServiceList
 * fetches fresh info from the server, saves it back into the app and repopulates the grid through
 * loadDatas.
 */
package com.fenvelin.old.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.BaseFragment;
import com.fenvelin.old.JsonCallback;
import com.fenvelin.old.R;
import com.fenvelin.old.activity.EditServiceActivity;
import com.fenvelin.old.beans.Aggregate;
import com.fenvelin.old.beans.Service;
import com.fenvelin.old.util.DimensionUtil;
import com.fenvelin.old.views.result.InfoResult;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.worker.data.ServerSetting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * No layout resource is passed; onCreateView builds the view tree in code and hands it over
	 * through setLayout.
	 */
	public ServiceFragment() {
		super(null);
	}

	GridView gridView;

	/**
	 * Request code for the editor; onActivityResult matches on it to decide whether to refetch.
	 */
	public static final int ACTION_FLAG_EDIT = 8889;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = inflater.getContext();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// dip2px(1) is truncated to an int before being multiplied, so a fractional value such as
		// 1.5 becomes 1, and every padding and spacing multiple below is scaled from that
		// truncated figure.
		int dp = (int) DimensionUtil.dip2px(1);
		gridView = new GridView(context);
		gridView.setPadding(dp * 20, dp * 20, dp * 20, dp * 20);
		gridView.setNumColumns(2);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setGravity(Gravity.CENTER);
		gridView.setVerticalSpacing(dp * 30);
		gridView.setHorizontalSpacing(dp * 20);
		layout.addView(gridView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		setLayout(layout);

		return layout;
	}

	@Override
	public void onLayoutInflated(Context context, View layout) {
		// loadDatas and loadServiceList cast the grid's adapter to ServiceAdapter, so they depend
		// on the adapter having been set here first.
		gridView.setAdapter(new ServiceAdapter());
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the grid is rebuilt from the cached aggregate each time the
		// fragment becomes visible again, including on return from the editor.
		loadDatas();
	}

	private void loadDatas() {
		ServiceAdapter adapter = (ServiceAdapter) gridView.getAdapter();
		Aggregate info = BaseApp.getInstance().getSinfo();
		// The list is cleared before the copy, so repeated loads replace the contents instead of
		// appending duplicates.
		adapter.serviceList.clear();
		adapter.serviceList.addAll(info.serviceList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ServiceAdapter adapter = (ServiceAdapter) parent.getAdapter();
		// View type 1 is the trailing add cell, which has no Service behind it, so only the
		// existing list is sent; the other branch also sends the tapped service.
		if(1 == adapter.getItemViewType(position)){
			Intent i = new Intent();
			i.putParcelableArrayListExtra("EXITS_SERVICES", adapter.getAll());
			i.setClass(getActivity(), EditServiceActivity.class);
			startActivityForResult(i, ACTION_FLAG_EDIT);
		}else{
			Service item = adapter.getItem(position);
			Intent i = new Intent();
			i.putParcelableArrayListExtra("EXITS_SERVICES", adapter.getAll());
			i.putExtra("SERVICE", item);
			i.setClass(getActivity(), EditServiceActivity.class);
			startActivityForResult(i, ACTION_FLAG_EDIT);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ACTION_FLAG_EDIT:
			// Any other result code leaves the grid as it is.
			if (resultCode == Activity.RESULT_OK) {
				loadServiceList();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The grid is emptied before the request, so nothing stale shows behind the non-cancelable
	 * progress dialog. A null result counts as a network failure and a non-ok result as a server
	 * error; in both cases the grid stays empty. On success, the new info is saved first, because
	 * loadDatas reads from the saved aggregate.
	 */
	private void loadServiceList() {
		ServiceAdapter adapter = (ServiceAdapter) gridView.getAdapter();
		adapter.serviceList.clear();
		adapter.notifyDataSetChanged();
		BaseApp app = BaseApp.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", app.getToken());
		getAquery().ajax(
				ServerSetting.url("https://open.service.example/worker/v1/user/sinfo/get.do"),
				params,
				InfoResult.class,
				new JsonCallback<InfoResult>() {
					@Override
					public void callback(String url, InfoResult object,
							AjaxStatus status) {
						if (object == null) {
							showNetErrorDialog();
						} else {
							if (object.isOk()) {
								BaseApp.getInstance().saveInfo(object.data);
								loadDatas();
							} else {
								showServerErrorDialog();
							}
						}
					}
				}.progress(new StyledDialog(getActivity()).cancelable(false)
						.progress()));
	}

	class ViewHolder {
		TextView textServiceName;
		TextView textServiceDesc;
		TextView textServicePrice;
		View limitLabel;
		View primaryLabel;
	}

	/**
	 * Backs the grid with one cell per service plus one add cell at the end.
	 */
	class ServiceAdapter extends BaseAdapter {

		public ArrayList<Service> serviceList = new ArrayList<Service>();

		@Override
		public int getCount() {
			// For example, 3 services give 4 cells: positions 0–2 are services and position 3 is
			// the add cell.
			return serviceList.size() + 1;
		}

		@Override
		public Service getItem(int position) {
			// Valid only for service positions; calling it with the add cell's position would go
			// past the end of the list, so callers check the view type first.
			return serviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep recycled add cells from being handed to service positions, and
			// service cells from being handed to the add position.
			return 2;
		}

		// the extra cell after the last service is the "add service" button
		@Override
		public int getItemViewType(int position) {
			if(position==serviceList.size())
				return 1;
			return 0;
		}

		final int dp = (int) DimensionUtil.dip2px(1);
		/**
		 * One shared background with a white fill, a one-dp light gray stroke and square corners,
		 * used for the add cell and for each service cell's top area.
		 */
		final GradientDrawable topDrawable = new GradientDrawable();
		{
			topDrawable.setShape(GradientDrawable.RECTANGLE);
			topDrawable.setDither(false);
			topDrawable.setStroke(dp, 0xffdddddd);
			topDrawable.setColor(0xffffffff);
			topDrawable.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
		}

		/**
		 * Returns the adapter's own list, which is what gets put into the editor's Intent.
		 */
		public ArrayList<? extends Parcelable> getAll() {
			return serviceList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(getItemViewType(position) == 1){
				if(null == convertView){
					LinearLayout layout = new LinearLayout(parent.getContext());
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setGravity(Gravity.CENTER);
					layout.setBackgroundDrawable(topDrawable);
					ImageView imageView = new ImageView(parent.getContext());
					imageView.setImageResource(R.drawable.ic_findmore);
					layout.addView(imageView);
					TextView textView = new TextView(parent.getContext());
					textView.setText("添加服务");
					textView.setTextColor(0xffaaaaaa);
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					layout.addView(textView);
					
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
					// The add cell copies the measured height of the most recently inflated
					// service cell so it lines up with its neighbours; if no service cell has been
					// built yet, for example with an empty list, it falls back to 180 dp.
					if(null!=sampleView){
						params.height = sampleView.getMeasuredHeight();
					}else{
						params.height = 180*dp;
					}
					layout.setLayoutParams(params);
					convertView = layout;
				}
				return convertView;
			}
			ViewHolder holder;
			if (null == convertView) {
				Context context = parent.getContext();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_service_grid_item, null);
				TextView textServiceDesc = (TextView) convertView
						.findViewById(R.id.text_service_memo);
				TextView textServiceName = (TextView) convertView
						.findViewById(R.id.text_service_name);
				TextView textServicePrice = (TextView) convertView
						.findViewById(R.id.text_service_price);

				convertView.findViewById(R.id.layout_service_top)
						.setBackgroundDrawable(topDrawable);

				// Remembered only so the add cell can copy its height.
				sampleView = convertView;
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.textServiceDesc = textServiceDesc;
				holder.textServiceName = textServiceName;
				holder.textServicePrice = textServicePrice;
				holder.limitLabel = convertView
						.findViewById(R.id.text_limit_label);
				holder.primaryLabel = convertView
						.findViewById(R.id.text_primary_label);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Service item = getItem(position);
			// The limit flag chooses which stored price is shown: originalPrice when set,
			// displayPrice otherwise.
			boolean haveLimitPrice = item.limitPriceFlag;

			holder.textServiceName.setText(item.servceName);
			// Prices are stored in hundredths and scaled by 0.01. For example, 123456 formats as
			// "1,234.56" and 5000 as "50" (the optional decimals are dropped), each followed by
			// the fixed unit suffix.
			DecimalFormat dcf = new DecimalFormat("#,###,##0.##元/场");
			holder.textServicePrice.setText(dcf
					.format((haveLimitPrice ? item.originalPrice
							: item.displayPrice) * 0.01));
			holder.textServiceDesc.setText(item.serverMemo);
			// The limit label is shown only together with the limit-price branch above, and the
			// primary label follows primaryPriceFlag independently.
			holder.limitLabel
					.setVisibility(haveLimitPrice ? View.VISIBLE : View.GONE);
			holder.primaryLabel
					.setVisibility(item.primaryPriceFlag ? View.VISIBLE
							: View.GONE);
			return convertView;
		}

		View sampleView;

	}
}
