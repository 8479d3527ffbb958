/*
 * Measures a LinearLayout so that its height follows its width times a ratio read from the ratio
 * attribute, where ratio is height divided by width. The two attribute constructors call setup to
 * read it, while the context-only constructor leaves ratio at 0. onMeasure checks both
 * measure-spec modes and rewrites one spec from the other using the ratio. It then hands the pair
 * to LinearLayout's own measuring, so children are laid out inside the adjusted bounds.
 */
package com.pritaria.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RatioLinearLayout extends LinearLayout {
    /**
     * Height-to-width factor; 0 or below means no ratio is applied.
     */
    float ratio = 0;

    public RatioLinearLayout(Context context) {
        super(context);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    @SuppressLint("NewApi")
    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        // Reads from the RatioTextView styleable, the same attribute set RatioTextView uses; a
        // missing attribute yields the 0 default.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RatioTextView);
        try {
            ratio = ta.getFloat(R.styleable.RatioTextView_ratio, 0f);
        } catch (Exception ignored) {
        }
        ta.recycle();
    }

    //根据ｗｉｄｔｈ来计算高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取规定的大小模式
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        //获取规定的大小数值
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // A zero or negative ratio, or the layout editor preview, falls back to plain LinearLayout
        // measuring.
        if (ratio <= 0 || isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.EXACTLY) {
                //如果是具体值或within的模式，则表现为获取一个最大值
                int hh = (int) ((1 / ratio) * heightSpecSize);
                int ww = MeasureSpec.makeMeasureSpec(hh, MeasureSpec.AT_MOST);
                super.onMeasure(ww, heightMeasureSpec);
            } else {
                int hh = (int) ((1 * ratio) * widthSpecSize);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(hh, MeasureSpec.UNSPECIFIED));
            }
        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                // Example: exact width 400 and ratio 0.75 give 300, which is then capped to the
                // parent's height limit.
                int hh = (int) ((1 * ratio) * widthSpecSize);
                if (hh > heightSpecSize)
                    hh = heightSpecSize;

                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(hh, MeasureSpec.AT_MOST));
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // Both sides are fixed by the parent, so the ratio is ignored.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // Height is open, so it is forced to exactly ratio times width.
                int heightSize = (int) ((1 * ratio) * widthSpecSize);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
            }
        } else {
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                int ww = widthSpecSize;
                // Shrinks width when the ratio height would overflow; ratio 1.5, width 400 and
                // height limit 450 need 600, so width becomes 300.
                if (ww * (ratio * 1) > heightSpecSize) {
                    ww = (int) ((1f / ratio) * heightSpecSize);
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(ww, MeasureSpec.AT_MOST), heightMeasureSpec);
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                int ww = widthSpecSize;
                if (ww * (ratio * 1) > heightSpecSize) {
                    ww = (int) ((1f / ratio) * heightSpecSize);
                }
                // Keeps the width exact but possibly reduced, while height stays as the parent
                // fixed it.
                super.onMeasure(MeasureSpec.makeMeasureSpec(ww, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                //AT_MOST 符合宽度为高及一定比例的正方形
                int hh = (int) ((1 * ratio) * widthSpecSize);
                // Height is capped at ratio times width, so content may still end up shorter.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(hh, MeasureSpec.AT_MOST));
            }
        }
    }
}
