/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), not
 * served by Maven Central; only the members that the app calls: a layout that holds its content
 * and a refresh header (hidden, as the header of a layout that is not being pulled).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.header.MaterialHeader;

public class SmartRefreshLayout extends FrameLayout {

    private MaterialHeader refreshHeader;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout setRefreshHeader(MaterialHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader);
        }
        refreshHeader = header;
        // Stays hidden; the real layout reveals it when pulled.
        header.setVisibility(View.GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }
}
