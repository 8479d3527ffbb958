/*
 * Shows the service provinces and cities a worker can choose, and saves the checked cities to the
 * server. On inflation, loadProvince requests the city list from the server and groups it by
 * province. If that fails, it reads a bundled asset instead. setupProvince then rebuilds
 * contentLayout with one section for each province that has cities in the cached areaList, and
 * checks those cities. The add button appends sections for other provinces, and the save button
 * posts the checked city ids; on success updateArea copies the checked cities back into the cached
 * areaList. contentLayout's children, each tagged with a province name, and the cityViews list are
 * the state these methods share.
 */
package com.fenvelin.old.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.fenvelin.old.AppUtil;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.BaseFragment;
import com.fenvelin.old.JsonCallback;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.City;
import com.fenvelin.old.beans.Province;
import com.fenvelin.old.util.DimensionUtil;
import com.fenvelin.old.util.JsonUtil;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.widget.StyledDialog;
import com.pritaria.widget.CheckableTextView;
import com.pritaria.widget.FlowLayout;
import com.fenvelin.worker.data.ServerSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaFragment extends BaseFragment {

	/**
	 * One dip converted to pixels and truncated to int; every padding, spacing and stroke width
	 * here is a multiple of it, e.g. dp * 30 is 30 dip of top padding.
	 */
	final int dp = (int) DimensionUtil.dip2px(1);
	/**
	 * Every city label created so far, in creation order; saveArea reads checked states from this
	 * list rather than from the view tree.
	 */
	List<CheckableTextView> cityViews = new ArrayList<CheckableTextView>();
	/**
	 * Province name mapped to its cities, set only in loadProvince's callback; while it is null,
	 * getUnAddProvinceItems returns an empty list and the add button shows the "all added" toast.
	 */
	HashMap<String, ArrayList<City>> allProvinces;

	LinearLayout contentLayout;
	View buttonAdd, buttonSave;
	ListDialog listDialog;

	public AreaFragment() {
		super(R.layout.fragment_area);
	}

	@Override
	public void onLayoutInflated(final Context context, View layout) {
		contentLayout = (LinearLayout) layout.findViewById(R.id.layout_areas);
		buttonAdd = layout.findViewById(R.id.button_add);
		buttonSave = layout.findViewById(R.id.button_save);
		buttonAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is built once and reused, but its items are recomputed on every click
				// because the sections shown change as provinces are added.
				if (listDialog == null) {
					listDialog = new ListDialog(getActivity());
					listDialog.setOnItemSelectListener(onMenuSelectListener);
				}
				List<ListDialogItem> items = getUnAddProvinceItems();
				if (items.isEmpty())
					AppUtil.toast(getActivity(), "您已添加所有开放的服务省份");
				else {
					listDialog.setListItems(items);
					listDialog.show();
				}
			}
		});
		buttonSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveArea();
			}
		});
		loadProvince(context);
	}

	private TextView makeProvinceView(Context context) {
		TextView titleView = new TextView(context);
		titleView.setPadding(dp * 0, dp * 30, 0, dp * 0);
		titleView.setTextColor(0xFF888888);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		return titleView;
	}

	/**
	 * Appends a section for the chosen province with all of its cities unchecked, built in the
	 * same order as setupProvince: title at child 0, divider at 1, city flow layout at 2, which
	 * updateArea depends on.
	 */
	final ListDialog.OnItemSelectListener onMenuSelectListener = new ListDialog.OnItemSelectListener() {
		@Override
		public void onItemSelect(Dialog dialog, ListDialogItem menuItem) {
			dialog.dismiss();
			ListItem item = (ListItem) menuItem;
			final Context context = getActivity();

			LinearLayout provinceLayout = new LinearLayout(context);
			provinceLayout.setOrientation(LinearLayout.VERTICAL);
			// The tag holds the province name as a String; getUnAddProvinceItems and updateArea
			// cast it back to find which provinces are on screen.
			provinceLayout.setTag(item.province);

			TextView rovinceText = makeProvinceView(context);
			rovinceText.setText(item.province);
			provinceLayout.addView(rovinceText);

			provinceLayout.addView(makeDivier(context));

			FlowLayout flowLayout = makeCityLayout(context);
			provinceLayout.addView(flowLayout);
			ArrayList<City> provinceCities = item.cities;
			for (City city : provinceCities) {
				CheckableTextView cityText = makeCityView(context);
				cityText.setText(city.city);
				cityText.setTag(city);
				flowLayout.addView(cityText);
				cityViews.add(cityText);
			}
			contentLayout.addView(provinceLayout);
		}
	};

	// 构建城市标签流局部
	private FlowLayout makeCityLayout(Context context) {
		FlowLayout flowLayout = new FlowLayout(context);
		flowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		flowLayout.setPadding(0, dp * 10, 0, 0);
		flowLayout.setRowSpace(dp * 10);
		flowLayout.setColumSpace(dp * 10);
		return flowLayout;
	}

	// 构建城市选择标签
	private CheckableTextView makeCityView(Context context) {
		CheckableTextView cityView = new CheckableTextView(context);
		// ColorStateList uses the first entry that matches, so the checked entry must come before
		// the empty catch-all: checked text is 0xFF666666, anything else 0xFFDDDDDD.
		ColorStateList color = new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_checked }, new int[] {} },
				new int[] { 0xFF666666, 0xFFDDDDDD });
		cityView.setTextColor(color);
		cityView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		cityView.setPadding(dp * 20, dp * 8, dp * 20, dp * 8);
		StateListDrawable drawable = new StateListDrawable();
		// As with the text color, the checked state is added before the empty state set, which
		// matches every state and would otherwise hide it.
		drawable.addState(new int[] { android.R.attr.state_checked },
				makeRedCityDrawable());
		drawable.addState(new int[] {}, makeGrayCityDrawable());
		cityView.setBackgroundDrawable(drawable);
		return cityView;
	}

	private GradientDrawable makeRedCityDrawable() {
		GradientDrawable cityDrawable = new GradientDrawable();
		cityDrawable.setShape(GradientDrawable.RECTANGLE);
		cityDrawable.setDither(false);
		cityDrawable.setStroke(dp, 0xFFFF5F19);
		cityDrawable.setColor(0x44F56455);
		return cityDrawable;
	}

	private GradientDrawable makeGrayCityDrawable() {
		GradientDrawable cityDrawable = new GradientDrawable();
		cityDrawable.setShape(GradientDrawable.RECTANGLE);
		cityDrawable.setDither(false);
		cityDrawable.setStroke(dp, 0xFFDDDDDD);
		cityDrawable.setColor(0xFFFFFFFF);
		return cityDrawable;
	}

	// 加载省市列表，失败时使用本地数据
	private void loadProvince(final Context context) {
		AjaxCallback<LocaleProvinceResult> callback = new JsonCallback<LocaleProvinceResult>() {

			@Override
			protected LocaleProvinceResult transform(String url,
					Class<LocaleProvinceResult> type, String encoding,
					byte[] data, AjaxStatus status) {
				LocaleProvinceResult localeResult = null;
				// A null body yields a null result, so the callback falls back to the bundled
				// province list.
				if (data != null) {
					ProvinceResult result;
					try {
						String json = new String(data, encoding);
						result = JsonUtil.gsonParse(json, ProvinceResult.class);
					} catch (Exception e) {
						AQUtility.debug(e);
						// Parse failure also returns null and leads to the same fallback.
						return localeResult;
					}
					if (result == null || result.rows == null)
						return localeResult;
					HashMap<String, ArrayList<City>> dataMap = new HashMap<String, ArrayList<City>>();
					// Groups rows by province while keeping row order, e.g. rows for provinces A,
					// A, B give A with two cities and B with one.
					for (City city : result.rows) {
						ArrayList<City> arrayList = dataMap.get(city.province);
						if (arrayList == null) {
							arrayList = new ArrayList<City>();
							dataMap.put(city.province, arrayList);
						}
						arrayList.add(city);
					}
					localeResult = new LocaleProvinceResult();
					// Copies the server's state and message so isOk in the callback reflects the
					// real response.
					localeResult.state(result.getState(), result.getMessage());
					localeResult.data = dataMap;
				}
				return localeResult;
			}

			@Override
			public void callback(String url, LocaleProvinceResult object,
					AjaxStatus status) {
				// Any null or non-ok result switches to the asset data; setupProvince runs in both
				// cases.
				if (object != null && object.isOk())
					allProvinces = object.data;
				else
					allProvinces = loadLocaleProvince();
				setupProvince(context);
			}
		};

		AQuery aquery = getAquery();
		String url = ServerSetting.url("https://open.service.example/worker/v1/city/all/get.do");
		// The progress dialog cannot be cancelled, so the screen stays blocked until the request
		// completes.
		aquery.ajax(url, LocaleProvinceResult.class, callback).progress(
				new StyledDialog(context).progress().cancelable(false));
	}

	class ProvinceResult extends ViewResult {
		List<City> rows;
	}

	class LocaleProvinceResult extends ViewResult {
		HashMap<String, ArrayList<City>> data;
	}

	/**
	 * Only the first line of areas.json is read, so the asset must hold the whole JSON on one line
	 * in LocaleProvinceResult's shape, with the map in its data field; on IOException the method
	 * returns null.
	 */
	private HashMap<String, ArrayList<City>> loadLocaleProvince() {
		InputStream is = null;
		HashMap<String, ArrayList<City>> data = null;
		try {
			is = getResources().getAssets().open("areas.json");
			BufferedReader bis = new BufferedReader(new InputStreamReader(is));
			String line = bis.readLine();
			LocaleProvinceResult localeProvinceResult = JsonUtil.gsonParse(
					line, LocaleProvinceResult.class);
			bis.close();
			data = localeProvinceResult.data;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	// 构建分割线
	private View makeDivier(Context context) {
		View divier = new View(context);
		divier.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		divier.setBackgroundColor(0xFFDDDDDD);
		return divier;
	}

	// 获取未用的省份
	private List<ListDialogItem> getUnAddProvinceItems() {
		// Returns one item for each province in allProvinces that has no section yet, found by
		// comparing each section's tag with the map key; the order follows HashMap iteration.
		List<ListDialogItem> items = new ArrayList<ListDialogItem>();
		if (allProvinces != null) {
			int childCount = contentLayout.getChildCount();
			for (Map.Entry<String, ArrayList<City>> entry : allProvinces.entrySet()) {
				boolean find = false;
				for (int i = 0; i < childCount; i++) {
					View child = contentLayout.getChildAt(i);
					String province = (String) child.getTag();
					if (province.equals(entry.getKey())) {
						find = true;
						break;
					}
				}
				if (!find)
					items.add(new ListItem(entry.getKey(), entry.getValue()));
			}
		}
		return items;
	}

	// 创建菜单对象
	class ListItem implements ListDialogItem {
		final String province;
		final ArrayList<City> cities;

		public ListItem(String province, ArrayList<City> cities) {
			this.province = province;
			this.cities = cities;
		}

		@Override
		public String getTextShow() {
			return province;
		}

		@Override
		public int getTextColor() {
			return 0xFF666666;
		}
	}

	private void saveArea() {
		// Each checked id is followed by a comma, e.g. ids 3 and 7 give "3,7,", and no checked
		// city gives an empty string.
		StringBuilder sbb = new StringBuilder();
		for (CheckableTextView cityView : cityViews) {
			if (cityView.isChecked()) {
				City city = (City) cityView.getTag();
				sbb.append(city.id);
				sbb.append(",");
			}
		}

		HashMap<String, String> params = new HashMap<String, String>();
		// The session token comes from the application singleton and is sent with the city list.
		params.put("token", BaseApp.getInstance().getToken());
		params.put("cityIds", sbb.toString());
		AjaxCallback<ViewResult> callback = new JsonCallback<ViewResult>() {
			@Override
			public void callback(String url, ViewResult object, AjaxStatus status) {
				if (object == null)
					showNetErrorDialog();
				else if (object.isOk()) {
					AppUtil.toast(getActivity(), "操作成功");
					// The cached area list changes only after the server reports success, so a
					// failed save leaves the cache as it was.
					updateArea();
				} else {
					showServerErrorDialog();
				}
			}
		};
		getAquery().ajax(ServerSetting.url("https://open.service.example/worker/v1/city/update.do"), params, ViewResult.class,
				callback).progress(
				new StyledDialog(getActivity()).progress().cancelable(false));
	}

	// 将视图的数据存储到缓存中
	private void updateArea() {
		// Rebuilds the cached area list from what is on screen, one Province for each section.
		ArrayList<Province> areaList = new ArrayList<Province>();
		int childCount = contentLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			Province province = new Province();
			ArrayList<City> cities = new ArrayList<City>();
			ViewGroup child = (ViewGroup) contentLayout.getChildAt(i);
			province.province = (String) child.getTag();
			province.list = cities;
			// Child 2 is the flow layout, after the title at 0 and the divider at 1.
			FlowLayout flowLayout = (FlowLayout) child.getChildAt(2);
			// Walking backwards stores each province's cities in reverse display order.
			for (int j = flowLayout.getChildCount() - 1; j >= 0; j--) {
				CheckableTextView cityView = (CheckableTextView) flowLayout
						.getChildAt(j);
				if (cityView.isChecked()) {
					City city = (City) cityView.getTag();
					cities.add(city);
				}
			}
			// Sections with nothing checked are left out, so setupProvince hides them on the next
			// rebuild.
			if (!cities.isEmpty())
				areaList.add(province);
		}
		BaseApp.getInstance().getSinfo().areaList = areaList;
	}

	// 将服务器的省市信息赋予到视图
	private void setupProvince(Context context) {
		// cityViews is cleared together with the layout, so saveArea only walks the views on screen.
		contentLayout.removeAllViews();
		cityViews.clear();
		// For each province it collects the cached city names, and it builds a section only if
		// that list is non-empty.
		for (Map.Entry<String, ArrayList<City>> entry : allProvinces.entrySet()) {
			List<String> cities = new ArrayList<String>();
			boolean existProvince = false;
			// Provinces are matched by name, and the first cached match is used.
			for (Province province : BaseApp.getInstance().getSinfo().areaList) {
				if (province.province.equals(entry.getKey())) {
					for (City city : province.list)
						cities.add(city.city);
					break;
				}
			}
			if (!cities.isEmpty())
				existProvince = true;
			if (!existProvince)// 没有已选城市的省份不显示
				continue;

			LinearLayout provinceLayout = new LinearLayout(context);
			provinceLayout.setOrientation(LinearLayout.VERTICAL);
			provinceLayout.setTag(entry.getKey());

			TextView rovinceText = makeProvinceView(context);
			rovinceText.setText(entry.getKey());
			provinceLayout.addView(rovinceText);

			provinceLayout.addView(makeDivier(context));

			FlowLayout flowLayout = makeCityLayout(context);
			provinceLayout.addView(flowLayout);
			ArrayList<City> provinceCities = entry.getValue();
			for (City city : provinceCities) {
				CheckableTextView cityText = makeCityView(context);
				cityText.setText(city.city);
				cityText.setTag(city);
				// Cities are matched by name rather than id, so a label is checked whenever its
				// name appears in this province's cached list.
				if (cities.contains(city.city))
					cityText.setChecked(true);
				flowLayout.addView(cityText);
				cityViews.add(cityText);
			}
			contentLayout.addView(provinceLayout);
		}
	}
}
