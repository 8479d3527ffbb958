/*
 * Draws a circular progress indicator: a thin ring with a filled pie inside, or an X across the
 * square when progress is negative. The pie sweeps clockwise from twelve o'clock by the percentage
 * set through setProgress. draw recomputes a centered square from getBounds on every call, so
 * bounds changes need no extra handling, and setProgress invalidates the drawable to trigger the
 * next draw. Spacing and stroke width are fixed at construction from density-independent pixels
 * via calcDimension.
 */
package fenvelin.uikit;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Progress3Drawable extends Drawable {

    int progress = 0;
    RectF bounds = new RectF();
    int circleColor = 0xaaffffff, centerColor = 0xaaffffff;

    /**
     * Pixel sizes are resolved once, when the object is built, from the system display metrics; at
     * density 2.0 these give 20, 2 and 2 px.
     */
    int outerSpace = calcDimension(10);
    int innerSpace = calcDimension(1);
    int circleWidth = calcDimension(1);

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Progress3Drawable() {
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect tmp = getBounds();
        bounds.set(tmp.left, tmp.top, tmp.right, tmp.bottom);
        // Shrinks the rectangle to a centered square: a 100x60 bound gives min 60, an inset of 20
        // horizontally and 0 vertically, leaving 60x60.
        float min = Math.min(bounds.width(), bounds.height());
        bounds.inset((int) ((bounds.width() - min) * 0.5f),
                (int) ((bounds.height() - min) * 0.5f));

        if (progress >= 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circleWidth);
            paint.setColor(circleColor);
            // With density 1.0 and a 60 px square, the ring radius is (60 - 1) / 2 - 10 = 19.5,
            // and the inset below is 1 + 10 + 1 + 0.5 = 12.5, truncated to 12. The pie therefore
            // gets a 36 px box with an 18 px radius, just inside the ring.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), (min - circleWidth) * 0.5f - outerSpace, paint);
            int inset = (int) (circleWidth + outerSpace + innerSpace + paint.getStrokeWidth() * 0.5f);
            bounds.inset(inset, inset);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(centerColor);
            // Progress is read as a percentage: 25 sweeps 90 degrees clockwise from the top, and
            // the center is included so the wedge is filled.
            canvas.drawArc(bounds, -90, 360 * (progress * 0.01f), true, paint);

        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circleWidth);
            paint.setColor(circleColor);
            canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
            canvas.drawLine(bounds.right, bounds.top, bounds.left, bounds.bottom, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidateSelf();
    }



    /**
     * Converts dp to pixels with the system-wide display metrics and truncates toward zero, so 1.5
     * dp at density 1.0 gives 1.
     */
    public static int calcDimension(float value) {
        Resources resources = Resources.getSystem();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int ret = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics);
        return ret;
    }
}
