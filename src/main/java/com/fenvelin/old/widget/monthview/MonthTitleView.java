/*
 * Builds a horizontal row of seven equally wide, centred white titles taken from the adapter for
 * columns 0 to 6. Setting an adapter rebuilds the row from scratch.
 */
package com.fenvelin.old.widget.monthview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of seven weekday titles, as wide as the columns of a MonthView.
 */
public class MonthTitleView extends LinearLayout {

    public MonthTitleView(Context context) {
        this(context, null);
    }

    public MonthTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(MonthTitleAdapter adapter) {
        // Clearing first makes a second setAdapter replace the titles instead of appending seven
        // more.
        removeAllViews();
        for (int i = 0; i < 7; i++) {
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            // Opaque white text.
            title.setTextColor(0xFFFFFFFF);
            title.setText(adapter.getTitle(i));
            // Zero width with weight 1 splits the row into seven equal parts, matching a
            // seven-column grid laid out the same width.
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
