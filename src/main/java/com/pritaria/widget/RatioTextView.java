/*
 * Measures a TextView so that its height follows its width scaled by the ratio attribute (height
 * over width). It falls back to normal TextView measuring when ratio is not positive or in the
 * layout editor. setup reads the attribute in the two attribute constructors. onMeasure derives
 * one measure spec from the other according to both modes and passes them to TextView, which then
 * fits the text inside those bounds.
 */
package com.pritaria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

public class RatioTextView extends TextView {
    /**
     * Height divided by width; stays 0 when the view is built from code with only a context.
     */
    float ratio = 0;

    public RatioTextView(Context context) {
        super(context);
    }

    public RatioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public RatioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RatioTextView);
        try {
            // The catch leaves ratio at 0 if the attribute cannot be read as a float.
            ratio = ta.getFloat(R.styleable.RatioTextView_ratio, 0f);
        } catch (Exception ignored) {
        }
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取规定的大小模式
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        //获取规定的大小数值
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (ratio <= 0 || isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.EXACTLY) {
                // Width is limited to height over ratio: ratio 0.5 with height 100 gives at most
                // 200.
                int hh = (int) ((1 / ratio) * heightSpecSize);
                int ww = MeasureSpec.makeMeasureSpec(hh, MeasureSpec.AT_MOST);
                super.onMeasure(ww, heightMeasureSpec);
            } else {
                // Both sides open: the height passed on is still unspecified, so the ratio value
                // is only a hint.
                int hh = (int) ((1 * ratio) * widthSpecSize);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(hh, MeasureSpec.UNSPECIFIED));
            }
        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                // The ratio height is capped by the parent's limit; width 300, ratio 1 and limit
                // 200 give 200.
                int hh = (int) ((1 * ratio) * widthSpecSize);
                if (hh > heightSpecSize)
                    hh = heightSpecSize;

                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(hh, MeasureSpec.AT_MOST));
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // Height is made exact from width; width 300 with ratio 0.5 gives 150.
                int heightSize = (int) ((1 * ratio) * widthSpecSize);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
            }
        } else {
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                int ww = widthSpecSize;
                // Narrows width to height over ratio only when the full width would need more
                // height than allowed.
                if (ww * (ratio * 1) > heightSpecSize) {
                    ww = (int) ((1f / ratio) * heightSpecSize);
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(ww, MeasureSpec.AT_MOST), heightMeasureSpec);
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                int ww = widthSpecSize;
                if (ww * (ratio * 1) > heightSpecSize) {
                    ww = (int) ((1f / ratio) * heightSpecSize);
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(ww, MeasureSpec.EXACTLY), heightMeasureSpec);//EXACTLY
            } else {
                //AT_MOST 符合宽度为高及一定比例的正方形
                int hh = (int) ((1 * ratio) * widthSpecSize);
                // Only an upper bound on height, so short text may measure below ratio times
                // width.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(hh, MeasureSpec.AT_MOST));
            }
        }
    }
}
