/*
 * Shows a single-day calendar picker in a dialog for changing a task's date. The constructor
 * inflates the picker and sets the process-wide default locale to Chinese. Each show call first
 * re-initializes the picker's bounds and selection, then builds and shows a dialog whose confirm
 * listener can read the choice through getSelected. One show limits the range to today through 365
 * days ahead, while the other uses bounds given by the caller.
 */
package com.fenvelin.worker.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvelin.worker.R;
import com.fenvelin.worker.provider.CalendarHelper;
import com.squareup.timessquare.CalendarPickerView;

import fenvelin.dialogkit.NorDialog;
import fenvelin.dialogkit.StyleDialog;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.ViewBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SelectDayDialogHelper extends ViewBuilder {


    public SelectDayDialogHelper(Context context) {
        super(context);
        final Locale defaultLocale = Locale.CHINESE;
        // Locale.setDefault changes the default for the whole process, not only this picker, and
        // it runs every time a helper is constructed.
        Locale.setDefault(defaultLocale);

        calendarPickerView = (CalendarPickerView) LayoutInflater.from(context).inflate(R.layout.layout_datepicker, null);
        calendarPickerView.setPadding(0, 0, 0, 0);

        layoutParams(new NorDialog.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2pxInt(250)));

    }


    CalendarPickerView calendarPickerView;


    /**
     * Called by show before the dialog appears; the bounds are recomputed on each call, so today
     * moves forward with the clock.
     */
    private void init(Date date)
    {
        Calendar calendar = Calendar.getInstance();

        final int year = CalendarHelper.yearNow();
        final int month = CalendarHelper.monthNow();
        final int day = CalendarHelper.dayNow();

        // Hours, minutes and seconds are set to zero so that today starts at midnight.
        calendar.set(year, month, day, 0, 0, 0);

        final Date today = calendar.getTime();

        // Moves the calendar maxDays days past today to form the upper bound; Calendar handles the
        // year rollover.
        calendar.add(Calendar.DAY_OF_YEAR, maxDays);

        final Date nextYear = calendar.getTime();

        // clamp the selection into [today, nextYear]
        if(date == null)
            date = today;
        else
            date.setTime(Math.min(nextYear.getTime(),Math.max(today.getTime(),date.getTime())));

        CalendarPickerView.FluentInitializer init = calendarPickerView.init(today, nextYear);
        init.inMode(CalendarPickerView.SelectionMode.SINGLE);
        init.withSelectedDate(date);
    }

    /**
     * Same as init(Date), but with caller-given bounds; a null date selects minDate.
     */
    private void init(Date date, Date minDate, Date maxDate)
    {
        Calendar calendar = Calendar.getInstance();

        final int year = CalendarHelper.yearNow();
        final int month = CalendarHelper.monthNow();
        final int day = CalendarHelper.dayNow();

        calendar.set(year, month, day, 0, 0, 0);

        calendar.add(Calendar.DAY_OF_YEAR, maxDays);

        if(date == null)
            date = minDate;
        else
            date.setTime(Math.min(maxDate.getTime(),Math.max(minDate.getTime(),date.getTime())));

        CalendarPickerView.FluentInitializer init = calendarPickerView.init(minDate, maxDate);
        init.inMode(CalendarPickerView.SelectionMode.SINGLE);
        init.withSelectedDate(date);
    }

    /**
     * Length in days of the default selectable window used by init(Date).
     */
    static final int maxDays = 365;

    @Override
    protected View creatView(Context context) {

        return calendarPickerView;

    }

    /**
     * date may be null, which preselects today.
     */
    public NorDialog show(Date date, StyleDialog.OnClickListener  onClickListener)
    {
        init(date);

        NorDialog norDialog = new NorDialog.Builder(context)
                .title("修改任务时间")
                .positive("修改", onClickListener)
                .negative("取消")
                .view(SelectDayDialogHelper.this)
                .build();
        norDialog.show();




        return norDialog;
    }

    /**
     * start and end become the picker's minimum and maximum dates.
     */
    public NorDialog show(Date date,Date start,Date end, StyleDialog.OnClickListener  onClickListener)
    {
        init(date, start, end);

        NorDialog norDialog = new NorDialog.Builder(context)
                .title("修改任务时间")
                .positive("修改", onClickListener)
                .negative("取消")
                .view(SelectDayDialogHelper.this)
                .build();
        norDialog.show();




        return norDialog;
    }

    public Date getSelected(){
        // Returns the picker's current single selection.
        return calendarPickerView.getSelectedDate();
    }
}
