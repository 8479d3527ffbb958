package com.pritaria.widget.refreshloadlist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView that asks its listener for more rows when the user scrolls to its end, and shows a
 * loading footer until onLoadMoreComplete(). setCanLoadMore(false) stops asking (last page).
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean canLoadMore = true;
    private boolean loading = false;
    /**
     * The last scroll state, so onScroll can tell a user's scroll from an idle list.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    private View footerContent;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
        // The footer row stays in the list; only its content is shown while loading.
        FrameLayout footer = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, dp * 10, 0, dp * 10);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        content.addView(progressBar);
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(0xFF999999);
        text.setPadding(dp * 8, 0, 0, 0);
        content.addView(text);
        // Hidden until onLoadMore(). The footer row itself stays, so the item count does not
        // change.
        content.setVisibility(GONE);
        footer.addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        footerContent = content;
        // Not selectable, and counted by getFooterViewsCount in onScroll.
        addFooterView(footer, null, false);
        // The list is its own scroll listener. A later setOnScrollListener call replaces it and
        // stops load-more.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Enters the loading state and shows the footer (the caller has started a load).
     */
    public void onLoadMore() {
        // Set here, also when called from onScroll, so no second request goes out until
        // onLoadMoreComplete().
        loading = true;
        footerContent.setVisibility(VISIBLE);
    }

    /**
     * The load has ended: hides the footer and lets the next scroll to the end ask again.
     */
    public void onLoadMoreComplete() {
        loading = false;
        // Call this after every load, whether it succeeded or failed. Otherwise loading stays true
        // and the list never asks again.
        footerContent.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user asks for more, so a short list or a relayout does not.
        if (onLoadMoreListener == null || !canLoadMore || loading || scrollState == SCROLL_STATE_IDLE) {
            return;
        }
        // Only data rows count, so a list holding just its footer (rows 0) never asks.
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // True once the last item, the footer, is on screen. With 20 rows plus the footer there
        // are 21 items, so first 15 with 6 visible reaches it.
        if (rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The loading state is set before the listener runs, so a listener that finishes at
            // once can call onLoadMoreComplete.
            onLoadMore();
            onLoadMoreListener.onLoadMore();
        }
    }
}
