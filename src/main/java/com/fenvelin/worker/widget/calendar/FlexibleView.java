/*
 * A frame layout whose content can be dragged vertically between two positions, topset and
 * bottomset, and settles to the nearer one on release. Positions are stored as negated scrollY, so
 * a positive value means the content is pushed down. onInterceptTouchEvent decides on each move
 * whether to take the drag from the children. onTouchEvent moves the content, clamped to the
 * range, and on release starts an OverScroller toward the nearer end. computeScroll steps that
 * animation and reports positions to an OnScrollListener.
 */
package com.fenvelin.worker.widget.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 *
 * 可拖拽布局
 */
public class FlexibleView extends FrameLayout {

    // 状态常量
    public static final int STATE_OPEN = 1;
    public static final int STATE_CLOSE = 0;
    public static final int STATE_SWITCHING = 2;
    /**
     * Set on each move in onInterceptTouchEvent and returned from it; reset on each down.
     */
    boolean intercepted = false;
    /**
     * True when the down lands above the content's current top edge (y < -scrollY). Such a gesture
     * is neither intercepted nor handled here.
     */
    boolean neverIntercept = false;

    boolean touchScrolling = false;

    private OverScroller scroller;

    /**  顶点值 */
    int topset = 0;
    /**  底点值 */
    int bottomset = Integer.MAX_VALUE;
    /**  最小滑动速度 */
    private static final int MIN_FLING_VELOCITY = 400;
    /**
     * Y of the previous event. Each handled event overwrites it, so moves work from the last step
     * rather than from the start of the gesture.
     */
    float mInitialMotionY;
    OnScrollListener onScrollListener;

    public FlexibleView(Context context) {
        super(context);
        init(context);
    }

    public FlexibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlexibleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public FlexibleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        scroller = new OverScroller(context, new DecelerateInterpolator(0.8f));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float y = ev.getY();
                mInitialMotionY = y;
                intercepted = false;
                // Example: with the content pushed down 200 px (scrollY -200), a down at y 150 is
                // above the content, so the gesture is left alone.
                neverIntercept = -getScrollY() > y;
                return ret;
            case MotionEvent.ACTION_MOVE:
                float currY = ev.getY();
                if (!neverIntercept) {
                    float yDiff = currY - mInitialMotionY;
                    float distY = -getScrollY() + yDiff;
                    // distY is where the content's top would be after this step; compLow and
                    // compUp mark reaching or passing either end.
                    boolean compLow = distY <= topset;
                    boolean compUp = distY >= bottomset;
                    // Dragging down: once an end is reached the children keep the drag; otherwise
                    // it is taken only when no visible child can still scroll that way. Dragging
                    // up, or not moving, takes the drag whenever the new position stays strictly
                    // inside the range.
                    if (yDiff > 0f) {
                        if (compLow || compUp) {
                            intercepted = false;
                        } else {
                            boolean scroll = anyChildCanScroll((int) (yDiff));
                            intercepted = !scroll;
                        }
                    } else {
                        intercepted = distY > topset && distY < bottomset;
                    }
                    mInitialMotionY = currY;
                    currY = ev.getY();
                    mInitialMotionY = currY;
                }
                break;
            default:
                currY = ev.getY();
                mInitialMotionY = currY;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // Gestures that began above the content return false, so the event goes elsewhere.
        if (neverIntercept) return ret;
        final int action = ev.getAction();
        ret = true;
        float y, yDiff, distY;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                y = ev.getY();
                mInitialMotionY = y;
                // A new touch stops any running settle animation, so the finger takes over at the
                // current position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchScrolling = true;
                if (!scroller.isFinished())
                    scroller.abortAnimation();
                distY = ev.getY() - mInitialMotionY;
                if (distY > 0f) {
                    // A downward drag is clamped to at most bottomset, an upward one to at least
                    // topset. Example: at 100 in a 0..400 range, a +50 move scrolls to -150.
                    scrollTo(0, (int) -Math.min((-getScrollY() + distY), bottomset));
                } else {
                    scrollTo(0, (int) -Math.max((-getScrollY() + distY), topset));
                }
                mInitialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                touchScrolling = false;
                y = ev.getY();
                mInitialMotionY = ev.getY();
                int startY = getScrollY();
                // Settles to the end nearer the midpoint. In a 0..400 range, a release at 150
                // (below 200) goes to topset and a release at 250 goes to bottomset.
                float centerY = (topset + bottomset) * 0.5f;
                int endY = centerY > -startY ? -topset : -bottomset;
                scroller.startScroll(0, startY,
                        0, endY - startY
                );
                // The redraw triggers computeScroll, which steps the animation.
                postInvalidate();
                break;
            default:
                y = ev.getY();
                mInitialMotionY = y;
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        // The framework calls computeScroll when drawing. When no animation runs, the current
        // position is still reported, so the listener also follows drag moves.
        boolean more = scroller.computeScrollOffset();
        if (!more) {
            if (onScrollListener != null) {
                onScrollListener.scroll(topset, -getScrollY(), bottomset);
            }
        } else {
            int currY = scroller.getCurrY();
            // Scroller values are raw scrollY, so they are negated before being reported.
            scrollTo(0, currY);
            if (onScrollListener != null) {
                onScrollListener.scroll(topset, -currY, bottomset);
            }
            postInvalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * deltaY is negated: a downward drag (positive) asks whether the child can still scroll toward
     * its top. With checkV false the result is false.
     */
    protected boolean canScroll(View v, boolean checkV, int deltaY) {
        if (checkV && ViewCompat.canScrollVertically(v, -deltaY)) {
            return true;
        }
        return false;
    }

    protected boolean anyChildCanScroll(int deltaY) {
        int count = getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            // Only visible children count, and any single one that can scroll leaves the gesture
            // to the children.
            if (child.getVisibility() == View.VISIBLE && canScroll(child, true, deltaY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置flex范围
     *
     * @param top 位于顶部的坐标点
     * @param bottom 位于底部的坐标点
     */
    public void setFlexRange(int top, int bottom) {
        touchScrolling = false;
        topset = top;
        // A bottom below top shrinks the range to a single point at top.
        if (bottom < top) {
            bottomset = top;
        } else {
            bottomset = bottom;
        }
        // Pulls the content back inside the new range immediately, without animation.
        int currY = -getScrollY();
        if (currY > bottomset) {
            scrollTo(0, -bottomset);
        } else if (currY < top) {
            scrollTo(0, -top);
        }
    }

    /**
     * 获取flex范围
     */
    public int getFlexRange() {
        // Never negative, since setFlexRange keeps bottomset at or above topset.
        return bottomset - topset;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
        // Reports the current position at once, so a new listener starts in sync.
        if (onScrollListener != null) {
            onScrollListener.scroll(topset, -getScrollY(), bottomset);
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // Animates from the current scrollY to -topset; computeScroll then steps it.
        int startY = getScrollY();
        scroller.startScroll(0, startY,
                0, (-topset) - startY
        );
        postInvalidate();
    }

    /**
     * 滚动到底部
     */
    public void srollToBottom() {
        int startY = getScrollY();
        scroller.startScroll(0, startY,
                0, (-bottomset) - startY
        );
        postInvalidate();
    }

    /**
     * current is the negated scrollY, in the same coordinates as top and bottom.
     */
    public interface OnScrollListener {
        /**
         * 滚动到当前位置
         *
         * @param top 顶点
         * @param current 当前位置
         * @param bottom 底点 {@code >= top}
         */
        void scroll(int top, int current, int bottom);
    }
}
