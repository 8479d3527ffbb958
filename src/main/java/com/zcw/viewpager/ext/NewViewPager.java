package com.zcw.viewpager.ext;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that tells subclasses when a finger goes down on it and when a drag ends.
 */
public class NewViewPager extends ViewPager {

    public NewViewPager(Context context) {
        super(context);
    }

    public NewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masked, so a second finger's pointer events count as neither down nor up.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onTouchDown();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Runs before super handles the event, and on every up or cancel, even when no drag
            // happened.
            onEndDrag();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A finger went down on the pager.
     */
    protected void onTouchDown() {
    }

    /**
     * The finger left the pager (drag ended or was cancelled).
     */
    protected void onEndDrag() {
    }
}
