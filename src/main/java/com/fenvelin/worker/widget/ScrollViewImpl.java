/*
 * A ScrollView that passes each scroll change to at most one listener, after its own handling has
 * run. The listener gets the same arguments as onScrollChanged, together with this view. Setting a
 * listener replaces the earlier one, and null stops the reports.
 */
package com.fenvelin.worker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to a listener on every API level
 * (View.setOnScrollChangeListener exists only from API 23).
 */
public class ScrollViewImpl extends ScrollView {

    public interface OnScrollChangeListenerImpl {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private OnScrollChangeListenerImpl onImplScrollChangeListener;

    public ScrollViewImpl(Context context) {
        super(context);
    }

    public ScrollViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds one listener, so a later call replaces the earlier one.
     */
    public void setOnImplScrollChangeListener(OnScrollChangeListenerImpl listener) {
        this.onImplScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the listener sees the view already at its new scroll position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onImplScrollChangeListener != null) {
            onImplScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
