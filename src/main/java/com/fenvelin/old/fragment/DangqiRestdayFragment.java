/*
 * Shows one month as a Sunday-first calendar grid in which the user marks days as rest days, then
 * sends the changes to the server. setArguments sets the month, indexes the schedule beans by day
 * of month and rebinds GridAdapter. Each cell's ViewHolder keeps the server's scheduleType next to
 * a pending editType. Bound in-month holders are grouped by weekday in holderGroup, which the
 * header taps, the update button and onSave all read. onSave posts single changed days, and
 * onConfirm posts weekly rest days picked in RestdayDailog; the shared calendar field is moved by
 * setArguments, setTime and getView alike.
 */
package com.fenvelin.old.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.AppUtil;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.BaseFragment;
import com.fenvelin.old.JsonCallback;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.ScheduleInfoBean;
import com.fenvelin.old.util.CalendarUtil;
import com.fenvelin.old.util.UserPreference;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.widget.RestdayDailog;
import com.fenvelin.old.widget.RestdayDailog.OnConfirmListener;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.worker.data.ServerSetting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DangqiRestdayFragment extends BaseFragment implements OnItemClickListener, DataOperation, OnConfirmListener{
	
	GridView monthGrid;
	Calendar calendar;
	GridAdapter gridAdapter;
	TextView textDate;
	/**
	 * Day of month to bean for the shown month, or null when setArguments got no list.
	 */
	SparseArray<ScheduleInfoBean> data;
	
	/**
	 * Key is Calendar.DAY_OF_WEEK (1 is Sunday). Holds only current-month cells bound by this
	 * adapter generation, and is replaced on every notifyDataSetChanged. It exists
	 * from the start, as the first layout's getView fills it before any data change.
	 */
	SparseArray<List<ViewHolder>> holderGroup = new SparseArray<List<ViewHolder>>(7);
	
	/**
	 * Creates the dialog once and reuses it. A weekday is pre-checked when at least one of its
	 * bound in-month holders has server scheduleType 1; the break adds each group key (a
	 * DAY_OF_WEEK) once at most.
	 */
	final OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(restdayDialog == null) {
				restdayDialog = new RestdayDailog(getActivity());
				restdayDialog.setOnConfirmListener(DangqiRestdayFragment.this);
			}
			List<RestdayDailog.Weekday> weekdays = new ArrayList<RestdayDailog.Weekday>();
			for(int i = holderGroup.size() - 1; i >= 0; i--) {
				List<ViewHolder> group = holderGroup.valueAt(i);
				for(ViewHolder holder : group) {
					if(holder.scheduleType == 1) {
						int key = holderGroup.keyAt(i);
						weekdays.add(RestdayDailog.Weekday.valueOf(key));
						break;
					}
				}
			}
			restdayDialog.setChecks(weekdays);
			restdayDialog.show();
		}
	};
	
	/**
	 * Created lazily by onClickListener; onConfirm reads its checks back.
	 */
	RestdayDailog restdayDialog;
	
	public DangqiRestdayFragment() {
		super(R.layout.fragment_dangqi_restday);
	}

	/**
	 * Builds the seven header labels Sunday-first, each tagged with its Calendar.DAY_OF_WEEK value
	 * (1 to 7), so onWeekClickListener can look up holderGroup directly by tag. Zero width with
	 * weight 1 splits the row evenly, and indexes 0 and 6 (Sunday, Saturday) are greyed.
	 */
	@Override
	public void onLayoutInflated(Context context, View layout) {
		LinearLayout weekDay = (LinearLayout) findViewById(R.id.weekday);
		int[] values = {1, 2, 3, 4, 5, 6, 7};
		String[] weekdays = {"日", "一", "二", "三", "四", "五", "六"};
		for(int i = 0; i < weekdays.length; i++) {
			String weekday = weekdays[i];
			TextView text = new TextView(context);
			text.setText(weekday);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text.setTextColor(i == 0 || i == 6 ? 0xFFAAAAAA : 0xFF545454);
			text.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			text.setLayoutParams(lp);
			text.setTag(values[i]);
			weekDay.addView(text);
			text.setOnClickListener(onWeekClickListener);
		}
		
		calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		
		monthGrid = (GridView) findViewById(R.id.month_grid_view);
		// GridAdapter's constructor calls setTime, which moves this calendar back to the start of
		// its first grid row.
		monthGrid.setAdapter(gridAdapter = new GridAdapter(calendar));
		monthGrid.setOnItemClickListener(this);
		
		textDate = (TextView) findViewById(R.id.text_date);
		
		findViewById(R.id.button_update).setOnClickListener(onClickListener);
	}
	
	/**
	 * month is zero-based like Calendar.MONTH, hence month + 1 in the title. The day is set to 1
	 * before setTime because setTime takes DAY_OF_WEEK as the weekday of the month's first day.
	 * Only each bean's day of month is kept, so a later bean for the same day replaces an earlier
	 * one. notifyDataSetChanged then resets holderGroup and rebinds every cell.
	 */
	public void setArguments(int year, int month, List<ScheduleInfoBean> data) {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		gridAdapter.setTime(calendar);
		
		
		textDate.setText(String.format("%d年%d月", year, month + 1));

		if(data == null) {
			this.data = null;
		} else {
			this.data = new SparseArray<ScheduleInfoBean>(data.size());
			
			for(ScheduleInfoBean scheduleInfoBean : data) {
				calendar.setTimeInMillis(scheduleInfoBean.workerSchedule.date);
				this.data.append(calendar.get(Calendar.DAY_OF_MONTH), scheduleInfoBean);
			}
		}
		gridAdapter.notifyDataSetChanged();
	}
	
	/**
	 * One grid cell's views and state. scheduleType is the server value (-1 without a bean) and
	 * editType the pending value, where 0 locks the cell against every edit method.
	 */
	class ViewHolder {
		View content;
		TextView textDay;
		TextView textLunar;
		
		long time;
		
		int weekday;
		boolean sameMonth;
		ScheduleInfoBean data;
		int scheduleType;
		int editType = -1;

		public ViewHolder(View content) {
			this.content = content;
			textLunar = (TextView) content.findViewById(R.id.text_lunar);
			textDay = (TextView) content.findViewById(R.id.text_day);
		}
		/**
		 * 设置数据，不调{@link #ajustAppearance()}
		 * 
		 * @param data
		 */
		public void setData(ScheduleInfoBean data) {
			this.data = data;
			// Rebinding copies scheduleType into editType, so pending edits for this holder are
			// dropped; for type 0 editType keeps its old value but is never shown or saved.
			if(data != null) {
				scheduleType = data.workerSchedule.scheduleType;
			} else {
				scheduleType = -1;
			}
			if(scheduleType != 0) {
				editType = scheduleType;
			}
		}
		
		/**
		 * Out-of-month cells show white with hidden text, and locked type 0 cells always render as
		 * 0 whatever editType holds.
		 */
		public void ajustAppearance() {
			int visiable = sameMonth? View.VISIBLE:View.INVISIBLE;
			textDay.setVisibility(visiable);
			textLunar.setVisibility(visiable);
			if(!sameMonth) {
				content.setBackgroundColor(0xFFFFFFFF);
			} else {
				applyType(scheduleType != 0? editType : 0);
			}
		}
		
		/**
		 * 调用之前需要判断sameMonth
		 * @param type
		 * @see ViewHolder#ajustAppearance()
		 */
		private void applyType(int type) {
			// -1 gives white with dark text, 0 red with white text, and 1 or any other value grey.
			switch (type) {
			case -1:
				content.setBackgroundColor(0xffffffff);
				textDay.setTextColor(0xFF545454);
				textLunar.setTextColor(0xFFAAAAAA);
				break;
			case 0:
				content.setBackgroundColor(0xffff4444);
				textDay.setTextColor(0xFFFFFFFF);
				textLunar.setTextColor(0xFFFFFFFF);
				break;
			case 1:
				content.setBackgroundColor(0xffdddddd);
				textDay.setTextColor(0xFF545454);
				textLunar.setTextColor(0xFFAAAAAA);
				break;
			default:
				content.setBackgroundColor(0xffdddddd);
				textDay.setTextColor(0xFF545454);
				textLunar.setTextColor(0xFFAAAAAA);
				break;
			}
		}
		
		/**
		 * @see ViewHolder#ajustAppearance()
		 */
		public void toggleRestDay() {
			// Flips editType between 1 and -1, so a server value of 2 steps 2 to 1, then 1 to -1.
			if(sameMonth && scheduleType != 0) {
				editType = editType == 1? -1 : 1;
				applyType(editType);
			}
		}
		
		/**
		 * 直接修改editType
		 * 
		 * @param weekday
		 * @see ViewHolder#ajustAppearance()
		 */
		public void checkWeekday(int weekday) {
			// Marks only when the holder's weekday matches the argument.
			if(sameMonth && scheduleType != 0 && this.weekday == weekday) {
				editType = 1;
				applyType(editType);
			}
		}
		
		/**
		 * 直接修改editType
		 * 
		 * @param weekday
		 * @see ViewHolder#ajustAppearance()
		 */
		public void uncheckWeekday(int weekday) {
			// The weekday argument is not compared here; onWeekClickListener only calls this on
			// holders of the tapped weekday group.
			if(sameMonth && scheduleType != 0) {
				editType = -1;
				applyType(editType);
			}
		}
	}
	
	/**
	 * Rows always start on Sunday: weekday is the first day's DAY_OF_WEEK, weeks the row count and
	 * visibleFirstDayTime the first visible cell.
	 */
	class GridAdapter extends BaseAdapter {
		int year, month;
		long time;
		int lunarMonth;
		int lunarYear;
		int weekday;
		int weeks;
		
		private long visibleFirstDayTime;
		
		ViewHolder firstDayHolder;
		
		
		
		public GridAdapter(Calendar calendar) {
			setTime(calendar);
		}
		
		/**
		 * Changes the passed calendar, leaving it on the first row's Sunday. For a first day on
		 * Wednesday (DAY_OF_WEEK 4) it steps back 3 days.
		 */
		public void setTime(Calendar calendar) {
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			time = calendar.getTimeInMillis();
			
			this.year = year;
			this.month = month;
			
			weekday = calendar.get(Calendar.DAY_OF_WEEK);
			int fullDays = (weekday - 1) + CalendarUtil.getDaysOfMonth(month);
			// Leading blanks plus days of the month, rounded up to whole rows: a 31-day month
			// starting on Wednesday gives 3 + 31 = 34, so 5 weeks and 35 cells.
			weeks = (int) Math.ceil(fullDays * (1/7.0));
			
			CalendarUtil calendarUtil = new CalendarUtil(calendar);
			lunarMonth = calendarUtil.getLuchMonth();
			lunarYear = calendarUtil.getLuchYear();
			
			calendar.add(Calendar.DAY_OF_YEAR, -(weekday - 1));
			visibleFirstDayTime = calendar.getTime().getTime();
		}
		
		@Override
		public int getCount() {
			return weeks * 7;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each cell's date is derived from its position, adding days from visibleFirstDayTime;
			// Calendar.add carries into the next month, and this leaves the shared calendar on
			// that date.
			calendar.setTimeInMillis(visibleFirstDayTime);
			calendar.add(Calendar.DAY_OF_MONTH, position);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int weekday = calendar.get(Calendar.DAY_OF_WEEK);
			boolean sameMonth = month == this.month;
			
			ViewHolder viewHolder;
			if(convertView == null) {
				convertView = getLayoutInflater(getArguments()).inflate(R.layout.layout_dangqi_grid_item, null);
				viewHolder = new ViewHolder(convertView);
				// The tag lets recycled views and onItemClick find the holder again.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Holders join a weekday group each time they are bound, leaving any group they were
			// in before, so recycled views follow their current position and weekday.
			for(int i = 0; i < holderGroup.size(); i++) {
				holderGroup.valueAt(i).remove(viewHolder);
			}
			// Only in-month cells join a group, keyed by DAY_OF_WEEK; weeks is the most cells one
			// weekday can have.
			if(sameMonth) {
				List<ViewHolder> group = holderGroup.get(weekday);
				if(group == null) {
					group = new ArrayList<DangqiRestdayFragment.ViewHolder>(weeks);
					
					group.add(viewHolder);
					holderGroup.append(weekday, group);
				} else {
					group.add(viewHolder);
				}
			}
			// onSave sends this value, which keeps the time of day carried in visibleFirstDayTime.
			viewHolder.time = calendar.getTimeInMillis();
			viewHolder.weekday = weekday;
			viewHolder.sameMonth = sameMonth;
			
			if(viewHolder.sameMonth) {
				String dayText = String.valueOf(day);
				viewHolder.textDay.setText(dayText);
				
				CalendarUtil calendarUtil = new CalendarUtil(calendar);
				
				viewHolder.textLunar.setText(calendarUtil.getDay());
				
				if(day == 1) {
					firstDayHolder = viewHolder;
				}
			}
			
			// Out-of-month cells and missing data bind null, which setData turns into scheduleType
			// -1.
			ScheduleInfoBean scheduleInfoBean = null;
			if(viewHolder.sameMonth && DangqiRestdayFragment.this.data != null) {
				scheduleInfoBean = DangqiRestdayFragment.this.data.get(day);
			}
			viewHolder.setData(scheduleInfoBean);
			viewHolder.ajustAppearance();
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			// The map is replaced before super so the next binding pass fills groups only from
			// cells bound for the new data.
			holderGroup = new SparseArray<List<ViewHolder>>(7);
			
			super.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// toggleRestDay itself ignores out-of-month and type 0 cells.
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.toggleRestDay();
	}
	
	/**
	 * True when each holder is locked (type 0) or already edited to 1; an empty group also gives
	 * true.
	 */
	private boolean isWeekdayChecked(List<ViewHolder> group) {
		for(int i = 0, size = group.size(); i < size; i++) {
			ViewHolder holder = group.get(i);
			if(!(holder.scheduleType == 0 || holder.editType == 1)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * A header tap toggles its whole column: if all are checked every cell goes to -1, otherwise
	 * every matching cell goes to 1. A column with editTypes 1, 1, -1 becomes 1, 1, 1; group is
	 * null when no in-month cell of that weekday is bound.
	 */
	OnClickListener onWeekClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Integer weekday = (Integer) v.getTag();
			List<ViewHolder> group = holderGroup.get(weekday);
			if(group != null) {
				if(isWeekdayChecked(group)) {
					for(int i = 0, size = group.size(); i < size; i++) {
						ViewHolder holder = group.get(i);
						holder.uncheckWeekday(weekday);
					}
				} else {
					for(int i = 0, size = group.size(); i < size; i++) {
						ViewHolder holder = group.get(i);
						holder.checkWeekday(weekday);
					}
				}
			}
		}
	};

	/**
	 * Sends only changed, unlocked days: +time when the pending value is 1 and -time otherwise. A
	 * day moving from -1 to 1 sends +time, one from 1 to -1 sends -time; with no change nothing is
	 * sent.
	 */
	@Override
	public void onSave() {
		StringBuilder sb = new StringBuilder();
		for(int i = holderGroup.size() - 1; i >= 0; i--) {
			List<ViewHolder> group = holderGroup.valueAt(i);
			int circleSize = 0;
			for(int j = group.size() - 1; j >= 0; j--) {
				ViewHolder holder = group.get(j);
				if(holder.scheduleType != 0 && holder.scheduleType != holder.editType) {
					sb.append(holder.editType == 1? holder.time:-holder.time);
					circleSize++;
					
					if(j != 0) {
						sb.append(",");
					}
				}
			}
			if(circleSize > 0 && i != 0) {
				sb.append(",");
			}
		}
		
		if(sb.length() != 0) {
			BaseApp application = BaseApp.getInstance();
			UserPreference userPreference = UserPreference.getInstance(application);
			String token = userPreference.get("LOGIN_TOKEN", "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("days", sb.toString());
			
			AQuery aquery = getAquery();
			
			aquery.progress(getProgressDialog()).ajax(ServerSetting.url("https://open.service.example/worker/v1/schedule/restday/edit.do"), params, ViewResult.class, new JsonCallback<ViewResult>() {

				@Override
				public void callback(String url, ViewResult object, AjaxStatus status) {
					// The reply can arrive after the fragment has left its activity, hence the
					// null check. Success returns RESULT_OK and closes the activity; failure shows
					// the AjaxStatus code.
					Activity activity = getActivity();
					if(activity != null) {
						if(object != null && object.isOk()) {
							AppUtil.toast(activity, "操作成功");
							activity.setResult(Activity.RESULT_OK);
							activity.finish();
						} else {
							new StyledDialog(activity).message("操作失败(" + status.getCode() + ")").confirmThenDismiss().show();
						}
					}
				}
			});
		}
	}
	
	/**
	 * A new non-cancelable progress dialog is built for each request and handed to AQuery to show
	 * while it runs.
	 */
	private Dialog getProgressDialog() {
		return new StyledDialog(getActivity()).progress().cancelable(false);
	}

	/**
	 * Each checked weekday is sent as a positive number and each unchecked one as a negative
	 * number, all comma-terminated. An unchecked Sunday (1) becomes 7 and is sent as "-7,"; a
	 * checked Monday (2) is sent as "1,".
	 */
	@Override
	public void onConfirm(DialogInterface dialog) {
		dialog.dismiss();
		
		StringBuilder sb = new StringBuilder();
		for(RestdayDailog.Weekday weekday : restdayDialog.getChecks()) {
			sb.append(weekday2LunarWeekday(weekday.value));
			sb.append(",");
		}
		for(RestdayDailog.Weekday weekday : restdayDialog.getUnchecks()) {
			sb.append(-weekday2LunarWeekday(weekday.value));
			sb.append(",");
		}
		
		BaseApp application = BaseApp.getInstance();
		UserPreference userPreference = UserPreference.getInstance(application);
		String token = userPreference.get("LOGIN_TOKEN", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("days", sb.toString());
		
		AQuery aquery = getAquery();
		
		aquery.progress(getProgressDialog()).ajax(ServerSetting.url("https://open.service.example/worker/v1/schedule/restday/set.do"), params, ViewResult.class, new JsonCallback<ViewResult>() {

			@Override
			public void callback(String url, ViewResult object, AjaxStatus status) {
				Activity activity = getActivity();
				if(activity != null) {
					if(object != null && object.isOk()) {
						AppUtil.toast(activity, "操作成功");
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
					} else {
						new StyledDialog(activity).message("操作失败(" + status.getCode() + ")").confirmThenDismiss().show();
					}
				}
			}
		});
	}
	
	private int weekday2LunarWeekday(int weekday) {
		// Maps Calendar.DAY_OF_WEEK to Monday 1 through Sunday 7: Sunday 1 gives 7 and Saturday 7
		// gives 6.
		return weekday == Calendar.SUNDAY? 7 : weekday - 1;
	}
}
