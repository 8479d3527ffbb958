/*
 * Builds a white dialog whose content is one FrameLayout sized to the whole screen in pixels,
 * holding a single green, padded text label at the frame's default top-left position; window
 * handling comes from StyleDialog, and this class only fills the container it is handed.
 */
package com.fenvelin.worker.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvelin.worker.util.ViewKit;

import fenvelin.dialogkit.StyleDialog;

public class ConfirmDialog extends StyleDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreateContent(Context context, ViewGroup container, Bundle savedInstanceState) {

        container.setBackgroundColor(Color.WHITE);

        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();

        FrameLayout frameLayout = new FrameLayout(context);
        ViewKit.setLayoutParams(frameLayout);
        // Both sizes come straight from the display metrics, so on a 1080x1920 display the frame
        // asks for exactly 1080 by 1920 pixels.
        ViewKit.setWidthHeight(frameLayout,displayMetrics.widthPixels ,displayMetrics.heightPixels);


        TextView _close = new TextView(context);
        ViewKit.setFrameLayoutParams(_close);
        _close.setText("关闭");
        _close.setTextColor(0xFF52BE7F);
        _close.setTextSize(17);
        ViewKit.setPaddings(_close, 12);

        frameLayout.addView(_close);
        container.addView(frameLayout);
    }
}
