/*
 * Paints a rectangle with an optional solid fill and a separately sized and colored line along
 * each of its four edges. Widths live in a RectF and colors in a Rect, matched by side name, and
 * draw reads them on every call. The setters only change these fields and do not invalidate, so
 * new values show on the next draw. copyTo hands the target the same width and color objects, so
 * per-edge setters on either drawable then affect both.
 */
package fenvelin.uikit;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RectDrawable extends Drawable implements Copyable<RectDrawable> {

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    RectF strokeWidth = new RectF();
    /**
     * Holds one ARGB color per edge, using Rect only as a holder for four ints.
     */
    Rect strokeColor = new Rect(0, 0, 0, 0);
    int fillColor = 0;

    RectF drawBounds = new RectF();

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        drawBounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);

        // Zero means no fill; drawColor covers the canvas's whole current clip, not just the
        // bounds.
        if (fillColor != 0) {
            canvas.drawColor(fillColor);
        }

        // A width of zero or less skips that edge.
        if (strokeWidth.top > 0) {
            paint.setColor(strokeColor.top);
            paint.setStrokeWidth(strokeWidth.top);
            paint.setStyle(Paint.Style.STROKE);
            // Each line is centered half its width inside the edge, so the stroke stays within the
            // bounds: a 4 px top edge with top 10 draws at y 12 and covers 10 to 14.
            float y = drawBounds.top + strokeWidth.top * 0.5f;
            canvas.drawLine(drawBounds.left, y, drawBounds.right, y, paint);
        }

        if (strokeWidth.bottom > 0) {
            paint.setColor(strokeColor.bottom);
            paint.setStrokeWidth(strokeWidth.bottom);
            paint.setStyle(Paint.Style.STROKE);
            float y = drawBounds.bottom - strokeWidth.bottom * 0.5f;
            canvas.drawLine(drawBounds.left, y, drawBounds.right, y, paint);
        }

        // Edges are drawn top, bottom, left, right, so the side strokes paint over the corners
        // where they meet the top and bottom lines.
        if (strokeWidth.left > 0) {
            paint.setColor(strokeColor.left);
            paint.setStrokeWidth(strokeWidth.left);
            paint.setStyle(Paint.Style.STROKE);
            float x = drawBounds.left + strokeWidth.left * 0.5f;
            canvas.drawLine(x, drawBounds.top, x, drawBounds.bottom, paint);
        }

        if (strokeWidth.right > 0) {
            paint.setColor(strokeColor.right);
            paint.setStrokeWidth(strokeWidth.right);
            paint.setStyle(Paint.Style.STROKE);
            float x = drawBounds.right - strokeWidth.right * 0.5f;
            canvas.drawLine(x, drawBounds.top, x, drawBounds.bottom, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * Returns the live object, so changes made through it reach the next draw.
     */
    public RectF getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(RectF strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public Rect getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(Rect strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeTop(float width, int color) {
        strokeColor.top = color;
        strokeWidth.top = width;
    }

    public void setStrokeBottom(float width, int color) {
        strokeColor.bottom = color;
        strokeWidth.bottom = width;
    }

    public void setStrokeLeft(float width, int color) {
        strokeColor.left = color;
        strokeWidth.left = width;
    }

    public void setStrokeRight(float width, int color) {
        strokeColor.right = color;
        strokeWidth.right = width;
    }

    /**
     * Gives all four edges one width and color.
     */
    public void setStroke(float width, int color) {
        setStrokeTop(width, color);
        setStrokeLeft(width, color);
        setStrokeRight(width, color);
        setStrokeBottom(width, color);
    }

    @Override
    public void copyTo(RectDrawable target) {
        target.fillColor = fillColor;
        target.strokeColor = strokeColor;
        target.strokeWidth = strokeWidth;
    }

    @Override
    public void copyFrom(RectDrawable source) {
        source.copyTo(this);
    }
}
