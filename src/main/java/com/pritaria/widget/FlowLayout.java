/*
 * Places visible children in rows, wrapping when the next child would pass the inner width, and
 * sizes itself to the widest row and the stacked row heights. onMeasure and onLayout walk the
 * children in the same order with the same wrap test, so the rows it measures are the rows it lays
 * out. rowSpace and columSpace are read by both passes, and their setters call requestLayout so
 * both run again. GONE children are skipped and take no space.
 */
package com.pritaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit the
 * width. Column space separates children in a row, row space separates the rows.
 */
public class FlowLayout extends ViewGroup {

    private int rowSpace;
    private int columSpace;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRowSpace(int rowSpace) {
        this.rowSpace = rowSpace;
        requestLayout();
    }

    public void setColumSpace(int columSpace) {
        this.columSpace = columSpace;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width nothing wraps, and all children fall in one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A row always takes its first child even if that child is wider than the limit, so a
            // wide child gets its own row instead of leaving an empty one.
            if (lineWidth > 0 && lineWidth + columSpace + w > maxLineWidth) {
                // Row full: close it and start the next one with this child.
                usedWidth = Math.max(usedWidth, lineWidth);
                // rowSpace comes only between rows: for rows 40, 30 and 50 high with rowSpace 10,
                // totalHeight is 40 + 10 + 30 + 10 + 50 = 140.
                totalHeight += (firstLine ? 0 : rowSpace) + lineHeight;
                firstLine = false;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? columSpace : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // Closes the last open row; with no visible child, width and height come from padding
        // alone.
        if (lineWidth > 0) {
            usedWidth = Math.max(usedWidth, lineWidth);
            totalHeight += (firstLine ? 0 : rowSpace) + lineHeight;
        }

        // EXACTLY takes the given width; otherwise it is the widest row plus padding, capped by
        // the size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same test as in onMeasure: x past the left padding means the row already holds a
            // child, and x already includes the columSpace after that child.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + rowSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + columSpace;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
