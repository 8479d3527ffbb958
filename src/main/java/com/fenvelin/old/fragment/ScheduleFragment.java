/*
 * Shows a month calendar of one worker's schedule, loads each displayed month's entries from the
 * server, and lets the user mark rest days one cell at a time or by weekday. MonthView builds
 * cells through monthAdapter, and each cell's MonthHolder is tagged on its view and kept in
 * holders. A month change posts updateDateText and getSchedule, and the load callback writes
 * server data into the holders and the weekday flags in dayOfWeek. In edit mode, cell taps change
 * each holder's pending type; saving sends only the differences, and the success callbacks copy
 * pending types into the shown types. The editMode flag decides which of the two types every cell
 * draws.
 */
package com.fenvelin.old.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.AppUtil;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.BaseFragment;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.ScheduleBean;
import com.fenvelin.old.beans.ScheduleEvtBean;
import com.fenvelin.old.beans.ScheduleInfoBean;
import com.fenvelin.old.util.DimensionUtil;
import com.fenvelin.old.util.FontManager;
import com.fenvelin.old.util.JsonUtil;
import com.squareup.phrase.Phrase;
import com.fenvelin.old.util.UserPreference;
import com.fenvelin.old.views.result.ScheduleListResult;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.widget.RestdayDailog;
import com.fenvelin.old.widget.ScheduleListView;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.old.widget.StyledGradientDrawable;
import com.fenvelin.old.widget.monthview.MonthAdapter;
import com.fenvelin.old.widget.monthview.MonthTitleAdapter;
import com.fenvelin.old.widget.monthview.MonthTitleView;
import com.fenvelin.old.widget.monthview.MonthView;
import com.fenvelin.worker.data.ServerSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScheduleFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * DAY_REST is 1, the same code the load callback treats as a rest entry, because
	 * setScheduleInfo copies the server's scheduleType straight into the holder types.
	 */
	static final int DAY_WORK = 0, DAY_REST = 1, DAY_NORMAL = 2;
	static final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

	private TextView textDate;
	private TextView textSave;
	private TextView textBatchEdit;

	private ImageView imagePre;
	private ImageView imageNext;
	private ImageView imageEdit;
	private ImageView imageShare;

	private MonthView monthView;
	private MonthTitleView monthTitleView;

	private View layoutTips;
	private ScheduleListView scheduleListView;

	/**
	 * Grows only when getCellView inflates a new cell, so it holds one holder per cell view
	 * MonthView has created, not one per date; every save, reset and batch pass walks this list.
	 */
	List<MonthHolder> holders = new ArrayList<ScheduleFragment.MonthHolder>(42);

	/**
	 * Swings each day label between -6 and 6 degrees around its centre every 60 ms, reversing
	 * forever, until stopEdit clears it; one static instance is shared by all labels.
	 */
	static final RotateAnimation shakeAnim = new RotateAnimation(-6, 6, Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);

	static StyledGradientDrawable todayDrawable;
	/**
	 * Static and shared, so every work-day cell draws the same drawable instance as its
	 * background.
	 */
	static StyledGradientDrawable workDrawable;

	static {
		shakeAnim.setDuration(60);
		shakeAnim.setRepeatCount(Animation.INFINITE);
		shakeAnim.setRepeatMode(Animation.REVERSE);
		shakeAnim.setFillAfter(false);
		shakeAnim.setFillEnabled(false);
		shakeAnim.setFillBefore(false);

		todayDrawable = new StyledGradientDrawable();
		workDrawable = new StyledGradientDrawable();

		todayDrawable.setStroke((int) DimensionUtil.dip2px(1), 0x66FFFFFF);
		todayDrawable.setCornerRadii(true, true, true, true);

		todayDrawable.setPadding((int) DimensionUtil.dip2px(8));

		workDrawable.setCornerRadii(true, true, true, true);
		workDrawable.setColor(0xFFFA836B);

		workDrawable.setPadding((int) DimensionUtil.dip2px(8));
	}

	private Context context;

	public ScheduleFragment() {
		super(R.layout.fragment_schedule);
	}

	@Override
	public void onLayoutInflated(Context context, View layout) {
		// Kept so getDialog can build its dialog; getDialog falls back to the activity if this has
		// not run yet.
		this.context = context;

		monthView = (MonthView) layout.findViewById(R.id.monthView);
		monthTitleView = (MonthTitleView) layout.findViewById(R.id.monthTitle);

		imagePre = (ImageView) layout.findViewById(R.id.image_pre);
		imageNext = (ImageView) layout.findViewById(R.id.image_next);
		textDate = (TextView) layout.findViewById(R.id.text_date);
		layoutTips = layout.findViewById(R.id.layout_tips);

		imageEdit = (ImageView) layout.findViewById(R.id.image_edit);
		imageShare = (ImageView) layout.findViewById(R.id.image_share);

		textSave = (TextView) layout.findViewById(R.id.text_save);
		textBatchEdit = (TextView) layout.findViewById(R.id.text_batch_edit);

		scheduleListView = (ScheduleListView) layout.findViewById(R.id.schedule_list);

		monthTitleView.setAdapter(MonthTitleAdapter.DEFAULT);
		monthView.setAdapter(monthAdapter);
		monthView.setOnMonthChangeListener(onMonthChangeListener);
		monthView.setDate(System.currentTimeMillis());

		imageNext.setOnClickListener(this);
		imagePre.setOnClickListener(this);
		imageEdit.setOnClickListener(this);
		textSave.setOnClickListener(this);
		textBatchEdit.setOnClickListener(this);
		imageShare.setOnClickListener(this);

		textDate.setTypeface(FontManager.getInstance().getTypeface(FontManager.Fonts.BARIOL_REGULAR));
	}

	/**
	 * The worker id comes from preferences and is an empty string if none is stored. AQuery finds
	 * the response handler by the method name "getScheduleCallBack" on this object, so renaming
	 * that method breaks the load.
	 */
	protected void getSchedule(long time) {

		StyledDialog dialog = getDialog();
		dialog.message("正在获取档期信息...");

		String workerId = UserPreference.getInstance(BaseApp.getInstance()).get("WORKER_ID", "");

		Map<String, String> params = new HashMap<String, String>();
		params.put("workerId", workerId);
		params.put("date", String.valueOf(time));

		getAquery().progress(dialog).ajax(ServerSetting.url("https://open.schedule-service.example/worker/v1/schedule/list/get.do"),
				params, String.class, this, "getScheduleCallBack");
	}

	/**
	 * Clears the weekday flags and every cell first, so nothing from the previously shown month
	 * survives a failed or partial response.
	 */
	public void getScheduleCallBack(String url, String object, AjaxStatus status) {
		dayOfWeek = new boolean[7];
		monthView.resetCells();
		if (object == null) {

			AppUtil.toastLong(getActivity(), "获取档期信息失败(" + status.getCode() + ")");

		} else {

			ScheduleListResult result = JsonUtil.gsonParse(object, ScheduleListResult.class);
			if (result.isOk()) {
				Collection<? extends ScheduleInfoBean> schedules = result.getRows();

				for (ScheduleInfoBean info : schedules) {

					ScheduleBean workerSchedule = info.getWorkerSchedule();
					long date = workerSchedule.getDate();

					// Entries whose date has no cell in the current grid are skipped.
					View view = monthView.getCellViewByDate(date);
					if (view == null)
						continue;

					// A rest entry sets the flag at week minus one, so week must be 1 to 7 or the
					// array index throws.
					if (workerSchedule.getScheduleType() == 1) {
						dayOfWeek[workerSchedule.getWeek() - 1] = true;
					}

					MonthHolder holder = (MonthHolder) view.getTag();
					holder.setScheduleInfo(info);
				}
				// Cells are redrawn on every path, so after a failure they show the reset, empty
				// state.
				monthView.updateCells();
				return;
			} else {
				AppUtil.toastLong(getActivity(), "获取档期信息失败(" + result.getState() + ")");
			}
		}
		monthView.updateCells();
	}

	/**
	 * Only switches the controls and starts the shake; the caller sets the editMode field and
	 * redraws the cells.
	 */
	protected void editMode(View view) {
		textSave.setVisibility(View.VISIBLE);
		textBatchEdit.setVisibility(View.VISIBLE);
		layoutTips.setVisibility(View.VISIBLE);

		imageEdit.setVisibility(View.INVISIBLE);
		imageShare.setVisibility(View.INVISIBLE);

		scheduleListView.setVisibility(View.INVISIBLE);
		for (MonthHolder holder : holders) {
			holder.textDay.startAnimation(shakeAnim);
		}
	}

	/**
	 * Builds one dialog lazily and reuses it for loading and saving, and each caller overwrites
	 * its message before use.
	 */
	protected StyledDialog getDialog() {
		if (loadingDialog == null) {
			if (context == null) {
				context = getActivity();
			}
			loadingDialog = new StyledDialog(context).progress().message("正在获取档期信息...").cancelable(false);
		}
		return loadingDialog;
	}

	void updateDateText() {
		// Adds one to the month MonthView reports, so a value of 0 is shown as month 1.
		textDate.setText(Phrase.from("{year}年{month}月")//
				.put("year", monthView.getYear()).put("month", monthView.getMonth() + 1).format());
	}

	final MonthView.OnMonthChangeListener onMonthChangeListener = new MonthView.OnMonthChangeListener() {

		@Override
		public void onMonthChange(final MonthView mv, final int year, final int month) {

			// Posted to the view's queue, so the date text and the request read monthView only
			// after the month change has been handled.
			mv.post(new Runnable() {

				@Override
				public void run() {
					updateDateText();
					getSchedule(monthView.getDate());
				}
			});
		}
	};

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.text_save) {

			// Cleared before saving, so later redraws use the confirmed types rather than the
			// pending ones.
			editMode = false;
			saveEdit(view);

		} else if (id == R.id.image_edit) {

			editMode = true;
			editMode(view);
			// Redraws now, so every cell shows its pending type while in edit mode.
			monthView.updateCells();

		} else if (id == R.id.image_pre) {

			monthView.showPreMonth();

		} else if (id == R.id.image_next) {

			monthView.showNextMonth();

		} else if (id == R.id.text_batch_edit) {

			if (restdayDialog == null) {
				restdayDialog = new RestdayDailog(getActivity());
				restdayDialog.setOnConfirmListener(confirmRestdayListener);
			}

			// The dialog is created once and preloaded each time with the weekday flags from the
			// last load or batch save.
			restdayDialog.setSelects(dayOfWeek);
			restdayDialog.show();

		} else if (id == R.id.image_share) {

			shareSchedule();
		}
	}

	private void shareSchedule() {

		String workerId = UserPreference.getInstance(BaseApp.getInstance()).get("WORKER_ID", "");
		String url = "www.schedule-service.example/shop/home?shopId=" + workerId;
		String shareContent = "我的档期分享(" + url + ")";
	}

	/**
	 * Builds the days parameter from cells whose pending type differs from the shown one, skipping
	 * work days. For example, a cell at time t1 newly marked rest and a cell at t2 cleared give
	 * "t1,-t2,". If nothing changed, the edit controls close and no request is sent.
	 */
	private void saveEdit(View view) {
		stopEdit();
		int count = 0;
		// Positive dates mark new rest days, negative dates clear them
		StringBuilder days = new StringBuilder();
		for (MonthHolder holder : holders) {
			int editScheduleType = holder.editScheduleType;
			int scheduleType = holder.showScheduleType;
			if (scheduleType == DAY_WORK || scheduleType == editScheduleType)
				continue;
			if (editScheduleType == DAY_REST) {
				days.append(holder.date).append(",");
			} else {
				days.append(-holder.date).append(",");
			}
			count++;
		}

		if (count == 0) {
			return;
		}

		StyledDialog dialog = getDialog();
		dialog.message("正在保存...");

		String workerId = UserPreference.getInstance(BaseApp.getInstance()).get("WORKER_ID", "");

		Map<String, String> params = new HashMap<String, String>();
		params.put("workerId", workerId);
		// Unlike the load request, edits also send the app token.
		params.put("token", BaseApp.getInstance().getToken());
		params.put("days", days.toString());

		getAquery().progress(dialog).ajax(ServerSetting.url("https://open.schedule-service.example/worker/v1/schedule/restday/edit.do"),
				params, String.class, this, "editRestdayCallBack");
	}

	/**
	 * Restores only the views; it leaves editMode and the holders' pending types to the caller.
	 */
	protected void stopEdit() {
		for (MonthHolder holder : holders) {
			holder.textDay.clearAnimation();
		}
		textSave.setVisibility(View.INVISIBLE);
		textBatchEdit.setVisibility(View.INVISIBLE);
		layoutTips.setVisibility(View.INVISIBLE);

		imageEdit.setVisibility(View.VISIBLE);
		imageShare.setVisibility(View.VISIBLE);

		scheduleListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Read in setupCellView to pick which type to draw, and by cell clicks to choose between
	 * showing events and toggling a rest day.
	 */
	private boolean editMode;

	/**
	 * On success every holder's pending type becomes its shown type and each cell redraws itself,
	 * so the method returns without a full update. On failure, the shown types stay and the cells
	 * redraw from them, while the pending types keep the unsaved values.
	 */
	public void editRestdayCallBack(String url, String object, AjaxStatus status) {
		if (object == null) {
			AppUtil.toastLong(getActivity(), "设置休息日信息失败(" + status.getCode() + ")");
		} else {

			ViewResult result = JsonUtil.gsonParse(object, ViewResult.class);

			if (result.isOk()) {

				for (MonthHolder holder : holders) {
					holder.updateSchedule2EditSchedule();
				}

				AppUtil.toast(getActivity(), "操作成功");
				return;
			} else {
				AppUtil.toastLong(getActivity(), "设置休息日信息失败(" + result.getState() + ")");
			}
		}
		monthView.updateCells();

	}

	@Override
	public boolean onBackPressed() {
		boolean handled = false;
		if (editMode) {
			editMode = false;
			for (MonthHolder holder : holders) {
				holder.editScheduleType = holder.showScheduleType;
			}
			stopEdit();
			monthView.updateCells();
			handled = true;
		}
		return handled;
	}

	final MonthAdapter monthAdapter = new MonthAdapter() {

		@Override
		public void updateCellView(View child) {
			MonthHolder holder = (MonthHolder) child.getTag();
			holder.setupCellView();
		}

		@Override
		public void resetCellView(View child) {
			MonthHolder holder = (MonthHolder) child.getTag();
			holder.reset();
		}

		@Override
		public View getCellView(View convertView, Date date, int year, int month, int day, int dayofWeek) {
			MonthHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_month_cell, null);
				convertView.setOnClickListener(onCellClickListener);
				holder = new MonthHolder(convertView);
				holder.textDay.setTypeface(FontManager.getInstance().getTypeface(FontManager.Fonts.BARIOL_REGULAR));
				convertView.setTag(holder);
				holders.add(holder);
			} else {
				holder = (MonthHolder) convertView.getTag();
			}
			holder.year = year;
			holder.month = month;
			holder.day = day;
			holder.dayOfWeek = dayofWeek;
			holder.date = date.getTime();

			holder.textDay.setText(String.valueOf(day));

			holder.setupCellView(convertView);

			return convertView;
		}

	};

	/**
	 * Outside edit mode, this fills the list below the calendar with the tapped day's events, one
	 * row each, with the start and end times on two lines and the contact name over the address.
	 * Days with no info or no events leave the list empty.
	 */
	final View.OnClickListener onCellClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			MonthHolder holder = (MonthHolder) view.getTag();

			if (!editMode) {

				scheduleListView.removeAllViews();
				scheduleListView.scrollTo(0, 0);

				if (holder.info == null)
					return;

				List<ScheduleEvtBean> scheuleEvts = holder.info.getScheuleEvts();

				if (scheuleEvts == null || scheuleEvts.isEmpty())
					return;

				LayoutInflater inflater = LayoutInflater.from(getActivity());

				for (ScheduleEvtBean scheduleEvt : scheuleEvts) {
					View layout = inflater.inflate(R.layout.layout_schedule_item, null);

					scheduleListView
							.addView(layout, new android.view.ViewGroup.LayoutParams(
									android.view.ViewGroup.LayoutParams.MATCH_PARENT,
									android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

					TextView textTime = (TextView) layout.findViewById(R.id.text_time);
					textTime.setText(sdf.format(new Date(scheduleEvt.getStime())) + "\n"
							+ sdf.format(new Date(scheduleEvt.getEtime())));

					TextView textContent = (TextView) layout.findViewById(R.id.text_content);
					textContent.setText(scheduleEvt.getContactName() + "\n" + scheduleEvt.getAddr());
				}

			} else
				holder.select();

		}
	};

	/**
	 * showScheduleType is the state confirmed by the server, and editScheduleType is the pending
	 * one; the two differ only while edits are unsaved. batchEdited marks cells changed by the
	 * latest weekday batch, so that batch's callback applies only those cells.
	 */
	class MonthHolder {
		ImageView imageDot;
		TextView textDay;

		int editScheduleType = DAY_NORMAL;
		int showScheduleType = DAY_NORMAL;
		boolean batchEdited;

		long date;
		int dayOfWeek;
		int year, month, day;

		ScheduleInfoBean info;

		View layout;

		MonthHolder(View layout) {
			this.layout = layout;
			textDay = (TextView) layout.findViewById(R.id.text_day);
			imageDot = (ImageView) layout.findViewById(R.id.image_dot);
		}

		public void reset() {
			info = null;
			editScheduleType = DAY_NORMAL;
			showScheduleType = DAY_NORMAL;
		}

		public void updateSchedule2EditSchedule() {
			showScheduleType = editScheduleType;
			setupCellView();
		}

		/**
		 * Work days and any cell whose date is earlier than the current moment are refused with a
		 * toast; otherwise the pending type flips between rest and normal.
		 */
		public void select() {

			if (showScheduleType == DAY_WORK) {
				AppUtil.toast(getActivity(), "已经有档期的日期，不能设置休息日~");
				return;
			}

			else if (date < System.currentTimeMillis()) {
				AppUtil.toast(getActivity(), "今天之前的日期不能设置休息日~");
				return;
			}

			editScheduleType = editScheduleType == DAY_REST ? DAY_NORMAL : DAY_REST;
			setupCellView(layout);
		}

		/**
		 * dayOfWeek counts Sunday as 1, while selects starts at Monday: Sunday reads selects[6]
		 * and Wednesday (4) reads selects[2]. batchEdited is cleared first, so past cells and
		 * unchanged cells stay unmarked. Work-day cells match neither branch and keep their type.
		 */
		public void selectDayOfWeek(boolean[] selects) {
			batchEdited = false;

			if (date < System.currentTimeMillis()) {
				return;
			}

			boolean select = dayOfWeek == 1 ? selects[6] : selects[dayOfWeek - 2];

			if (select && editScheduleType == DAY_NORMAL) {
				editScheduleType = DAY_REST;
				batchEdited = true;
				setupCellView();
			} else if (!select && editScheduleType == DAY_REST) {
				editScheduleType = DAY_NORMAL;
				batchEdited = true;
				setupCellView();
			}
		}

		public void setScheduleInfo(ScheduleInfoBean info) {
			this.info = info;
			editScheduleType = info.getWorkerSchedule().getScheduleType();
			showScheduleType = editScheduleType;
		}

		protected void setupCellView() {
			setupCellView(layout);
		}

		protected void setupCellView(View convertView) {
			// Cells outside the displayed month keep their type colouring but draw their text in a
			// faint white.
			int type = editMode ? editScheduleType : showScheduleType;

			int textColor = 0xFFFFFFFF;
			int dotVisible = View.INVISIBLE;

			if (monthView.getYear() != year || monthView.getMonth() != month) {
				textColor = 0x44FFFFFF;
			}

			switch (type) {
			case DAY_WORK:
				dotVisible = View.VISIBLE;

				convertView.setBackgroundDrawable(workDrawable);
				break;
			case DAY_REST:
				textColor = 0xFF4EBB7F;
				convertView.setBackgroundResource(R.drawable.ic_rest_day_nor);
				break;
			default:
				convertView.setBackgroundDrawable(null);
				break;
			}
			imageDot.setVisibility(dotVisible);
			textDay.setTextColor(textColor);
		}
	}

	protected StyledDialog loadingDialog;
	protected RestdayDailog restdayDialog;

	// Monday-first index to day of week with Sunday = 1
	private int index2Day(int index) {
		switch (index) {
		case 0:
			return 2;
		case 1:
			return 3;
		case 2:
			return 4;
		case 3:
			return 5;
		case 4:
			return 6;
		case 5:
			return 7;
		case 6:
			return 1;
		}
		return 0;
	}

	// Day of week with Sunday = 1 to Monday-first index
	private int day2Index(int day) {
		switch (day) {
		case 1:
			return 6;
		case 3:
			return 1;
		case 4:
			return 2;
		case 5:
			return 3;
		case 6:
			return 4;
		case 7:
			return 5;
		}
		return 0;
	}

	/**
	 * First applies the selection to every holder, then compares it with dayOfWeek and sends only
	 * the weekdays that changed, as index plus one, so Monday is 1. For example, turning on index
	 * 5 and turning off index 0 gives "6,-1,". dayOfWeek is updated before the server answers.
	 */
	final RestdayDailog.OnConfirmListener confirmRestdayListener = new RestdayDailog.OnConfirmListener() {

		@Override
		public void onConfirm(DialogInterface dialog) {

			boolean[] selects = restdayDialog.getSelects();

			for (MonthHolder holder : holders) {
				holder.selectDayOfWeek(selects);
			}

			int count = 0;

			String days = "";
			for (int i = 0; i < selects.length; i++) {
				boolean select = selects[i];
				if (dayOfWeek[i] != select) {
					if (dayOfWeek[i] == select) {
						continue;
					}
					if (select) {
						days += (i + 1) + ",";
					} else {
						days += -(i + 1) + ",";
					}

					dayOfWeek[i] = select;
					count++;
				}
			}

			if (count == 0) {
				return;
			}

			StyledDialog loadingDialog = getDialog();
			loadingDialog.message("正在保存...");

			String workerId = UserPreference.getInstance(BaseApp.getInstance()).get("WORKER_ID", "");

			Map<String, String> params = new HashMap<String, String>();
			params.put("workerId", workerId);
			params.put("token", BaseApp.getInstance().getToken());
			params.put("days", days);

			// Unlike the other requests, this one passes a callback object instead of a method
			// name, and that object forwards to batchEditRestdayCallBack.
			getAquery().progress(loadingDialog).ajax(
					ServerSetting.url("https://open.schedule-service.example/worker/v1/schedule/restday/set.do"), params, String.class,
					ajaxCallback);
		}
	};

	final AjaxCallback<String> ajaxCallback = new AjaxCallback<String>() {

		public void callback(String url, String object, AjaxStatus status) {
			batchEditRestdayCallBack(url, object, status);
		};
	};

	/**
	 * On success only holders marked by the latest batch copy their pending type into their shown
	 * type; on failure all cells redraw from their shown types.
	 */
	public void batchEditRestdayCallBack(String url, String object, AjaxStatus status) {
		if (object == null) {
			AppUtil.toastLong(getActivity(), "设置休息日信息失败(" + status.getCode() + ")");
		} else {

			ViewResult result = JsonUtil.gsonParse(object, ViewResult.class);

			if (result.isOk()) {

				for (MonthHolder holder : holders) {
					if (holder.batchEdited)
						holder.updateSchedule2EditSchedule();
				}

				AppUtil.toast(getActivity(), "操作成功");
				return;
			} else {
				AppUtil.toastLong(getActivity(), "设置休息日信息失败(" + result.getState() + ")");
			}
		}
		monthView.updateCells();
	}

	/**
	 * One rest flag per weekday, indexed in the same Monday-first order as the dialog's
	 * selections; it is filled from the server's week field minus one.
	 */
	boolean[] dayOfWeek = new boolean[7];
}
