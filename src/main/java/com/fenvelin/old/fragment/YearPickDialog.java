/*
 * Shows a popup list of four years around the current one, placed just below an anchor view that
 * sits under the title bar. The dialog's content is a full-screen frame, so taps outside the list
 * dismiss it. Picking a row reports the year label and its number to the listener, but does not
 * dismiss the dialog. onCreate reads anchor, which only the public constructor sets.
 */
package com.fenvelin.old.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelin.old.R;
import com.fenvelin.old.util.DimensionUtil;

import java.util.Calendar;

public class YearPickDialog extends Dialog{

	View anchor;
	final float dp = DimensionUtil.dip2px(1);
	
	@SuppressWarnings("unused")
	private YearPickDialog(Context context, int theme) {
		super(context, R.style.year_pick_dialog_style);
	}

	@SuppressWarnings("unused")
	private YearPickDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.year_pick_dialog_style);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
	}

	OnYearPickListener onYearPickListener;
	
	/**
	 * The only public way to build the dialog; it stores the anchor and listener that onCreate and
	 * the row clicks use.
	 */
	public YearPickDialog(Context context, View anchor, OnYearPickListener onYearPickListener) {
		super(context, R.style.year_pick_dialog_style);
		this.anchor = anchor;
		this.onYearPickListener = onYearPickListener;
	}
	
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		listView = new ListView(getContext());
		listView.setDivider(new ColorDrawable(0xffdddddd));
		listView.setDividerHeight(1);
		listView.setBackgroundColor(0xffffffff);
		
		Resources resources = getContext().getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		FrameLayout view = new FrameLayout(getContext());
		// The list is fixed at 100 dp wide and wraps its height.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)DimensionUtil.dip2px(100), FrameLayout.LayoutParams.WRAP_CONTENT);
		// getBottom is measured relative to the anchor's parent, so the title bar height is added
		// to place the list below the anchor on screen.
		lp.topMargin = anchor.getBottom() + resources.getDimensionPixelSize(R.dimen.title_height);
		lp.leftMargin = 0;
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		view.addView(listView, lp);
		// Only clicks on the frame outside the list reach this listener; taps on rows are handled
		// by the list.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Sizing the content to the full display makes the click-to-dismiss frame cover the whole
		// screen.
		setContentView(view, new FrameLayout.LayoutParams(dm.widthPixels, dm.heightPixels));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The years are recomputed each time the dialog starts, so they track the current calendar
		// year.
		Calendar c = Calendar.getInstance();
		int currentYear = c.get(Calendar.YEAR);
		// For a current year Y, the rows are Y-1, Y, Y+1 and Y+2, in that order.
		final int[] values = new int[]{currentYear-1, currentYear, currentYear+1, currentYear+2};
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(null != onYearPickListener){
					// The label is the number with the year suffix appended; the listener decides
					// whether to dismiss.
					onYearPickListener.onYearPick(YearPickDialog.this, values[position]+"年", values[position]);
				}
			}
		
		});
		
		listView.setAdapter(new BaseAdapter(){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv;
				if(null==convertView){
					tv = new TextView(parent.getContext());
					convertView = tv;
					tv.setTextColor(0xff444444);
					tv.setGravity(Gravity.CENTER);
					// 20 dp of horizontal padding and 10 dp of vertical padding, each truncated to
					// whole pixels.
					tv.setPadding((int)(dp*20), (int)(dp*10), (int)(dp*20), (int)(dp*10));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				}else{
					tv = (TextView)convertView;
				}
				tv.setText(values[position]+"年");
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				// getView reads values directly, so this placeholder is not needed for display.
				return null;
			}
			
			@Override
			public int getCount() {
				return values.length;
			}
		});
	}
	
}
