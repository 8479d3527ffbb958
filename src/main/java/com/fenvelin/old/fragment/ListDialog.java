/*
 * Themed dialog listing ListDialogItem rows as text in each item's own color, and passing the
 * tapped item to an OnItemSelectListener. onCreate builds the ListView, while onStart sets
 * padding, width and a fresh adapter. So setListItems before the dialog starts only stores the
 * list, and later calls refresh the adapter. The listener decides whether to dismiss the dialog.
 */
package com.fenvelin.old.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelin.old.R;
import com.fenvelin.old.util.DimensionUtil;

import java.util.Arrays;
import java.util.List;

public class ListDialog extends Dialog implements OnItemClickListener {

	private ListView listView;
	private OnItemSelectListener onMenuSelectListener;
	BaseAdapter menuAdapter;
	List<ListDialogItem> items = null;

	/**
	 * Both private constructors apply the same style as the public one.
	 */
	private ListDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.year_pick_dialog_style);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
	}

	private ListDialog(Context context, int theme) {
		super(context, R.style.year_pick_dialog_style);
	}

	public ListDialog(Context context) {
		super(context, R.style.year_pick_dialog_style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.listView = new ListView(getContext());
		listView.setDivider(new ColorDrawable(0xFFDDDDDD));
		listView.setDividerHeight(1);
		listView.setBackgroundColor(0xFFFFFFFF);
		setContentView(listView);
	}

	@Override
	protected void onStart() {
		// dp is pixels per dip, and dp10 is ten dips truncated to int. The list is 140 dips
		// narrower than the screen: at 3 px per dip on a 1080 px screen, dp10 = 30 and width =
		// 1080 - 420 = 660 px. A new adapter is set each time onStart runs, reading the current
		// items.
		super.onStart();
		// 10dp左右的支持
		final float dp = DimensionUtil.dip2px(1);
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1,
				-2);
		final int dp10 = (int) (10 * dp);
		listView.setPadding(dp10 * 2, dp10, dp10 * 2, dp10);
		listView.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels
				- dp10 * 7 * 2, -2));
		listView.setOnItemClickListener(this);
		listView.setAdapter(this.menuAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView;
				if (convertView == null) {
					textView = new TextView(parent.getContext());
					convertView = textView;
					textView.setTextColor(0xFF444444);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setPadding(dp10 * 2, dp10, dp10 * 2, dp10);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					textView.setLayoutParams(lp);
				} else {
					textView = (TextView) convertView;
				}
				ListDialogItem item = items.get(position);
				// Overrides the default color set when the view was created, so recycled rows take
				// each item's color.
				textView.setTextColor(item.getTextColor());
				textView.setText(item.getTextShow());
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				// A null list shows an empty dialog rather than failing.
				return items == null ? 0 : items.size();
			}
		});
	}

	public OnItemSelectListener getOnItemSelectListener() {
		return onMenuSelectListener;
	}

	public void setOnItemSelectListener(
			OnItemSelectListener onMenuSelectListener) {
		this.onMenuSelectListener = onMenuSelectListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored without a listener; position indexes items directly.
		if (onMenuSelectListener != null) {
			onMenuSelectListener.onItemSelect(this, items.get(position));
		}
	}

	public void setListItems(ListDialogItem[] items) {
		// Arrays.asList wraps the array without copying, so later writes to the array show after
		// the next refresh.
		setListItems(Arrays.asList(items));
	}

	/**
	 * Stores the reference as given; the refresh only happens once onStart has created the
	 * adapter.
	 */
	public void setListItems(List<ListDialogItem> items) {
		this.items = items;
		if (this.menuAdapter != null) {
			this.menuAdapter.notifyDataSetChanged();
		}
	}

	public interface OnItemSelectListener {
		void onItemSelect(Dialog dialog, ListDialogItem item);
	}
}
