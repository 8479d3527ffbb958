/*
 * Draws a spinner of thirteen rounded spokes that fade around the circle. Once auto is called, it
 * rotates one spoke step each time at least the set interval has passed. onBoundsChange must run
 * before draw, because it builds the square area and the spoke coordinates that paint uses. draw
 * paints the frame, then either advances rotate and invalidates at once or schedules runnable to
 * invalidate when the interval ends. The animation therefore keeps itself going through repeated
 * draws while the drawable is visible.
 */
package fenvelin.uikit;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.TypedValue;

public class Progress4Drawable extends Drawable {

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final RectF bounds = new RectF();

    float[] line;

    static final int count = 13;
    /**
     * Angle between neighbouring spokes, about 27.7 degrees.
     */
    static final float step = 360f / count;

    int interval;
    float rotate;

    /**
     * Uptime in milliseconds of the last frame that advanced the rotation.
     */
    long lastSchedule;

    public Progress4Drawable(int color, int width) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Progress4Drawable() {
        this(0xffffffff);
    }

    public Progress4Drawable(int color) {
        this(color, dpToPx(2));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        this.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        float min = Math.min(this.bounds.width(), this.bounds.height());
        this.bounds.inset((int) ((this.bounds.width() - min) * (float) 0.5),
                (int) ((this.bounds.height() - min) * (float) 0.5));

        // One spoke, stored as x0, y0, x1, y1, runs down from the top of the square (inset by the
        // stroke width) to half the center y. For bounds (0, 0, 100, 100) and a 2 px stroke it
        // spans y 2 to 25 at x 50.
        line = new float[] {this.bounds.centerX(), this.bounds.top + paint.getStrokeWidth(),
                this.bounds.centerX(), this.bounds.centerY() * (float) 0.5};
    }

    @Override
    public void draw(Canvas canvas) {
        paint(canvas);
        if (interval > 0 && isVisible()) {
            long currentTime = SystemClock.uptimeMillis();
            long dist = currentTime - lastSchedule;
            if (dist >= interval) {
                lastSchedule = currentTime;
                step(1);
                invalidateSelf();

            } else {
                // The wake-up lands exactly interval ms after lastSchedule: with interval 12,
                // lastSchedule 1000 and now 1005, dist is 5 and the runnable fires at 1012.
                scheduleSelf(runnable, interval + currentTime - dist);
            }
        }
    }

    private void paint(Canvas canvas) {
        // This rotation is restored after the spokes are drawn.
        int saveCount = canvas.save();
        canvas.rotate(rotate, bounds.centerX(), bounds.centerY());
        int alpha = 255;
        for (int i = 0; i < count; i++) {
            // Alpha drops by 16 before each spoke, from 239 on the first to 47 on the thirteenth.
            // Each spoke sits one step further counter-clockwise, so the tail fades behind the
            // brightest spoke.
            paint.setAlpha(alpha -= 16);
            canvas.rotate(-step, bounds.centerX(), bounds.centerY());
            canvas.drawLine(line[0], line[1], line[2], line[3], paint);
        }
        canvas.restoreToCount(saveCount);
    }

    public void step(int count) {
        // The parameter shadows the static spoke count. rotate grows without wrapping, which
        // canvas rotation accepts.
        rotate += count * step;
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            invalidateSelf();
        }

    };

    public Progress4Drawable auto() {
        return auto(12);
    }

    /**
     * An interval of zero or less stops the animation: the pending callback is removed and draw no
     * longer reschedules. A positive interval starts it by invalidating.
     */
    public Progress4Drawable auto(int interval) {
        this.interval = interval;
        if (runnable != null) {
            unscheduleSelf(runnable);
        }
        if (interval > 0) {
            invalidateSelf();
        }
        return this;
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

    private static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, dp,
                android.content.res.Resources.getSystem().getDisplayMetrics());
    }
}
