/*
 * Shows a non-cancelable dialog with a rounded white background. It holds a web page, with a
 * full-width button along the bottom that dismisses it. onCreateContent builds the view tree and
 * keeps the WebView in a field, and onStart then loads the notify URL into it. Because the load
 * happens in onStart, the page is requested again each time the dialog starts. The content frame
 * is sized from the screen size minus fixed dp margins.
 */
package com.fenvelin.worker.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.ServerSetting;
import com.fenvelin.worker.util.ViewKit;
import com.fenvelin.worker.widget.H5WebView;

import fenvelin.dialogkit.StyleDialog;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;

public class NotifyDialog extends StyleDialog{

    public NotifyDialog(Context context) {
        super(context);
        // With cancel off, the back key and outside touches do not close the dialog; only the
        // bottom button's dismiss does.
        setCancelable(false);
    }

    /**
     * Set in onCreateContent and read in onStart, so onStart relies on the content having been
     * created first.
     */
    WebView webView;

    @Override
    public void onCreateContent(Context context, ViewGroup container, Bundle savedInstanceState) {

        // Zero padding lets the frame fill the rounded background edge to edge.
        ViewKit.setPaddings(container, 0);
        container.setClipToPadding(true);
        container.setClipChildren(true);
        RoundDrawable roundDrawable = new RoundDrawable();
        roundDrawable.setRadius(DimenUtil.dp2px(3));
        roundDrawable.setFillColor(Color.WHITE);
        container.setBackgroundDrawable(roundDrawable);

        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();

        FrameLayout frameLayout = new FrameLayout(context);
        container.addView(frameLayout);
        ViewKit.setLayoutParams(frameLayout);
        // Example: a 1080x1920 screen at density 3 gives 1080-240=840 by 1920-600=1320 pixels.
        ViewKit.setWidthHeight(frameLayout,
                displayMetrics.widthPixels-DimenUtil.dp2pxInt(80) ,
                displayMetrics.heightPixels-DimenUtil.dp2pxInt(200));


          webView = new H5WebView(context);
        ViewKit.setFrameLayoutParams(webView);
        ViewKit.setMatchParent(webView);
        // leave room at the bottom for the close button
        ViewKit.setMarginBottom(webView,60);

        frameLayout.addView(webView);

        TextView _close = new TextView(context);
        ViewKit.setFrameLayoutParams(_close);
        // Bottom-center gravity places the button over the strip left free by the web view's
        // bottom margin.
        ViewKit.setLayoutGravity(_close, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ViewKit.setMatchWidth(_close);
        ViewKit.setHeight(_close,DimenUtil.dp2pxInt(60));
        _close.setGravity(Gravity.CENTER);
        _close.setText("我知道了");
        _close.setTextColor(0xFF52BE7F);
        _close.setTextSize(14);
        ViewKit.setPaddings(_close, 12);

        frameLayout.addView(_close);
        _close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after onCreateContent has created webView; the address is resolved
        // through ServerSetting from the NOTIFY_URL key.
        webView.loadUrl(ServerSetting.url(Server.NOTIFY_URL));
    }
}
