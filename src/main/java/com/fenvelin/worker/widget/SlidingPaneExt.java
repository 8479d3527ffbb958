/*
 * SlidingPaneLayout whose touch handling can be switched off. While slidable is false, both touch
 * hooks return false, so the pane neither intercepts nor consumes touches and they reach its
 * children.
 */
package com.fenvelin.worker.widget;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlidingPaneExt extends SlidingPaneLayout {
    public SlidingPaneExt(Context context) {
        super(context);
    }

    public SlidingPaneExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingPaneExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Defaults to true, so the layout behaves like its parent until setSlidable(false).
     */
    boolean slidable = true;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!slidable) return false;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!slidable) return false;
        return super.onInterceptTouchEvent(ev);
    }

    public void setSlidable(boolean slidable) {
        this.slidable = slidable;
    }
}
