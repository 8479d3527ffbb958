/*
 * Draws an indeterminate spinner: a full groove circle with a colored arc on top whose start angle
 * and sweep change on every draw. Each draw advances the animation one step and, while the
 * drawable is visible, calls invalidateSelf to request the next frame, so the speed follows the
 * frame rate. setup derives the center, radius and arc oval from the bounds and line width and
 * must run again whenever either changes, which setBounds and setLineWidth do.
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

public class Progress1Drawable extends Drawable {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineWidth;
    private int progressColor;
    private int grooveColor;
    /**
     * Derived by setup; they stay 0 until non-empty bounds are set.
     */
    private float cx, cy, radius;
    private RectF oval;
    private float startAngle, sweepAngle;
    /**
     * True while the arc grows, false while it shrinks.
     */
    private boolean positive;

    public Progress1Drawable(int progressColor){
        this.oval = new RectF();
        this.startAngle = 0;
        this.sweepAngle = 1;
        this.positive = true;
        // Uses the system display metrics because the drawable holds no Context.
        this.lineWidth = dpToPx(2);
        this.progressColor = progressColor;
        this.grooveColor = 0xFFDDDDDD;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.lineWidth);
    }

    public Progress1Drawable(){
        this(0xFF1E88E5);
    }

    @Override public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        setup();
    }

    private void setup(){
        Rect bounds = getBounds();
        if(!bounds.isEmpty()){
            float w = bounds.width();
            float h = bounds.height();

            radius = Math.min(w, h) * 0.5f;
            cx = w * 0.5f;
            cy = h * 0.5f;

            // The oval is inset by one line width inside the bounding square; for example, 100x60
            // bounds with lineWidth 4 give radius 30, center (50,30) and oval (24,4)-(76,56).
            oval.set(cx - radius + lineWidth, cy - radius + lineWidth,
                    cx + radius - lineWidth, cy + radius - lineWidth);

            // The groove circle uses this reduced radius, 26 in that example, so it lies on the
            // same path as the arc.
            radius -= lineWidth;
        }
    }

    @Override public void draw(Canvas canvas) {

        // Growing phase: both angles rise by 3 per frame and the start by 6 once the sweep reaches
        // 180. Starting from 1, the sweep reaches 352 after 117 frames, which switches to
        // shrinking.
        if(positive){
            startAngle += 3;
            sweepAngle += 3;
            if(sweepAngle>=180){
                startAngle+=3;
                if(sweepAngle>=350)
                    positive=false;
            }
            sweepAngle %= 360;
        }else {
            // Shrinking phase: the start moves ahead by 6, or by 9 while the sweep is still at
            // least 180, as the sweep falls by 3. From 352, the sweep reaches 10 after 114 frames
            // and growing resumes.
            startAngle += 6;
            sweepAngle -= 3;
            if(sweepAngle<=10){
                positive=true;
            }else if(sweepAngle>=180){
                startAngle += 3;
            }
        }

        paint.setColor(grooveColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(progressColor);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);

        // invalidateSelf leads to another draw, forming the animation loop; the loop stops while
        // the drawable is not visible.
        if(isVisible()){
            invalidateSelf();
        }
    }

    @Override public void setAlpha(int alpha) {

    }

    @Override public void setColorFilter(ColorFilter cf) {

    }

    @Override public int getOpacity() {
        // 0 is the value of PixelFormat.UNKNOWN.
        return 0;
    }

    private int dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, metrics);
        return px;
    }

    public void setGrooveColor(int grooveColor) {
        this.grooveColor = grooveColor;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        this.paint.setStrokeWidth(lineWidth);
        // Recomputes the oval and radius for the new stroke width using the current bounds.
        setup();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }
}
