/*
 * Animates while running by drawing one frame per onDraw and posting the next with
 * postInvalidateOnAnimation. stop clears running, so the following onDraw returns before posting
 * and the loop ends. The colours come from the scheme array, which always keeps at least one
 * entry.
 */
package com.pritaria.widget.refreshloadlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A thin bar that, while running, fills with its scheme colours in turn, each new colour growing
 * from the middle over the last. Stopped, it draws nothing.
 */
public class SwipeProgressBar extends View {

    private static final long CYCLE_MS = 600;

    private int[] colors = new int[]{0xFF333333, 0xFF999999};
    private boolean running;
    private long startTime;
    private final Paint paint = new Paint();

    public SwipeProgressBar(Context context) {
        super(context);
    }

    public SwipeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColorSchemeColors(int... colors) {
        // Null or empty input is ignored, so colors.length never becomes 0 in the modulo in
        // onDraw.
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            invalidate();
        }
    }

    public void start() {
        if (!running) {
            running = true;
            // The phase is measured from this time, so each start begins with the first colour.
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public void stop() {
        if (running) {
            running = false;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the bar is 4dp high.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                        ? MeasureSpec.getSize(heightMeasureSpec) : height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // With 2 colours at elapsed 1500ms: index = (1500 / 600) % 2 = 0 and fraction = 300 / 600
        // = 0.5, so colour 0 fills the bar and colour 1 covers its middle half.
        int index = (int) ((elapsed / CYCLE_MS) % colors.length);
        float fraction = (elapsed % CYCLE_MS) / (float) CYCLE_MS;
        int w = getWidth();
        int h = getHeight();
        paint.setColor(colors[index]);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(colors[(index + 1) % colors.length]);
        float half = w * 0.5f * fraction;
        canvas.drawRect(w * 0.5f - half, 0, w * 0.5f + half, h, paint);
        postInvalidateOnAnimation();
    }
}
