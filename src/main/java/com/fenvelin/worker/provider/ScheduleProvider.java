/*
 * Supplies a month grid to the calendar view, keeps one focused day marked by a shared ring
 * drawable, and colours day numbers from schedule descriptions. setMonthInner rebuilds the cells
 * from CalendarHelper counts, using HideCell for days outside the month so that they draw nothing.
 * Taps, setFocusDay and setMonth all move focus through setFocusInner, which moves the drawable
 * from the old cell to the new one. setData and update change text colours in place, and reset
 * restores the default.
 */
package com.fenvelin.worker.provider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;

import com.fenvelin.worker.CalendarKeeper;
import com.fenvelin.worker.ScheduleDescripter;
import com.fenvelin.worker.data.bean.Schedule;
import com.fenvelin.worker.widget.calendar.CalendarProvider;
import com.fenvelin.worker.widget.calendar.CalendarView;
import com.fenvelin.worker.widget.calendar.CellInfo;

import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;

import java.util.Calendar;
import java.util.List;

/**
 * 日历数据供应者
 */
public class ScheduleProvider implements CalendarProvider, CalendarView.OnTapListener {
    int mYear;
    int mMonth;
    int days;
    int offset;
    int weeks;
    Cell[] cells = null;
    Cell focused;

    public interface OnCellFocusChangedListener {
        void onCellFocusChanged(CellInfo oldFocus, CellInfo newFocus);
    }

    OnCellFocusChangedListener onCellFocusChangedListener;
    /**
     * Static, so every instance shares this one drawable and its bounds; setFocusInner attaches
     * the same object to whichever cell has focus.
     */
    static RoundDrawable todayDrawable;

    static {
        todayDrawable = new RoundDrawable();
        todayDrawable.setStroke(DimenUtil.dp2px(1), 0xff34d276);
    }

    private ScheduleProvider() {

    }

    public ScheduleProvider(int tYear, int tMonth, int focusDay) {
        this();
        setMonthInner(tYear, tMonth);
        setFocusDay(focusDay);
    }

    private void setMonthInner(int tYear, int tMonth) {
        this.mYear = tYear;
        this.mMonth = tMonth;
        CalendarHelper helper = new CalendarHelper(mYear, mMonth);
        int dayNums = helper.getFullDays();
        offset = helper.getOffset();
        days = helper.getNumberOfDaysInMonth();
        weeks = helper.getNumRows();
        Calendar cal = CalendarKeeper.getOne();
        cal.set(mYear, mMonth, 1, 0, 0, 0);
        cal.add(Calendar.DAY_OF_MONTH, -offset);
        cells = new Cell[dayNums];
        for (int i = 0; i < dayNums; i++) {
            final int year = cal.get(Calendar.YEAR);
            final int month = cal.get(Calendar.MONTH);
            final int day = cal.get(Calendar.DAY_OF_MONTH);
            Cell cell;
            // Only the shown month's days get a visible Cell. Leading and trailing days become
            // HideCell, which draws neither text nor drawable.
            if (month == mMonth) {
                cell = new Cell(year, month, day);
            } else {
                cell = new HideCell(year, month, day);
            }
            // Row and column follow from the flat index. Index 9 is row 1, column 2.
            cell.setColumnIdx(i % 7);
            cell.setRowIdx(i / 7);
            cells[i] = cell;
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }


    public void setMonth(int tYear, int tMonth) {
        setMonthInner(tYear, tMonth);
        // Keeps the same day number across months; setFocusDay clamps it. Day 31 moving into a
        // 30-day month focuses day 30. The listener is not called here.
        setFocusDay(focused == null ? 1 : focused.day);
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
    public void onCellSizeChanged(int cellSize) {
        // The ring is inset by 6dp on each side of the square cell.
        Rect rect = new Rect(0, 0, cellSize, cellSize);
        int inset = DimenUtil.dp2pxInt(6);
        rect.inset(inset, inset);
        todayDrawable.setBounds(rect);
    }

    @Override
    public CellInfo getFocusedCell() {
        return focused;
    }

    @Override
    public void onTap(int cellIdx) {
        // Only indices offset to offset + days - 1 are accepted, so taps on the other months' days
        // do nothing.
        if (cellIdx < offset || cellIdx >= offset + days) {
            return;
        }
        final Cell old = focused;
        setFocusInner(cellIdx);
        if (onCellFocusChangedListener != null) {
            onCellFocusChangedListener.onCellFocusChanged(old, focused);
        }
    }

    @Override
    public void onTapDown(int cellIdx) {

    }

    private void setFocusInner(int cellIdx) {
        Cell f = cells[cellIdx];
        // Re-tapping the focused cell changes nothing, but onTap still calls the listener with the
        // same old and new cell.
        if (f == focused) {
            return;
        }
        f.setDrawable(todayDrawable);
        if (focused != null) {
            // After setMonth, the old focus belongs to the discarded grid; clearing its drawable
            // still runs and is harmless.
            focused.setDrawable(null);
        }
        focused = f;
    }


    public void setData(List<ScheduleDescripter> descriptions) {
        int start = 0;
        for (int i = 0; i < cells.length; i++) {
            Cell cell = cells[i];
            // Finds the cell for the 1st of the shown month, whose index equals offset.
            if (cell.day == 1 && cell.month == mMonth && cell.year == mYear) {
                start = i;
                break;
            }
        }

        // Descriptions are applied in order from the 1st, one per cell. The end is clamped to the
        // grid size, so any beyond the last cell are ignored, and any past the month end colour
        // hidden cells.
        int len = Math.min(cells.length, start + descriptions.size());

        for (int i = start; i < len; i++) {
            Cell cell = cells[i];
            ScheduleDescripter descripter = descriptions.get(i - start);
            int color = descripter.color;
            cell.setTextColor(color);
        }
    }

    public void update(ScheduleDescripter descripter) {

        Schedule schedule = descripter.schedule;

        Calendar cal = CalendarKeeper.getOne();

        cal.setTime(schedule.getTime());

        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);

        if (month != mMonth || year != mYear) {
            return;
        }

        // Same mapping as MonthProvider.getCellByDay: day 5 with offset 2 is index 6.
        int idx = offset + day - 1;
        Cell cell = cells[idx];


        cell.setTextColor(descripter.color);

    }

    /**
     * Overrides both draw hooks with no-ops, so cells outside the month show neither their number
     * nor the focus ring.
     */
    class HideCell extends Cell {
        public HideCell(int year, int month, int day) {
            this(null, year, month, day);
        }

        public HideCell(String text, int year, int month, int day) {
            super(text, year, month, day);
        }

        @Override
        public void drawText(Canvas canvas, Layout textLayout, TextPaint textPaint) {
            return;
        }

        @Override
        public void preDraw(Canvas canvas) {
            return;
        }
    }

    class Cell implements CellInfo {
        String text;
        int year, month, day;
        int columnIdx, rowIdx;
        /**
         * Opaque white by default; reset restores this value.
         */
        int textColor = 0xffffffff;

        private Cell() {

        }

        public Cell(int year, int month, int day) {
            setData(year, month, day);
        }

        public Cell(String text, int year, int month, int day) {
            setData(text, year, month, day);
        }

        public void setData(int year, int month, int day) {
            setData(String.valueOf(day), year, month, day);

        }

        public void setData(String text, int year, int month, int day) {
            this.text = text;
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getYear() {
            return year;
        }

        @Override
        public int getMonth() {
            return month;
        }

        @Override
        public int getDay() {
            return day;
        }

        @Override
        public int getColumnIdx() {
            return columnIdx;
        }

        @Override
        public int getRowIdx() {
            return rowIdx;
        }

        public void setColumnIdx(int columnIdx) {
            this.columnIdx = columnIdx;
        }

        public void setRowIdx(int rowIdx) {
            this.rowIdx = rowIdx;
        }

        @Override
        public void drawText(Canvas canvas, Layout textLayout, TextPaint textPaint) {
            textPaint.setColor(textColor);
            textLayout.draw(canvas);
        }

        @Override
        public void preDraw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        Drawable drawable;

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    public void setFocusDay(int day) {

        // Clamps the day to at most the month length before turning it into an index. Day 40 in a
        // 31-day month with offset 2 gives index 32, the last day.
        int idx = offset + Math.min(Math.max(day, 0), days) - 1;
        setFocusInner(idx);
    }

    public void reset() {
        for (Cell cell : cells) {
            cell.setTextColor(0xffffffff);
        }
    }

    public void setOnCellFocusChangedListener(OnCellFocusChangedListener onCellFocusChangedListener) {
        this.onCellFocusChangedListener = onCellFocusChangedListener;
        // The listener is called at once with a null old focus, so it learns the current focus
        // without waiting for a tap.
        if (onCellFocusChangedListener != null) {
            onCellFocusChangedListener.onCellFocusChanged(null, focused);
        }
    }
}
