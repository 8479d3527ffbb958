/*
 * Receives a CalendarView's down, move and up events; each return value becomes the view's
 * onTouchEvent result.
 */
package com.fenvelin.worker.widget.calendar;

import android.view.MotionEvent;

public interface OnTouchActionListener {
    /**
     * 按下
     *
     * @return true 如果事件已处理消费
     */
    boolean down(CalendarView view, MotionEvent ev);

    boolean move(CalendarView view, MotionEvent ev);

    boolean up(CalendarView view, MotionEvent ev);

}
