/*
 * A calendar grid whose content scrolls in step with a FlexibleView, keeping the focused cell's
 * row in view as the range closes.
 */
package com.fenvelin.worker.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;

public class FlexCalendar extends CalendarView implements FlexibleView.OnScrollListener {
    public FlexCalendar(Context context) {
        super(context);
    }

    public FlexCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlexCalendar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    @Override
    public void scroll(int start, int current, int end) {
        CalendarProvider provider = getProvider();
        CellInfo cell = provider.getFocusedCell();
        // With no focused cell, row 0 is used, so the grid never scrolls.
        int rowIdx = cell == null ? 0 : cell.getRowIdx();
        float maxOffset = rowIdx * cellSize;
        // Linear mapping: at current == end the scroll is 0, and at current == start it is the
        // full offset of the focused row. Example: row 3, cell 100, start 0, end 600, current 300
        // give (300 * 300) / 600 = 150. The provider is read without a null check.
        int sy = (int) (((end - current) * maxOffset) / (end - start));
        scrollTo(0, sy);
    }
}
