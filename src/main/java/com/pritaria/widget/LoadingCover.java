/*
 * Draws a loading cover: a background color over the whole canvas, then a pie wedge that sweeps
 * clockwise from the top in proportion to progress over maxProgress. onBoundsChange sizes the
 * circle and must run before draw. Nothing is drawn until setVisible(true). It is a plain object,
 * not a Drawable, so its owner calls these methods itself.
 */
package com.pritaria.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class LoadingCover {
    boolean visible = false;
    int backColor = 0;
    int progressColor;
    final RectF bounds = new RectF();
    final Paint paint;
    final float scale;/*区域缩放到圆圈的比例*/
    /**
     * Caps the circle's radius in pixels, and -1 means no cap.
     */
    int maxRadius = -1;

    int progress = 0;
    int maxProgress = 100;

    public LoadingCover(int progressColor, float scale, int maxRadius) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setProgressColor(progressColor);
        // Scale must lie in (0, 1], and maxRadius must be 0 or more, or -1. Other values throw.
        if (scale > 0 && scale <= 1) {
            this.scale = scale;
        } else {
            throw new RuntimeException("value scale MUST 0 < scale <= 1 !");
        }
        if (maxRadius >= 0 || maxRadius == -1) {
            this.maxRadius = maxRadius;
        } else {
            throw new RuntimeException("value maxRadius MUST 0<maxRadius OR maxRadius=-1 !");
        }
    }

    public LoadingCover() {
        // Defaults are a semi-transparent progress color, a circle half the size of the shorter
        // side, and no radius cap.
        this(0xAADFDFDD, 0.5f, -1);
    }

    public LoadingCover(int progressColor, float scale) {
        this(progressColor, scale, -1);
    }

    public LoadingCover(int progressColor, int maxRadius) {
        this(progressColor, 0.5f, maxRadius);
    }

    public int getBackColor() {
        return backColor;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        paint.setColor(this.progressColor);
    }

    public void invalidateSelf() {
    }


    public void draw(Canvas canvas) {
        if (visible) {
            canvas.drawColor(backColor);
            boolean useCenter = true;
            float sweepAngle = 360;
            // Progress above maxProgress draws a full circle. For example, 25 of 100 gives 90
            // degrees and 150 of 100 stays at 360.
            if (progress <= maxProgress) {
                sweepAngle = 360f * progress / maxProgress;
            }
            // A start angle of -90 is twelve o'clock. With useCenter, the arc closes to the center
            // as a wedge.
            canvas.drawArc(bounds, -90, sweepAngle, useCenter, paint);
        }
    }


    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }


    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    public int getOpacity() {
        return 0;
    }

    protected void onBoundsChange(Rect bounds) {
        int w = bounds.width();
        int h = bounds.height();
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();
        // For example, 200 by 100 bounds with scale 0.5 give r = 25, and a maxRadius of 20 lowers
        // it to 20. The square is centered in the bounds.
        float r = Math.min(w, h) * 0.5f * scale;
        if (r > maxRadius && maxRadius != -1) {
            r = maxRadius;
        }
        this.bounds.set(centerX - r, centerY - r, centerX + r, centerY + r);
    }

    public void setProgress(int progress, int maxProgress) {
        // Both values must be non-negative, or it throws and keeps the previous values.
        if (progress >= 0 && maxProgress >= 0) {
            this.progress = progress;
            this.maxProgress = maxProgress;
            invalidateSelf();
        } else {
            throw new RuntimeException("ERR VALUE OF progress OR maxProgress!");
        }
    }

    public void update(int progress) {
        if (progress >= 0) {
            this.progress = progress;
            invalidateSelf();
        } else {
            throw new RuntimeException("ERR VALUE OF progress !");
        }
    }


    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getMaxRadius() {
        return maxRadius;
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }
}
