/*
 * A ScrollView may hold one direct child, so the constructor installs a vertical LinearLayout as
 * that child and every later addView call is routed into it. The one- and two-argument overloads
 * fill in index -1 (append) and full-width, wrap-height params, then all funnel into the
 * four-argument version. removeAllViews empties only the column, which stays in place for the next
 * rows.
 */
package com.fenvelin.old.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scrolling vertical list of views: the views added to it are stacked in one column, and
 * removeAllViews empties the column.
 */
public class ScheduleListView extends ScrollView {

    private LinearLayout column;

    public ScheduleListView(Context context) {
        this(context, null);
    }

    public ScheduleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // Added through super as the ScrollView's own single child, full width and as tall as its
        // content.
        super.addView(column, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.column = column;
    }

    @Override
    public void addView(View child) {
        addView(child, -1);
    }

    @Override
    public void addView(View child, int index) {
        // Default rows span the full width and are only as tall as their content.
        addView(child, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // column is null only until the constructor assigns it; before that, views go straight to
        // the ScrollView itself.
        if (column == null) {
            super.addView(child, index, params);
        } else {
            // Only width and height carry over to the new LinearLayout params, so margins and
            // weights in the given params are dropped.
            column.addView(child, index, new LinearLayout.LayoutParams(params.width, params.height));
        }
    }

    @Override
    public void removeAllViews() {
        // Keeps the column itself, so later addView calls still have somewhere to go.
        column.removeAllViews();
    }
}
