/*
 * Builds the full week grid for a month as an array of cells, leaving it to subclasses to create
 * each cell through getCell. setMonthInner takes the offset, day count and row count from
 * CalendarHelper, then walks a calendar day by day from the first grid cell, so the array also
 * holds the previous and next months' days that fill the first and last weeks. The lookup and
 * same-month helpers read the fields that this build fills in.
 */
package com.fenvelin.worker.provider;

import com.fenvelin.worker.CalendarKeeper;
import com.fenvelin.worker.widget.calendar.CalendarProvider;
import com.fenvelin.worker.widget.calendar.CellInfo;

import java.util.Calendar;

public abstract class MonthProvider implements CalendarProvider {

    protected int mYear;
    protected int mMonth;
    protected int days;
    protected int offset;
    protected int weeks;
    protected CellInfo[] cells = null;
    protected CellInfo focused;

    protected MonthProvider(){

    }

    /**
     * getCell is called here, during this constructor, so in a subclass it runs before that
     * subclass's own field initializers.
     */
    public MonthProvider(int tYear, int tMonth){
       this();
        setMonthInner(tYear,tMonth);
    }

    private void setMonthInner(int tYear, int tMonth){
        this.mYear = tYear;
        this.mMonth = tMonth;
        CalendarHelper helper = new CalendarHelper(mYear,mMonth);
        int dayNums = helper.getFullDays();
        offset = helper.getOffset();
        days = helper.getNumberOfDaysInMonth();
        weeks = helper.getNumRows();
        Calendar cal = CalendarKeeper.getOne();
        cal.set(mYear,mMonth,1,0,0,0);
        // Moves back by the offset so the first cell is the first day of that week, even when it
        // falls in the previous month.
        cal.add(Calendar.DAY_OF_MONTH,-offset);
        cells = new CellInfo[dayNums];
        // dayNums is rows × 7, so the loop also runs past the month end to fill the last week.
        for (int i = 0; i < dayNums; i++) {
            final int year = cal.get(Calendar.YEAR);
            final int month = cal.get(Calendar.MONTH);
            final int day = cal.get(Calendar.DAY_OF_MONTH);
            CellInfo cell = getCell(year,month,day);
            cells[i] = cell;
            cal.add(Calendar.DAY_OF_MONTH,1);
        }
    }

    public abstract CellInfo getCell(int year, int month, int day);

    public void setMonth(int tYear, int tMonth){
        setMonthInner(tYear, tMonth);
    }

    @Override
    public int getYear() {
        return mYear;
    }

    @Override
    public int getMonth() {
        return mMonth;
    }

    @Override
    public CellInfo[] getCells() {
        return cells;
    }

    @Override
    public int getWeeks() {
        return weeks;
    }

    @Override
    public CellInfo getFocusedCell() {
        return focused;
    }

    /**
     * Only the upper bound is compared, using the day count of the shown month.
     */
    public boolean dayInMonth(int year, int month, int day){
        return sameMonth(year, month) && day <= days;
    }

    public boolean sameMonth(int year, int month){
        return sameYear(year) && month == mMonth;
    }

    public boolean sameYear(int year){
        return year == mYear;
    }

    public boolean isCellInMonth(CellInfo cell){
        return sameMonth(cell.getYear(), cell.getMonth());
    }

    public CellInfo getCellByIdx(int idx){
        if(idx < 0 || idx >= cells.length){
            return null;
        }
        return cells[idx];
    }

    public CellInfo getCellByDay(int day){
        // The day of month is mapped to its grid index by skipping the leading cells. With offset
        // 3, day 1 is at index 3.
        int idx = offset + day - 1;
        return getCellByIdx(idx);
    }
}
