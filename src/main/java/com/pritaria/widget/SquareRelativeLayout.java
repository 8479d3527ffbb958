/*
 * Measures a RelativeLayout toward a square by rewriting one measure spec from the other, then
 * delegating to RelativeLayout so children are placed within the adjusted bounds. A fixed side
 * dictates the open side and a loose side is clamped to the smaller of the two. Two exact sizes
 * are passed through as given.
 */
package com.pritaria.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    @SuppressLint("NewApi")
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取规定的大小模式
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        //获取规定的大小数值
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.EXACTLY) {
                // The height size is reused as an AT_MOST width limit, so the width cannot exceed
                // the height.
                int ww = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.AT_MOST);
                super.onMeasure(ww, heightMeasureSpec);
            } else {
                // Both unspecified: the width size is copied into an unspecified height spec,
                // which carries no limit.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.UNSPECIFIED));
            }
        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                int hh = widthSpecSize;
                // Clamp: width 500 against a height limit of 350 yields a height bound of 350.
                if (hh > heightSpecSize)
                    hh = heightSpecSize;

                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(hh, MeasureSpec.AT_MOST));
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // The parent decided both sides, so the square shape is not enforced here.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                int heightSize = widthSpecSize;
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
            }
        } else {
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                int ww = widthSpecSize;
                // Takes the smaller of the two sizes as the width bound.
                if (ww > heightSpecSize) {
                    ww = heightSpecSize;
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(ww, MeasureSpec.AT_MOST), heightMeasureSpec);
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                int ww = widthSpecSize;
                if (ww > heightSpecSize) {
                    ww = heightSpecSize;
                }
                // Width is made exact at min(width, height), giving the content a definite width
                // no wider than the height.
                super.onMeasure(MeasureSpec.makeMeasureSpec(ww, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                //AT_MOST 符合正方形
                int hh = widthSpecSize;
                // Height is capped at the width only.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(hh, MeasureSpec.AT_MOST));
            }
        }
    }
}
