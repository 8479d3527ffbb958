/*
 * Wraps another drawable and clips its drawing to a rounded rectangle over its bounds. Radii are
 * stored as eight values, an x and y pair per corner, clockwise from top-left. Changing them only
 * marks the path stale, and the path is rebuilt on the next setBounds or draw.
 */
package fenvelin.viewkit;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.graphics.drawable.DrawableWrapper;

public class RoundDrawableWrapper extends DrawableWrapper {

    Path clip;
    /**
     * Starts as all zeros, so the clip is a plain rectangle until a radius is set.
     */
    float[] radii = new float[8];
    boolean inited = false;

    public RoundDrawableWrapper(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        init(left, top, right, bottom);
        invalidateSelf();
    }

    private void init() {
        Rect bounds = getBounds();
        if (bounds != null) {
            init(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }

    /**
     * addRoundRect with float coordinates needs API 21; older versions pass a RectF.
     */
    private void init(int left, int top, int right, int bottom) {
        inited = true;
        clip = new Path();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clip.addRoundRect(left, top, right, bottom, radii, Path.Direction.CW);
        } else {
            clip.addRoundRect(new RectF(left, top, right, bottom), radii, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if(!inited) init();
        if (clip == null) {
            super.draw(canvas);
        } else {
            // Restoring to the saved count keeps the clip from affecting later drawing on the same
            // canvas.
            int sc = canvas.save();
            canvas.clipPath(clip);
            super.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }

    public void setRadii(float[] r) {
        radii = r;
        inited = false;
    }

    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Example: setRadius(10) becomes setRadius(10, 10), then this call, giving radii
        // {10,10,10,10,10,10,10,10}.
        setRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
    }

    public void setRadius(float top, float bottom) {
        setRadius(top, top, bottom, bottom);
    }

    public void setRadius(float r) {
        setRadius(r, r);
    }
}
