package com.fenvelin.old.widget.monthview;

import android.view.View;

import java.util.Date;

/**
 * Makes and refreshes the day cells of a MonthView.
 */
public abstract class MonthAdapter {

    /**
     * The cell of one day of the grid; convertView is the cell that showed this place before,
     * or null the first time. month is 0-based and dayOfWeek counts from Sunday = 1 (Calendar).
     */
    public abstract View getCellView(View convertView, Date date, int year, int month, int day, int dayOfWeek);

    /** Redraws a cell from its current data. */
    public abstract void updateCellView(View cell);

    /** Forgets a cell's data (before the month's data is loaded again). */
    public abstract void resetCellView(View cell);
}
