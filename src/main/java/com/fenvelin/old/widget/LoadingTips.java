/*
 * Shows one of three states inflated from a layout: a progress view, an empty-data message, or a
 * clickable retry message. Each show method makes the frame visible and shows exactly one child,
 * while hideAll hides the frame and all three children. A click on the retry text is forwarded to
 * the OnRetryListener, if one is set.
 */
package com.fenvelin.old.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvelin.old.R;

/**
 * 封装数据加载的提示信息
 * 拥有三个模式：加载提示，为空提示，加载失败
 */
public class LoadingTips extends FrameLayout{

    private static final String default_empty = "暂无数据";
    private static final String default_retry = "加载失败，点击重试";

    TextView retryView;
    TextView emptyView;

    View progress;

    OnRetryListener onRetryListener;

    private void setup(Context context){
        // In the layout editor nothing is inflated, so the child fields stay null and the show and
        // hide methods would throw there.
        if(!this.isInEditMode()){
            View rootView = LayoutInflater.from(context).inflate(R.layout.widget_loading_tips, this, true);
            progress = rootView.findViewById(R.id.progress);
            retryView = (TextView)rootView.findViewById(R.id.click_retry);
            emptyView = (TextView)rootView.findViewById(R.id.empty_view);

            // The frame starts hidden until a show method is called.
            setVisibility(GONE);
            retryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onRetryListener != null){
                        // Passes this view to the listener, so a single listener can serve several
                        // LoadingTips.
                        onRetryListener.onRetry(LoadingTips.this);
                    }
                }
            });
        }
    }

    public LoadingTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup(context);
    }

    public LoadingTips(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup(context);
    }

    public LoadingTips(Context context) {
        super(context);

        setup(context);
    }

    /**
     * The tips text is set before the view becomes visible; the progress and retry views are
     * hidden so that only the message shows.
     */
    public void showEmpty(String tips){
        emptyView.setText(tips);

        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        retryView.setVisibility(GONE);
    }

    public void showEmpty(){
        showEmpty(default_empty);
    }

    public void showProgress(){
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        retryView.setVisibility(GONE);
    }

    public void showRetry(String tips){
        retryView.setText(tips);

        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        retryView.setVisibility(VISIBLE);
    }

    public void showRetry(){
        showRetry(default_retry);
    }

    /**
     * Hides the frame itself as well as each child, so the next show call must make it visible
     * again.
     */
    public void hideAll(){
        setVisibility(GONE);
        progress.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        retryView.setVisibility(GONE);
    }

    public interface OnRetryListener{
        void onRetry(LoadingTips tips);
    }

    public OnRetryListener getOnRetryListener() {
        return onRetryListener;
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }
}
