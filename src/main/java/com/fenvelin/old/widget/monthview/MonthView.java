package com.fenvelin.old.widget.monthview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * A month as a grid of six weeks (Sunday first), the days of the neighbouring months filling the
 * first and last rows. The cells come from a MonthAdapter and are reused from month to month.
 */
public class MonthView extends LinearLayout {

    public interface OnMonthChangeListener {
        /** month is 0-based. */
        void onMonthChange(MonthView view, int year, int month);
    }

    /**
     * Six rows fit every month. A 31-day month whose 1st is a Saturday needs 6 leading cells plus
     * 31 days, which is 37 cells and more than five rows of 7.
     */
    static final int WEEKS = 6;

    private MonthAdapter adapter;
    private OnMonthChangeListener listener;
    private final View[] cells = new View[WEEKS * 7];
    /** The first day of each cell, at 00:00. */
    private final long[] cellDays = new long[WEEKS * 7];
    /**
     * Zero until setDate is first called. setAdapter fills the grid only when it is non-zero.
     */
    private long date;
    private int year, month;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < WEEKS; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            // Height 0 with weight 1 gives each of the six rows an equal share of the view's
            // height.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setAdapter(MonthAdapter adapter) {
        this.adapter = adapter;
        if (date != 0) {
            fillCells();
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the month of the given time (ms). */
    public void setDate(long date) {
        this.date = date;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        fillCells();
        if (listener != null) {
            listener.onMonthChange(this, year, month);
        }
    }

    /** The time last set: the given one, or the first of the month after a month step. */
    public long getDate() {
        return date;
    }

    public int getYear() {
        return year;
    }

    /** 0-based. */
    public int getMonth() {
        return month;
    }

    public void showPreMonth() {
        showMonth(-1);
    }

    public void showNextMonth() {
        showMonth(1);
    }

    /**
     * Starting from the 1st with the time cleared keeps add(MONTH) from clamping the day.
     * getDate() then returns local midnight of the new month's 1st.
     */
    private void showMonth(int step) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        c.add(Calendar.MONTH, step);
        setDate(c.getTimeInMillis());
    }

    /** Lets the adapter forget every cell's data. */
    public void resetCells() {
        // Cells stay null until fillCells has run with an adapter, and those are skipped.
        for (View cell : cells) {
            if (cell != null) {
                adapter.resetCellView(cell);
            }
        }
    }

    /** Lets the adapter redraw every cell. */
    public void updateCells() {
        for (View cell : cells) {
            if (cell != null) {
                adapter.updateCellView(cell);
            }
        }
    }

    /** The cell of the day that holds the time, or null when the grid does not show that day. */
    public View getCellViewByDate(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Cuts the time back to local midnight so it can equal a value stored in cellDays.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long day = c.getTimeInMillis();
        for (int i = 0; i < cells.length; i++) {
            if (cellDays[i] == day) {
                return cells[i];
            }
        }
        return null;
    }

    private void fillCells() {
        if (adapter == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        // Steps back to the Sunday on or before the 1st. If the 1st is a Wednesday (DAY_OF_WEEK
        // 4), that is 3 days back.
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int i = 0; i < cells.length; i++) {
            LinearLayout row = (LinearLayout) getChildAt(i / 7);
            View old = cells[i];
            // The adapter may hand back the old view with new data. Only a different view is
            // swapped into the row, at column i % 7.
            View cell = adapter.getCellView(old, c.getTime(), c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_WEEK));
            if (cell != old) {
                if (old != null) {
                    row.removeView(old);
                }
                // Width 0 with weight 1 splits the row into seven equal columns.
                row.addView(cell, i % 7, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                cells[i] = cell;
            }
            // Midnight of this cell's day, which getCellViewByDate matches against.
            cellDays[i] = c.getTimeInMillis();
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
