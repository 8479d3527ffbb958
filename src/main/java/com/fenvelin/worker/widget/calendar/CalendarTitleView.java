/*
 * Draws one row of seven weekday labels. The padded width is split into equal columns, and each
 * label is drawn centred in its column through a single BoringLayout that is reused for every
 * label. Vertical centring uses the height of that layout, measured once for "1" with the initial
 * text size.
 */
package com.fenvelin.worker.widget.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CalendarTitleView extends View {

    /**
     * One label per column. onDraw divides the width by this array's length, so adding or removing
     * entries changes every column's width.
     */
    String[] titles = {
            "一", "二", "三", "四", "五", "六", "日"
    };

    TextPaint paint;
    /**
     * Measured from "1" and passed to every replaceOrMake call, so all labels share one
     * single-line height.
     */
    BoringLayout.Metrics boring;
    BoringLayout layout;


    public CalendarTitleView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public CalendarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public CalendarTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public CalendarTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // Must run after the paint is created, since setTextSize writes straight to it. The width
        // 100 given below is replaced by the column width on each onDraw.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        setTextColor(0xff565656);
        boring = BoringLayout.isBoring("1", paint);
        layout = BoringLayout.make("1", paint,
                100,
                Layout.Alignment.ALIGN_CENTER,
                1f,
                0f,
                boring,
                false
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) return;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();
        // Example: a padded width of 700 gives a cellSize of 100. The float value drives the
        // translations, so rounding does not build up across seven columns. The rounded int is the
        // layout width.
        float cellSize = width * (1f / titles.length);
        int cellSizeInt = Math.round(cellSize);
        canvas.save();
        // Only a vertical shift is applied, half the spare height, so the text line sits centred
        // in the view. Columns start at x 0.
        canvas.translate(0f, (height - layout.getHeight()) * 0.5f);
        for (String title : titles) {
            // The layout object is refilled with each label at the column width, so ALIGN_CENTER
            // centres the label within its column.
            BoringLayout tmp = layout. replaceOrMake(title, paint,
                    cellSizeInt,
                    Layout.Alignment.ALIGN_CENTER,
                    1f,
                    0f,
                    boring,
                    false
            );
            tmp.draw(canvas);
            canvas.translate(cellSize, 0f);
        }
        canvas.restore();
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
    }

    /**
     * Converts the size from the given unit, such as dp, to pixels using the display metrics.
     * Nothing is invalidated, so the change appears on the next draw.
     */
    public void setTextSize(int unit, float size) {
        setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
    }

    public void setTextColor(int color) {
        this.paint.setColor(color);
    }
}
