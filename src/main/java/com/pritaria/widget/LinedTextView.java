/*
 * TextView that switches strike-through and underline by setting or clearing flag bits on its own
 * TextPaint. The getters read those same bits back. The constructors that take attributes set the
 * initial values from the lined_middle and lined_bottom styleable attributes.
 */
package com.pritaria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class LinedTextView extends TextView {

    public LinedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }

    public LinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public LinedTextView(Context context) {
        super(context);
    }


    private void setup(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LinedTextView);
        boolean observerMiddleMode = false, observerBottomMode = false;
        // If reading either attribute throws, both flags stay false, so neither line is turned on.
        try {
            observerMiddleMode = a.getBoolean(R.styleable.LinedTextView_lined_middle, false);
            observerBottomMode = a.getBoolean(R.styleable.LinedTextView_lined_bottom, false);
        } catch (Exception e) {
        }
        // The TypedArray is recycled only after both values are read, before they are applied.
        a.recycle();

        setBottomLine(observerBottomMode);
        setMiddleLine(observerMiddleMode);
    }

    public boolean isMiddleLine() {
        return (getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }


    public void setMiddleLine(boolean middle) {
        TextPaint paint = getPaint();
        int flag = paint.getFlags();
        if (middle) {
            flag |= Paint.STRIKE_THRU_TEXT_FLAG;
        } else {
            // AND-NOT clears just this bit, so other paint flags such as anti-alias stay as they
            // were.
            flag &= ~Paint.STRIKE_THRU_TEXT_FLAG;
        }

        paint.setFlags(flag);
    }

    public boolean isBottomLine() {
        return (getPaint().getFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0;
    }


    public void setBottomLine(boolean bottomLine) {
        TextPaint paint = getPaint();
        int flag = paint.getFlags();
        if (bottomLine) {
            flag |= Paint.UNDERLINE_TEXT_FLAG;
        } else {
            // Same bit clearing as setMiddleLine, applied to the underline flag.
            flag &= ~Paint.UNDERLINE_TEXT_FLAG;
        }
        paint.setFlags(flag);
    }
}
