/*
 * Draws a pie-style progress sector with a stroked outline, starting at the 3 o'clock position and
 * sweeping clockwise in proportion to progress out of 100, fitted into a square centered in the
 * bounds. In infinite mode each visible draw advances progress by 2, wrapping at 100, then
 * invalidates itself to keep animating. Otherwise progress changes only through setProgress. width
 * and height cap the square's size, and borderWidth is a fraction of half that size used as the
 * stroke width.
 */
package fenvelin.uikit;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class Progress2Drawable extends Drawable {

    int progress;
    int color;
    boolean infinite;
    float borderWidth;
    /**
     * Start at Integer.MAX_VALUE so the bounds alone limit the size until setWidth or setHeight
     * sets a cap.
     */
    int width;
    int height;

    Paint paint;

    public Progress2Drawable(){
        super();
        this.progress = 0;
        this.color = 0x44888888;
        this.width = Integer.MAX_VALUE;
        this.height = Integer.MAX_VALUE;
        this.infinite = true;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(this.color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if(bounds == null || bounds.isEmpty())
            return;

        int w = Math.min(bounds.width(), this.width);
        int h = Math.min(bounds.height(), this.height);
        // For example, 200x120 bounds with no caps give size 120.
        int size = Math.min(w, h);

        float maxBorderWidth = 0.5f * size;

        // borderWidth is a fraction of half the size: 0.1 with size 120 gives a 6px stroke. Values
        // above 1 clamp to 60 and negative ones to 0, and the default 0 draws a hairline.
        float border = Math.min(maxBorderWidth, maxBorderWidth * borderWidth);
        border = Math.max(border, 0);

        RectF ovalBounds = new RectF();
        // Centered in the bounds and inset by half the border on each side; top and bottom mirror
        // each other.
        ovalBounds.top = 0.5f * (bounds.height() - size) + 0.5f * border;
        // With those numbers the oval spans 43 to 157 horizontally and 3 to 117 vertically.
        ovalBounds.bottom = bounds.height() - ovalBounds.top;
        ovalBounds.left = 0.5f * (bounds.width() - size) + 0.5f * border;
        ovalBounds.right = bounds.width() - ovalBounds.left;

        paint.setColor(this.color);
        paint.setStrokeWidth(border);
        // Maps progress to degrees, so progress 25 gives a 90-degree sweep.
        float angle = progress * 360 * 0.01f;
        canvas.drawArc(ovalBounds, 0, angle, true, paint);

        if(infinite && isVisible()){
            // Counts 0, 2, ..., 98 and then wraps to 0, so one cycle takes 50 frames; an odd value
            // from setProgress stays odd.
            progress = (progress+2) % 100;
            invalidateSelf();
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

    public void setProgress(int progress) {
        this.progress = progress;
        // Requests a redraw so the new value shows even when infinite mode is off.
        invalidateSelf();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Unlike setProgress, these setters request no redraw; the values take effect on the next
     * draw.
     */
    public void set(int width, int height, float borderWidth, int color){
        setWidth(width);
        setHeight(height);
        setBorderWidth(borderWidth);
        setColor(color);
    }

    public void set(int width, int height){
        setWidth(width);
        setHeight(height);
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }
}
