/*
 * Provides a base ViewGroup that reuses its child views across layout passes. scrapAllViews moves
 * every child into scrapViews and detaches them without removing them. getScrapView hands those
 * views back, oldest first, and returns null once the list is empty. makeAndAddView attaches a
 * reused view, or adds a new one, at a given index and positions it, measuring it only when
 * needed.
 */
package com.fenvelin.old.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclableViewGroup extends ViewGroup {
    protected List<View> scrapViews = new ArrayList<>();

    public RecyclableViewGroup(Context context) {
        super(context);
    }

    public RecyclableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclableViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void scrapAllViews() {
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            this.scrapViews.add(this.getChildAt(i));
        }

        // Detached views keep their state and can be attached again with attachViewToParent, at
        // less cost than removing and adding them.
        this.detachAllViewsFromParent();
    }

    protected View getScrapView() {
        return !this.scrapViews.isEmpty() ? (View) this.scrapViews.remove(0) : null;
    }

    protected View makeAndAddView(View child, boolean fromPull, int x, int top, int width, int height, int childPos) {
        LayoutParams p = child.getLayoutParams();
        if (p == null) {
            // A child without layout params gets params of the requested width and height.
            p = new LayoutParams(width, height);
        }

        if (fromPull) {
            this.attachViewToParent(child, childPos, p);
        } else {
            this.addViewInLayout(child, childPos, p, true);
        }

        // A reused view with no pending layout request keeps its size, so it is only moved: a
        // child at left 100 placed at x 40 is offset by -60.
        boolean needToMeasure = !fromPull || child.isLayoutRequested();

        int w;
        int h;
        if (needToMeasure) {
            w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            child.measure(w, h);
        } else {
            // Clears the layout state of a reattached view that is moved rather than measured
            // again.
            this.cleanupLayoutState(child);
        }

        if (needToMeasure) {
            child.layout(x, top, x + width, top + height);
        } else {
            child.offsetLeftAndRight(x - child.getLeft());
            child.offsetTopAndBottom(top - child.getTop());
        }

        return child;
    }

}
