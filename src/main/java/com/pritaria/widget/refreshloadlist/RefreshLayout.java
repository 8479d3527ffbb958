/*
 * Wraps one scrolling child and turns a downward drag, begun while that child cannot scroll up,
 * into a refresh. onInterceptTouchEvent watches the gesture and takes it once the finger has moved
 * down by more than the touch slop. onTouchEvent then moves the child by half the finger distance,
 * and on release it animates the child back and calls startRefresh if the pull went far enough.
 * setRefreshing drives the SwipeProgressBar, and the refreshing flag blocks new drags until it is
 * cleared.
 */
package com.pritaria.widget.refreshloadlist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container: pulling its content down past a threshold while the content is at
 * its top starts a refresh, shown on the SwipeProgressBar given to it until setRefreshing(false).
 */
public class RefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener onRefreshListener;
    private SwipeProgressBar progressBar;
    /**
     * Kept so that colours set before the progress bar is attached are applied when it arrives.
     */
    private int[] colors;
    private boolean refreshing;

    private final int touchSlop;
    private final float distanceToRefresh;
    private float initialY;
    private boolean beingDragged;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64dp in pixels: at density 2 the content must reach a 128px offset, which at half speed
        // is 256px of finger travel.
        distanceToRefresh = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                context.getResources().getDisplayMetrics());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setProgressBar(SwipeProgressBar progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null && colors != null) {
            progressBar.setColorSchemeColors(colors);
        }
    }

    public void setColorSchemeColors(int... colors) {
        this.colors = colors;
        if (progressBar != null) {
            progressBar.setColorSchemeColors(colors);
        }
    }

    /**
     * Shows the refreshing state and tells the listener to refresh, as a pull does.
     */
    public void startRefresh() {
        // A second call while already refreshing does not call the listener again.
        if (refreshing) {
            return;
        }
        setRefreshing(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Shows or hides the refreshing state; the listener is not called.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (progressBar != null) {
            if (refreshing) {
                progressBar.start();
            } else {
                progressBar.stop();
            }
        }
    }

    /**
     * The scrolling content: the first child that is not the progress bar.
     */
    private View getTarget() {
        // The first child other than the progress bar is taken as the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progressBar) {
                return child;
            }
        }
        return null;
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // There is no interception while disabled, while refreshing, or while the content can
        // still scroll up, so normal scrolling keeps its touches.
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the slop starts a drag; upward moves leave the touches
                // to the content.
                if (ev.getY() - initialY > touchSlop) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                // Returning true while not refreshing keeps the rest of the gesture coming here
                // when the layout itself gets the down event.
                return !refreshing;
            case MotionEvent.ACTION_MOVE: {
                // The content follows the finger at half its speed.
                float offset = Math.max(0, (ev.getY() - initialY) * 0.5f);
                if (target != null) {
                    // The shown offset is capped at 1.5 times the threshold (96dp), but the
                    // release check below uses the uncapped distance.
                    target.setTranslationY(Math.min(offset, distanceToRefresh * 1.5f));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float offset = (ev.getY() - initialY) * 0.5f;
                beingDragged = false;
                if (target != null) {
                    target.animate().translationY(0).setDuration(200).start();
                }
                // Only a lift refreshes, not a cancel; the content slides back either way.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= distanceToRefresh) {
                    startRefresh();
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
