/*
 * Wraps a calendar picker in a view builder and shows it in a dialog for choosing a date range.
 * The constructor inflates the picker, fixes its height at 250dp and initializes it with the given
 * bounds in range mode. show places the picker in a dialog with confirm and cancel buttons, and
 * the confirm listener can read the choice with getSelectedDates.
 */
package com.fenvelin.worker.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvelin.worker.R;
import com.squareup.timessquare.CalendarPickerView;

import fenvelin.dialogkit.NorDialog;
import fenvelin.dialogkit.StyleDialog;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.ViewBuilder;

import java.util.Date;
import java.util.List;

public class SelectDateRangeHelper extends ViewBuilder {


    public SelectDateRangeHelper(Context context, Date minDate, Date maxDate) {
        super(context);

        calendarPickerView = (CalendarPickerView) LayoutInflater.from(context).inflate(R.layout.layout_datepicker, null);
        calendarPickerView.setPadding(0, 0, 0, 0);

        layoutParams(new NorDialog.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2pxInt(250)));

        CalendarPickerView.FluentInitializer init = calendarPickerView.init(minDate, maxDate);
        // Range mode lets the user tap a start day and an end day, and the picker keeps them in
        // its selection list.
        init.inMode(CalendarPickerView.SelectionMode.RANGE);
    }


    CalendarPickerView calendarPickerView;

    @Override
    protected View creatView(Context context) {

        // The picker is created in the constructor, so every call returns that same instance.
        return calendarPickerView;

    }

    public NorDialog show(StyleDialog.OnClickListener  onClickListener)
    {
        NorDialog norDialog = new NorDialog.Builder(context)
                .title("批量设置")
                .positive("完成", onClickListener)
                .negative("取消")
                .view(SelectDateRangeHelper.this)
                .build();
        norDialog.show();
        return norDialog;
    }

    public List<Date>getSelectedDates(){
        // Returns the days currently selected in the picker.
        return calendarPickerView.getSelectedDates();
    }
}
