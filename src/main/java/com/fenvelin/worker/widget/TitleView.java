/*
 * A 45 dp title bar with a filled background, a centered title read from the hosting Activity, and
 * a start-aligned back label whose tap finishes that Activity. Every constructor runs init, which
 * builds both children. The context must be an Activity, because init casts it for the title and
 * the click handler casts it again.
 */
package com.fenvelin.worker.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvelin.worker.R;

import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RectDrawable;

public class TitleView extends FrameLayout {

    TextView backText;
    TextView titleText;

    public TitleView(Context context) {
        super(context);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // When no params are attached, the bar gets only a minimum height of 45 dp instead of a
        // fixed one.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = DimenUtil.dp2pxInt(45);
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            }
            setLayoutParams(layoutParams);
        } else {
            setMinimumHeight(DimenUtil.dp2pxInt(45));
        }
        RectDrawable background = new RectDrawable();
        background.setFillColor(0xFF52BE7F);
        background.setStrokeBottom(1, 0xFF52BE7F);
        // setBackground exists from API 16; older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(background);
        } else {
            setBackgroundDrawable(background);
        }

        FrameLayout.LayoutParams layoutParams1;
        {
            titleText = new TextView(context);
            titleText.setTextSize(17);
            titleText.setTextColor(0xFFFFFFFF);
            titleText.setGravity(Gravity.CENTER);
            layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // Equal 40 dp padding on both sides keeps the single-line title centered and clear of
            // the back label.
            int leftRightPadding = DimenUtil.dp2pxInt(40);
            titleText.setPadding(leftRightPadding, 0, leftRightPadding, 0);
            titleText.setSingleLine();
            titleText.setLayoutParams(layoutParams1);
            addView(titleText);
            // Throws ClassCastException if the view was created with a non-Activity context.
            Activity activity = (Activity) getContext();
            titleText.setText(activity.getTitle());
        }

        {
            backText = new TextView(context);
            backText.setTextColor(0xFFFFFFFF);
            backText.setTextSize(14);
            backText.setGravity(Gravity.CENTER);
            backText.setText("返回");
            backText.setCompoundDrawablePadding(0);
            // Tinted white with SRC_IN so the icon keeps its shape in the text color; setBackColor
            // re-tints it later.
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_back);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            backText.setCompoundDrawables(drawable, null, null, null);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL);
            // Gives the back label a 5 dp left margin and the title a 5 dp right margin;
            // layoutParams1 is already attached to titleText, so its change applies at the next
            // layout.
            layoutParams2.leftMargin = layoutParams1.rightMargin = DimenUtil.dp2pxInt(5);
            backText.setLayoutParams(layoutParams2);
            addView(backText);
            backText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Activity activity = (Activity) getContext();
                    activity.finish();
                }
            });
        }

        setBackVisible(true);

    }

    public void setBackVisible(boolean visible) {
        // INVISIBLE keeps the label's space in the layout, unlike GONE.
        backText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleText(String titleTextStr) {
        titleText.setText(titleTextStr);
    }

    public void setBackText(String text) {
        backText.setText(text);
    }

    public void setBackColor(int color) {
        backText.setTextColor(color);
        // Index 0 is the left compound drawable set in init, tinted here to match the new text
        // color.
        backText.getCompoundDrawables()[0].setColorFilter(color,
                PorterDuff.Mode.SRC_IN);
    }

}
