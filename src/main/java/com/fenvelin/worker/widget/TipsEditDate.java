/*
 * Shows a tip image in a full-screen dimmed overlay window and removes the overlay when it is
 * tapped. The layout is built once in the constructor, added to the WindowManager by show and
 * removed by onClick, so each show needs a tap before the next, since adding an already attached
 * view fails.
 */
package com.fenvelin.worker.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvelin.worker.R;

import fenvelin.toolkit.DimenUtil;

public class TipsEditDate implements View.OnClickListener {

    final Context context;
    final WindowManager windowManager;
    final LinearLayout layout;
    ImageView tipImg;

    public TipsEditDate(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(0x88000000);
            layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            {
                tipImg = new ImageView(context);
                tipImg.setImageResource(R.mipmap.tip_edit_date);
                tipImg.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The image spans the width minus 10 dp on each side, and FIT_XY stretches it to
                // that box.
                params.setMargins(DimenUtil.dp2pxInt(10), 0, DimenUtil.dp2pxInt(10), 0);
                layout.addView(tipImg, params);
            }
        }
        layout.setOnClickListener(this);
        // 1. 居中
        // 2. 背景半透明
        // 3. 点击关闭
    }

    /**
     * The overlay takes the display's pixel width and height. y moves the image down: top padding
     * is 10 dp plus y pixels, so y = 200 where 10 dp is 30 px puts it 230 px from the top.
     */
    public void show(int x, int y) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        // TRANSLUCENT lets the half-transparent background show the screen beneath.
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.x = 0;
        mParams.y = 0;
        mParams.width = displayMetrics.widthPixels;
        mParams.height = displayMetrics.heightPixels;

        windowManager.addView(layout, mParams);

        // Set after addView; it takes effect on the next layout pass.
        layout.setPadding(0, DimenUtil.dp2pxInt(10) + y, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Detaches the overlay; the same layout can be added again by a later show.
        windowManager.removeView(layout);
    }
}
