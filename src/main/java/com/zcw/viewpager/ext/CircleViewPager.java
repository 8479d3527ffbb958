/*
 * Auto-advances the pager by one page at a fixed interval on the view's own message queue. Pending
 * steps are cancelled on touch and rescheduled after a drag while autoScroll is set.
 */
package com.zcw.viewpager.ext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支持自动向后滚动的视图
 */
public class CircleViewPager extends NewViewPager {

    private boolean autoScroll;
    private long scrollDelay;
    private Runnable scroller;

    public CircleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleViewPager(Context context) {
        super(context);
    }

    private void postAutoScroll(final long delayMillis) {
        // Each step builds a fresh Runnable and stores it before posting, so scroller always names
        // the pending callback that cancelAutoScroll must remove.
        scroller = new Runnable() {
            @Override
            public void run() {
                setCurrentItem(getCurrentItem() + 1, true);
                postAutoScroll(delayMillis);
            }
        };
        postDelayed(scroller, delayMillis);
    }

    private void cancelAutoScroll() {
        if (scroller != null)
            removeCallbacks(scroller);
    }

    /**
     * 开启自动循环滚动
     * 
     * @param delayMillis
     *            滚动时间间隔
     */
    public void startAutoScroll(long delayMillis) {
        if (delayMillis > 0) {
            scrollDelay = delayMillis;
            autoScroll = true;
            cancelAutoScroll();
            postAutoScroll(scrollDelay);
        }
    }

    public void stopAutoScroll(long delayMillis) {
        autoScroll = false;
        cancelAutoScroll();
    }

    @Override
    protected void onTouchDown() {
        // Removes the pending step but leaves autoScroll set, so onEndDrag can restart the full
        // delay.
        cancelAutoScroll();
    }

    @Override
    protected void onEndDrag() {
        if (autoScroll) {
            cancelAutoScroll();
            postAutoScroll(scrollDelay);
        }
    }

}
