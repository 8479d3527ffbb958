/*
 * FrameLayout that shows either a centered spinner or a centered text message. Both children are
 * built in the constructor and start visible, and showText and showLoading each make one visible
 * and hide the other.
 */
package com.fenvelin.worker.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvelin.worker.util.ViewKit;

import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.Progress4Drawable;

public class StateView extends FrameLayout {

    View viewProgress;
    TextView textView;

    public StateView(@NonNull Context context) {
        super(context);

        {
            // Progress drawable bounded to 20 dp square, matching the 20 dp size given to its host
            // view below.
            Progress4Drawable progress4Drawable = new Progress4Drawable(0xFF52BE7F);
            progress4Drawable.auto(2000);
            int i = DimenUtil.dp2pxInt(20);
            progress4Drawable.setBounds(0, 0, i, i);

            viewProgress = new View(context);
            viewProgress.setBackgroundDrawable(progress4Drawable);
            ViewKit.setFrameLayoutParams(viewProgress);
            ViewKit.setLayoutGravity(viewProgress, Gravity.CENTER);
            ViewKit.setWidthHeightDp(viewProgress, 20);
            addView(viewProgress);
        }

        {
            textView = new TextView(context);
            ViewKit.setFrameLayoutParams(textView);
            ViewKit.setLayoutGravity(textView, Gravity.CENTER);
            textView.setTextColor(0xFF555555);
            textView.setTextSize(14);
            addView(textView);
        }

    }

    /**
     * Sets the text before revealing it and hides the spinner.
     */
    public void showText(String str){
        textView.setText(str);
        textView.setVisibility(View.VISIBLE);
        viewProgress.setVisibility(View.GONE);
    }

    /**
     * Hides the previous text without clearing it.
     */
    public void showLoading(){
        textView.setVisibility(View.GONE);
        viewProgress.setVisibility(View.VISIBLE);
    }

}
