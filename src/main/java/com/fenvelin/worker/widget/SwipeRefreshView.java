package com.fenvelin.worker.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-to-refresh RefreshView of the current screens: a pull hands the view to its
 * OnRefreshAction (OrderListAdapter reloads through it).
 */
public class SwipeRefreshView extends SwipeRefreshLayout implements RefreshView {

    /**
     * Null until setOnRefreshAction is called. A pull with no action set does nothing beyond what
     * SwipeRefreshLayout itself shows.
     */
    OnRefreshAction onRefreshAction;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshAction != null) {
                    // Passes this view so the action knows which RefreshView was pulled.
                    onRefreshAction.onRefresh(SwipeRefreshView.this);
                }
            }
        });
    }

    @Override
    public void setOnRefreshAction(OnRefreshAction onRefreshAction) {
        this.onRefreshAction = onRefreshAction;
    }

    @Override
    public OnRefreshAction getRefreshAction() {
        return onRefreshAction;
    }
}
