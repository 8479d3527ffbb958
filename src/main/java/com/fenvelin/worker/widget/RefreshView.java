/*
 * Contract for a view with a refreshing flag and one refresh callback that is handed the view.
 */
package com.fenvelin.worker.widget;

public interface RefreshView {

    boolean isRefreshing();

    void setRefreshing(boolean refreshing);

    void setOnRefreshAction(OnRefreshAction onRefreshAction);

    OnRefreshAction getRefreshAction();

    interface OnRefreshAction {
        void onRefresh(RefreshView refreshView);
    }
}
