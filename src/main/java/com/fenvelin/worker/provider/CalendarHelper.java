/*
 * Lays out one month as a grid of weeks, answering which day of month sits in each row and column
 * and the reverse. The constructor and previousMonth/nextMonth all move a calendar to midnight of
 * day 1 of the target month and then call recalculate, which refreshes every cached count from it.
 * getDayAt, getRowOf, getColumnOf and isWithinCurrentMonth read only those cached values, so they
 * stay consistent until the next month change. Static methods compare dates against today, read
 * once when the class loads.
 */
package com.fenvelin.worker.provider;

import com.fenvelin.worker.CalendarKeeper;

import java.util.Calendar;
import java.util.Date;

/**
 * this utils provide a set of utilty method to
 * give day of weeks for a certain month
 */

public class CalendarHelper {
    private int mYear;
    private int mMonth;
    private int firstDayOfMonth;
    private int mNumDaysInMonth;
    private int mNumDaysInPrevMonth;
    /**
     * Number of leading cells in row 0 that belong to the previous month, from 0 to 6; every row
     * and column formula below is shifted by it.
     */
    private int mOffset;
    /**
     * Today's date, read once when the class loads; isDayNow and the other static checks keep this
     * value even if the date rolls over while the process runs.
     */
    private static final int year;
    private static final int month;
    private static final int day;

    private final int mWeekStartDay;
    private int numRows;
    private int fullDays;

    public int getNumRows() {
        return numRows;
    }

    /**
     * Milliseconds for day 1 of the shown month at 00:00:00; month steps start from it, so the day
     * of month stays 1 and never spills over a short month.
     */
    private long mTime;

    static {
        Calendar cal = CalendarKeeper.getOne();
        cal.setTime(new Date());
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * weekStartDay
     *
     * @param month         [0,11]
     * @param weekStartDay range [1,7], as in Calendar.DAY_OF_WEEK
     */
    public CalendarHelper(int year, int month, int weekStartDay) {
        // Only 1 to 7 (Calendar.SUNDAY to Calendar.SATURDAY) is accepted, because the offset math
        // in recalculate assumes that range.
        if (weekStartDay < 1 || weekStartDay > 7) {
            throw new IllegalArgumentException();
        }

        mWeekStartDay = weekStartDay;

        Calendar mCalendar = CalendarKeeper.getOne();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);

        // Read before recalculate, which moves the calendar back a month and forward again.
        mTime = mCalendar.getTimeInMillis();
        recalculate(mCalendar);

    }

    public CalendarHelper(int year, int month) {
        // Weeks start on Monday by default.
        this(year, month, Calendar.MONDAY);
    }

    public int getFullDays() {
        return fullDays;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getWeekStartDay() {
        return mWeekStartDay;
    }

    public int getFirstDayOfMonth() {
        return firstDayOfMonth;
    }

    public int getNumberOfDaysInMonth() {
        return mNumDaysInMonth;
    }

    /**
     * the offset of calendar table by weekStartDay.
     */
    public int getOffset() {
        return mOffset;
    }

    /**
     * 返回这一行的数字
     *
     * @param rowIdx [0,5]
     */
    public int[] getDigitsForRow(int rowIdx) {
        if (rowIdx < 0 || rowIdx > 5) {
            throw new IllegalArgumentException("row " + rowIdx + " out of range (0-5)");
        }


        int[] mDigits = new int[7];
        int i = 0;

        for (; i < 7; i++) {

            mDigits[i] = getDayAt(rowIdx, i);
        }

        return mDigits;
    }

    /**
     * Returns the day of month given location
     */
    public int getDayAt(int row, int column) {
        int mDayNumber;
        if (row == 0 && column < mOffset) {
            // Leading cells show the tail of the previous month. With offset 2 and a 30-day
            // previous month, column 0 gives 30 + 0 - 2 + 1 = 29 and column 1 gives 30.
            mDayNumber = mNumDaysInPrevMonth + column - mOffset + 1;
        } else {
            mDayNumber = row * 7 + column - mOffset + 1;
            // Trailing cells wrap into the next month. With offset 2 in a 31-day month, row 4
            // column 6 gives 28 + 6 - 2 + 1 = 33, which becomes 2.
            if (mDayNumber > mNumDaysInMonth) {
                mDayNumber -= mNumDaysInMonth;
            }
        }
        return mDayNumber;
    }

    /**
     * return the row of the date
     */
    public int getRowOf(int date) {
        // With offset 2, day 31 lands at (2 + 31 - 1) / 7 = row 4, and getColumnOf gives 32 % 7 =
        // column 4.
        return (mOffset + date - 1) / 7;
    }

    /**
     * return the column of the date
     */
    public int getColumnOf(int date) {
        return (mOffset + date - 1) % 7;
    }

    public void previousMonth() {
        Calendar mCalendar = CalendarKeeper.getOne();
        mCalendar.setTimeInMillis(mTime);

        // The stored time is always day 1, so stepping one month back lands on day 1 of the
        // previous month.
        mCalendar.add(Calendar.MONTH, -1);
        mTime = mCalendar.getTimeInMillis();
        recalculate(mCalendar);
    }

    public void nextMonth() {
        Calendar mCalendar = CalendarKeeper.getOne();
        mCalendar.setTimeInMillis(mTime);

        mCalendar.add(Calendar.MONTH, 1);
        mTime = mCalendar.getTimeInMillis();
        recalculate(mCalendar);
    }

    /**
     * 判断当前单元格是否在这个月中
     *
     * @param row    [0,5]
     * @param column [0,6]
     */
    public boolean isWithinCurrentMonth(int row, int column) {
        // Unlike getDayAt, this bounds-checks its input and returns false instead of throwing.
        if (row < 0 || column < 0 || row > 5 || column > 6) {
            return false;
        }
        if (row == 0 && column < mOffset) {
            return false;
        }
        int day = (row) * 7 + (column) - mOffset + 1;

        // Same arithmetic as getDayAt, but days past the month end are reported as outside rather
        // than wrapped.
        if (day > mNumDaysInMonth) {
            return false;
        }
        return true;
    }

    // factor the state of this object into the specified calendar.
    private void recalculate(Calendar mCalendar) {

        mYear = mCalendar.get(Calendar.YEAR);

        mMonth = mCalendar.get(Calendar.MONTH);

        firstDayOfMonth = mCalendar.get(Calendar.DAY_OF_WEEK);
        mNumDaysInMonth = mCalendar
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        // Steps back a month to read its length for the leading cells, then steps forward again so
        // the calendar is left on the month it came in with.
        mCalendar.add(Calendar.MONTH, -1);
        mNumDaysInPrevMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mCalendar.add(Calendar.MONTH, 1);

        // Figure out how far the first day is.
        int diff = getFirstDayOfMonth() - mWeekStartDay;
        // Wraps a week start later than the first weekday. First day Sunday (1) with a Monday (2)
        // start gives -1, then 6 blank cells.
        if (diff < 0) {
            diff += 7;
        }
        mOffset = diff;

        // The row of the last day decides the height. Offset 2 and 31 days give row 4, so 5 rows
        // and 35 cells; offset 0 and 28 days give 4 rows.
        numRows = getRowOf(getNumberOfDaysInMonth()) + 1;
        fullDays = numRows * 7;

    }

    public static boolean isYearNow(int year) {
        return CalendarHelper.year == year;
    }

    public static boolean isMonthNow(int year, int month) {
        return isYearNow(year) && CalendarHelper.month == month;
    }

    /**
     * 是否是今天
     */
    public static boolean isDayNow(int year, int month, int day) {
        return isMonthNow(year, month) && CalendarHelper.day == day;
    }

    public static int yearNow() {
        return CalendarHelper.year;
    }

    public static int monthNow() {
        return CalendarHelper.month;
    }

    public static int dayNow() {
        return day;
    }


}
