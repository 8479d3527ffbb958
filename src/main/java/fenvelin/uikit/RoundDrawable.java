package fenvelin.uikit;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds as a rounded rectangle in one colour, with an optional border. A radius larger
 * than half the shorter side is clamped to it, so a very large radius gives a pill or a circle.
 */
public class RoundDrawable extends Drawable {

    /**
     * One Paint serves both the fill and the border, so draw() sets style and colour before each
     * use, and setAlpha and setColorFilter apply to both.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    int fillColor = 0;
    float radius = 0;
    float strokeWidth = 0;
    int strokeColor = 0;

    RectF drawBounds = new RectF();

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        drawBounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        if (strokeWidth > 0) {
            // The border lies fully inside the bounds, so the fill shrinks by half the stroke.
            drawBounds.inset(strokeWidth * 0.5f, strokeWidth * 0.5f);
        }
        // Bounds 100x40 with a 4 px stroke inset to 96x36, so a radius of 100 clamps to 18 and
        // gives a pill.
        float r = Math.min(radius, Math.min(drawBounds.width(), drawBounds.height()) * 0.5f);
        // A negative radius, or a stroke wider than the bounds, gives square corners instead of a
        // negative radius.
        if (r < 0) {
            r = 0;
        }

        // A fill colour of 0 (fully transparent) skips the fill, leaving only the border.
        if (fillColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawRoundRect(drawBounds, r, r, paint);
        }

        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(drawBounds, r, r, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // The corners outside the rounding are always transparent, whatever the colours.
        return PixelFormat.TRANSLUCENT;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidateSelf();
    }

    /**
     * Corner radius in pixels.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    public void setStroke(float width, int color) {
        this.strokeWidth = width;
        this.strokeColor = color;
        invalidateSelf();
    }
}
