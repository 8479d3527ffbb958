/*
 * Draws a progress ring as a stroked arc centred in the bounds. The ring is squared to the smaller
 * of the bounds and the configured width and height. In infinite mode each draw advances progress
 * and invalidates itself, so the arc grows, wraps and repeats. Otherwise progress changes only
 * through setProgress, which requests a redraw. The other setters only store values, which apply
 * on the next draw.
 */
package fenvelin.imagekit.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * <ul>
 * 绘制一个进度的Drawable
 * </ul>
 */
public class ProgressDrawable extends Drawable {

    /**
     * This Paint is shared across draws, and its colour and stroke width are reapplied from the
     * fields each time.
     */
    Paint paint;

    /** 当前进度 */
    int progress = 0;
    /** 进度条颜色 */
    int color = 0x44888888;
    /** 圆环宽度(与背景半径的比率) */
    float borderWidth;
    /** 进度条宽度 */
    int width = Integer.MAX_VALUE;
    /** 进度条高度 */
    int height = Integer.MAX_VALUE;
    /** 进度是否无限循环 */
    boolean infinite = true;

    public ProgressDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds == null || bounds.isEmpty()) return;
        // The size fields default to Integer.MAX_VALUE, so unless they are set, the bounds decide
        // the size.
        int width = Math.min(bounds.width(), this.width);
        int height = Math.min(bounds.height(), this.height);
        // The ring is forced square. For example, bounds of 200x100 with the defaults give 100x100
        // and a radius of 50.
        width = height = Math.min(width, height);
        float radius = width * 0.5f;
        // borderWidth is a ratio of the radius, clamped to the range 0 to radius. For example, a
        // ratio of 0.1 with a radius of 50 gives a 5-pixel stroke.
        float borderWidth = Math.max(Math.min(radius, this.borderWidth * radius), 0);
        RectF rect = new RectF();
        // Rect is centred and inset by half the border on each side so the stroke stays inside.
        rect.top = bounds.height() * 0.5f - height * 0.5f + borderWidth * 0.5f;
        rect.bottom = bounds.height() - rect.top;
        rect.left = bounds.width() * 0.5f - width * 0.5f + borderWidth * 0.5f;
        rect.right = bounds.width() - rect.left;
        paint.setColor(color);
        paint.setStrokeWidth(borderWidth);
        // Progress is a percentage of a full turn. For example, 25 sweeps 90 degrees clockwise
        // from 3 o'clock.
        float sweepAngle = 360 * progress * 0.01f;
        canvas.drawArc(rect, 0, sweepAngle, false, paint);
        if (infinite) {
            // Progress steps through 0, 2, … 98, and then 100 % 100 resets it to 0, so the arc
            // collapses and starts again.
            progress += 2;
            progress %= 100;
            // Invalidating from inside draw schedules the next frame, which keeps the loop running
            // while infinite is true.
            invalidateSelf();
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
        return 0;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * A value of 100 gives a full circle.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void set(int width, int height, float borderWidth, int color) {
        setWidth(width);
        setHeight(height);
        setBorderWidth(borderWidth);
        setColor(color);
    }

    public void set(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Turning this off stops the self-invalidation after the next draw and leaves progress where
     * it was.
     */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

}
