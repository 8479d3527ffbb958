/*
 * Draws dividers for a RecyclerView from one of two sources: the theme's listDivider drawable or a
 * solid color painted with a Paint. Both constructors set the thickness. getItemOffsets reserves
 * that many pixels after every item, and onDraw paints each line into that gap. Only the
 * orientation field picks the axis, and any value other than HORIZONTAL is drawn as vertical.
 */
package com.fenvelin.worker.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider line after each row of a RecyclerView. The orientation is that of the line: HORIZONTAL draws a line
 * under each row of a vertical list, VERTICAL a line right of each item of a horizontal list.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Compared only with LinearLayoutManager.HORIZONTAL, so any other value takes the vertical
     * branch.
     */
    private final int orientation;
    private Drawable divider;
    /**
     * Set only by the color constructor. When it is present, draw() uses it in place of the
     * drawable.
     */
    private Paint paint;
    /**
     * Thickness in pixels. It stays 0 when the theme has no divider, which leaves no gap and draws
     * nothing visible.
     */
    private int dividerSize;

    /**
     * Uses the theme's list divider.
     */
    public RecycleViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        // A TypedArray must be recycled once its values are read.
        a.recycle();
        if (divider != null) {
            // A horizontal line takes its thickness from the drawable's height, a vertical line
            // from its width.
            dividerSize = orientation == LinearLayoutManager.HORIZONTAL
                    ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
            // Drawables without an intrinsic size report -1, so they are drawn 1 pixel thick.
            if (dividerSize < 0) {
                dividerSize = 1;
            }
        }
    }

    /**
     * A line {@code dividerSize} pixels thick in {@code dividerColor}.
     */
    public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Every item, the last one included, gets the gap below it or to its right.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Only the children currently attached are drawn, so lines appear just for the rows on
        // screen.
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The line starts just under the child's bottom margin. For example, a child
                // bottom of 120 with no margin and a size of 2 fills rows 120 to 122.
                int top = child.getBottom() + params.bottomMargin;
                // The line spans the list's width inside its left and right padding.
                draw(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize);
            } else {
                int left = child.getRight() + params.rightMargin;
                draw(c, left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom());
            }
        }
    }

    private void draw(Canvas c, int left, int top, int right, int bottom) {
        if (paint != null) {
            c.drawRect(left, top, right, bottom, paint);
        } else if (divider != null) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
