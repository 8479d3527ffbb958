/*
 * Shows a weekly rest-day picker made of seven checkable rows, one per Weekday, each followed by a
 * thin divider. The rows are built once in the Context constructor, inside a layout that onCreate
 * installs. Callers seed the checks with setChecks (by Weekday) or setSelects (by row index), then
 * read them back through getChecks, getUnchecks or getSelects. The OK image calls the confirm
 * listener while the rows still hold the user's choice, then dismisses. The cancel image restores
 * the rows to the last setChecks list before cancelling.
 */
package com.fenvelin.old.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvelin.old.R;
import com.fenvelin.old.util.DimensionUtil;
import com.pritaria.widget.CheckableTextView;

import java.util.ArrayList;
import java.util.List;

public class RestdayDailog extends Dialog{

	public RestdayDailog(Context context, int theme) {
		super(context, theme);
	}
	
	public RestdayDailog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public interface OnConfirmListener{
		void onConfirm(DialogInterface dialog);
	}
	
	OnConfirmListener confirmListener;
	
	/**
	 * Last list passed to setChecks, kept by reference; reset treats it as the saved state to
	 * restore, and null means no day is checked.
	 */
	List<Weekday> checkedWeekday;
	
	/**
	 * Declared Monday first, so values() and the row order run Monday to Sunday, while the value
	 * numbers run from SUNDAY=1 up to SATURDAY=7; show is the row's label text.
	 */
	public enum Weekday{
		
		MONDAY(2, "周一"),
		TUESDAY(3, "周二"),
		WEDNESDAY(4, "周三"),
		THURSDAY(5, "周四"),
		FRIDAY(6, "周五"),
		SATURDAY(7, "周六"),
		SUNDAY(1, "周日");
		
		public final int value;
		
		public final String show;
		
		Weekday(int weekday, String show){
			
			this.value = weekday;
			
			this.show = show;
			
		}
		
		/**
		 * Maps a value number back to its constant, e.g. 1 gives SUNDAY and 7 gives SATURDAY; any
		 * number outside 1 to 7 returns null. This overloads the enum's own valueOf(String).
		 */
		public static Weekday valueOf(int weekday){
			
			Weekday d = null;
			
			switch(weekday){
			
			case 1:
				d = SUNDAY;
				break;
			case 2:
				d = MONDAY;
				break;
			case 3:
				d = TUESDAY;
				break;
			case 4:
				d = WEDNESDAY;
				break;
			case 5:
				d = THURSDAY;
				break;
			case 6:
				d = FRIDAY;
				break;
			case 7:
				d = SATURDAY;
				break;
			
			}
			
			return d;
			
		}

	}
	
	protected View layout;
	
	protected LinearLayout layoutContent;
	
	protected List<CheckableTextView> days = new ArrayList<CheckableTextView>(7);
	
	protected ImageView imageOk;
	
	protected ImageView imageCancel;
		
	/**
	 * Builds all rows here rather than in onCreate, so setChecks and setSelects can be called
	 * before the dialog is shown; the other constructors create no views.
	 */
	public RestdayDailog(Context context) {

		this(context, R.style.dialog_style);

		layout = getLayoutInflater().inflate(R.layout.layout_restday_dialog, null);
		
		layoutContent = (LinearLayout) layout.findViewById(R.id.layout_content);
		
		imageOk = (ImageView) layout.findViewById(R.id.image_dialog_ok);
		
		imageCancel = (ImageView) layout.findViewById(R.id.image_dialog_cancel);
		
		// ColorStateList uses the first state set that matches, so the empty set must come last as
		// the fallback colour for unchecked rows.
		int[][] states = {{android.R.attr.state_checked}, {}};
		
		ColorStateList textColor = new ColorStateList(states, new int[]{0xfff36082, 0xff738088});
		
		Weekday[] values = Weekday.values();
		
		int dp_10 = (int) DimensionUtil.dip2px(10);
		
		for(Weekday weekday : values){
			
			CheckableTextView textView = new CheckableTextView(getContext(), null, R.style.text_restday_item_style);
			
			// Each row is 4.5 times 10 dp high, i.e. 45 dp converted to pixels.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(4.5 * dp_10));
			
			textView.setLayoutParams(lp);
			
			Drawable drawable= context.getResources().getDrawable(R.drawable.restday_item_check_selector);
			
			// setCompoundDrawables draws with the drawable's current bounds, so they are set to
			// its intrinsic size first; without this the check mark would have empty bounds.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			
			textView.setCompoundDrawables(null, null, drawable, null);
			
			// The pressed state is added before the empty catch-all because StateListDrawable uses
			// the first matching entry.
			StateListDrawable bgDrawable = new StateListDrawable();
			
			bgDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xffeeeeee));
			
			bgDrawable.addState(new int[]{}, new ColorDrawable(android.graphics.Color.WHITE));
			
			textView.setBackgroundDrawable(bgDrawable);
			
			textView.setTextColor(textColor);
			
			textView.setText(weekday.show);
			
			textView.setGravity(Gravity.CENTER_VERTICAL);
			
			textView.setPadding(dp_10 * 4, 0, dp_10 * 2, 0);
			
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			
			// The tag holds the row's Weekday; reset, getChecks, getUnchecks and findTextView all
			// read it back from here.
			textView.setTag(weekday);
			
			// Rows enter days in values() order, so index 0 is MONDAY and index 6 is SUNDAY;
			// setSelects and getSelects rely on this.
			days.add(textView);
			
			layoutContent.addView(textView);
			
			// A 1 px divider follows every row, including the last, so layoutContent gains 14
			// children.
			View divier = new View(getContext());
			
			divier.setBackgroundColor(0xffdddddd);
			
			divier.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			
			layoutContent.addView(divier);
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(layout);
		
		// The confirm listener runs before dismiss, so it can still read getChecks or getSelects
		// from the rows.
		imageOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if(confirmListener != null){
					confirmListener.onConfirm(RestdayDailog.this);
				}
				
				dismiss();
			}
		});
		
		imageCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Undoes unsaved toggles by restoring the rows from checkedWeekday before
				// cancelling, so the rows again show the last saved checks.
				reset();
				
				cancel();
			}
		});
	}
	
	public void setOnConfirmListener(OnConfirmListener listener){
		confirmListener = listener;
	}
	
	
	/**
	 * Stores the list and immediately redraws the rows from it; later changes to the same list
	 * show only at the next reset.
	 */
	public void setChecks(List<Weekday> weekdays){
		
		checkedWeekday = weekdays;
		
		reset();
	}


	/**
	 * Unchecks every row, then rechecks those whose Weekday appears in checkedWeekday; duplicates
	 * in the list are harmless because the inner loop stops at the first match.
	 */
	private void reset() {
		
		for(CheckableTextView textView : days){
			
			Weekday tag = (Weekday) textView.getTag();
			
			textView.setChecked(false);
			
			if(checkedWeekday != null){
				
				for(Weekday weekday : checkedWeekday){
					
					if(tag == weekday){
						textView.setChecked(true);
					
						break;
					}
				}
			}
		}
		
	}
	
	/**
	 * Returns a new list in row order, e.g. Sunday and Monday checked yield [MONDAY, SUNDAY].
	 */
	public List<Weekday> getChecks(){
		
		List<Weekday> checks = new ArrayList<RestdayDailog.Weekday>();
		
		for(CheckableTextView textView : days){
			
			if(textView.isChecked()){
				
				checks.add((Weekday) textView.getTag());
			}
		}
		
		return checks;
	}
	
	/**
	 * Complement of getChecks, in the same Monday to Sunday order.
	 */
	public List<Weekday> getUnchecks(){
		
		List<Weekday> checks = new ArrayList<RestdayDailog.Weekday>();
		
		for(CheckableTextView textView : days){
			
			if(!textView.isChecked()){
				
				checks.add((Weekday) textView.getTag());
			}
		}
		
		return checks;
	}
	
	/**
	 * Linear search over the rows by tag; returns null when no row carries that Weekday.
	 */
	private CheckableTextView findTextView(Weekday weekday){
		
		CheckableTextView textView = null;
		
		for(CheckableTextView tv : days){
			
			Weekday tag = (Weekday) tv.getTag();
			
			if(tag == weekday){
				
				textView = tv;
				
				break;
			}
		}
		
		return textView;
	}
	
	/**
	 * Index i sets row i, so dayOfWeek[0] is Monday, not value 1. Only the first min(rows, array
	 * length) entries are applied, e.g. a 3-element array sets Monday to Wednesday and leaves the
	 * other rows as they were.
	 */
	public void setSelects(boolean[] dayOfWeek){
		
		int size = days.size();
		
		for(int i = 0 ; i < size && i < dayOfWeek.length ; i++){
			
			days.get(i).setChecked(dayOfWeek[i]);
		}
	}
	
	/**
	 * Always a 7-element array in row order, Monday first, matching the input layout of
	 * setSelects.
	 */
	public boolean[] getSelects(){
		
		int size = days.size();
		
		boolean[] selects = new boolean[7];
		
		for(int i = 0 ; i < size ; i++){
			
			selects[i] = days.get(i).isChecked();
		}
		
		return selects;
	}
}
