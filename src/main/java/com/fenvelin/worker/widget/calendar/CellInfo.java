/*
 * One calendar day: its date, its grid position, and callbacks that draw its background and its
 * centred text.
 */
package com.fenvelin.worker.widget.calendar;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;

public interface CellInfo {
    int getYear();

    int getMonth();

    int getDay();

    void preDraw(Canvas canvas);

    String getText();

    void drawText(Canvas canvas, Layout layout, TextPaint textPaint);

    int getColumnIdx();

    int getRowIdx();
}
