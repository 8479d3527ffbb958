/*
 * Feeds a calendar grid its cells, week count and focused cell.
 */
package com.fenvelin.worker.widget.calendar;

public interface CalendarProvider {
    int getMonth();

    int getYear();

    int getWeeks();

    CellInfo[] getCells();

    CellInfo getFocusedCell();

    void onCellSizeChanged(int size);
}
