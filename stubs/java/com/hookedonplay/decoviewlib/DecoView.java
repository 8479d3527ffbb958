/*
 * Stand-in for DecoView (com.hookedonplay.decoviewlib.DecoView), served only by JitPack; only the
 * members that the app calls: a view that draws each added series as an arc of a ring, in the
 * order added, running clockwise from the top (or from where configureAngles turns the start).
 */
package com.hookedonplay.decoviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    private final List<SeriesItem> series = new ArrayList<SeriesItem>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /** Degrees that a full series covers, and the start's turn from the top (clockwise). */
    private int totalAngle = 360;
    private int rotateAngle = 0;

    public DecoView(Context context) {
        super(context);
        init();
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param totalAngle the degrees that a full series covers
     * @param rotateAngle the turn of the start from the top, clockwise
     */
    public void configureAngles(int totalAngle, int rotateAngle) {
        this.totalAngle = totalAngle;
        this.rotateAngle = rotateAngle;
        invalidate();
    }

    /**
     * @return the index of the added series
     */
    public int addSeries(SeriesItem item) {
        series.add(item);
        invalidate();
        return series.size() - 1;
    }

    public void deleteAll() {
        series.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Every arc's thickness here is a tenth of the view's smaller side, while the library uses
        // each series' own line width.
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        for (SeriesItem item : series) {
            float span = item.getMaxValue() - item.getMinValue();
            if (span <= 0) {
                continue;
            }
            float sweep = totalAngle * (item.getInitialValue() - item.getMinValue()) / span;
            paint.setColor(item.getColor());
            canvas.drawArc(oval, -90f + rotateAngle, sweep, false, paint);
        }
    }
}
