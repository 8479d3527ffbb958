/*
 * Draws an indeterminate spinner: a groove circle with a coloured arc that chases around it. setup
 * recomputes the geometry whenever the bounds or line width change. draw advances the arc's start
 * and sweep angles and invalidates itself on every call, so it animates continuously. The sweep
 * grows to about 350 degrees and then shrinks back to 10, while the start keeps moving forward.
 */
package fenvelin.uikit;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ProgressDrawable extends Drawable {

    private Paint paint;
    private int lineWidth;
    private int progressColor;
    private int grooveColor;
    private float radius;
    private float cx;
    private float cy;
    private RectF oval;

    private float startAngle = 0;
    private float sweepAngle = 1;

    /**
     * Set when the sweep is growing and cleared when it is shrinking.
     */
    private boolean positive = true;

    public ProgressDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 2 dp is converted using the system display metrics and truncated to whole pixels.
        lineWidth = dpToPx(2f);
        progressColor = 0xff1e88e5;
        grooveColor = 0xffdddddd;
        oval = new RectF();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        setup();
    }

    private void setup() {
        Rect bounds = getBounds();
        // Empty bounds keep the previous geometry, which is all zeros before the first non-empty
        // bounds.
        if (bounds.isEmpty()) return;

        float width = bounds.width();
        float height = bounds.height();
        radius = Math.min(width, height) * 0.5f;
        cx = bounds.left + width * 0.5f;
        cy = bounds.top + height * 0.5f;
        // The oval is inset by lineWidth within the square on the shorter side. For example,
        // bounds of 100x60 with lineWidth 4 give cx 50 and cy 30, an oval from 24 to 76 across and
        // 4 to 56 down, and a groove radius of 26. The groove radius matches the oval, so the arc
        // lies on the groove.
        oval.set(cx - radius + lineWidth, cy - radius + lineWidth, cx + radius - lineWidth, cy + radius - lineWidth);
        radius -= lineWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        // Growing phase: start and sweep each advance 3 degrees per frame. Once the sweep reaches
        // 180 the start gains an extra 3, and when the sweep passes 350 (349 becomes 352) the
        // phase flips.
        if (positive) {
            startAngle += 3;
            sweepAngle += 3;
            if (sweepAngle >= 180) {
                startAngle += 3;
                if (sweepAngle >= 350) {
                    positive = false;
                }
            }
            sweepAngle %= 360;
        }
        else {
            // Shrinking phase: the start moves 6 degrees while the sweep loses 3, so the arc's end
            // still advances 3 per frame. At a sweep of 10 (from 352, after 114 frames) growth
            // resumes.
            startAngle += 6;
            sweepAngle -= 3;
            if (sweepAngle <= 10) {
                positive = true;
            }
            else if (sweepAngle >= 180) {
                startAngle += 3;
            }
        }

        paint.setColor(grooveColor);
        // The groove is drawn first so the progress arc paints over it.
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(progressColor);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);

        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    private int dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    public void setGrooveColor(int grooveColor) {
        this.grooveColor = grooveColor;
    }

    /**
     * setup runs again so the oval inset and groove radius follow the new width. The colour
     * setters need no such step because draw reads them every frame.
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        paint.setStrokeWidth(lineWidth);
        setup();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }
}
