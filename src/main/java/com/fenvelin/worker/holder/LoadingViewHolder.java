/*
 * Builds a loading row in code as a single centered grey TextView that reports taps. create sets
 * up the view, the constructor routes taps to the ActionListener with the holder itself, and
 * setText replaces the message.
 */
package com.fenvelin.worker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fenvelin.toolkit.DimenUtil;

public class LoadingViewHolder extends RecyclerView.ViewHolder{

    TextView textLoading;

    public LoadingViewHolder(View view) {
        super(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setting it after construction still takes
                // effect.
                if(actionListener != null) {
                    actionListener.onItemClick(LoadingViewHolder.this);
                }
            }
        });
        // The cast holds because create passes a TextView. Any other view type would throw
        // ClassCastException here.
        this.textLoading = (TextView) view;
    }

    public static LoadingViewHolder create(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        // -1 and -2 mean MATCH_PARENT and WRAP_CONTENT: full width, with height from the text plus
        // 15 dp of padding above and below.
        textView.setLayoutParams(new RecyclerView.LayoutParams(-1 , -2));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(0xff999999);
        textView.setText("加载中...");
        textView.setPadding(0 , DimenUtil.dp2pxInt(15) , 0 , DimenUtil.dp2pxInt(15));
        return new LoadingViewHolder(textView);
    }

    public void setText(String text) {
        textLoading.setText(text);
    }

    ActionListener actionListener;
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void onItemClick(RecyclerView.ViewHolder holder);
    }

}
