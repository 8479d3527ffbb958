/*
 * Draws a 24-hour dial with a highlighted arc between two draggable handles and reports the
 * selected range as angles. Angles run clockwise from the top at 15 degrees per hour, so the
 * default 120 to 210 covers hours 8 to 14. onLayout fixes the center and radius that onDraw and
 * onTouchEvent both use. A touch-down picks a handle, moves rewrite that handle's angle while
 * keeping start no greater than end, and release snaps to whole hours before the listener is told
 * again.
 */
package com.pritaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class TimeRangePicker extends View {
    float centerWidth;
    float centerHeight;
    float radius;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF circle = new RectF();
    /**
     * Angle of the range start, clockwise from the top; each hour is 15 degrees.
     */
    private int startDegree = 120;
    private int endDegree = 210;
    private Rect textRect = new Rect();
    float pointRadius;
    float padding;
    float dialPadding;
    float handleRadius;
    float dialLength;
    /**
     * -1 when no handle is held, 0 for the start handle, 1 for the end handle.
     */
    private int pressedHandle = -1;
    private OnRangeChangedListener onRangeChangedListener;

    public TimeRangePicker(Context context) {
        super(context);
        setup();
    }

    public TimeRangePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public TimeRangePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        float strokeWith = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm);
        pointRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        handleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        dialPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        dialLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);

        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(strokeWith);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(fontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The bounds of a single digit give a width used to pull the side labels inward.
        textPaint.getTextBounds(new char[]{'3'}, 0, 1, textRect);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        centerWidth = getWidth() * 0.5f;
        centerHeight = getHeight() * 0.5f;
        float width = getWidth();
        float height = getHeight();
        float min = Math.min(width, height);
        // The ring radius is half the shorter side minus padding, so the ring fits in a non-square
        // view.
        radius = min * 0.5f - padding;
        circle.set(centerWidth - radius, centerHeight - radius, centerWidth + radius, centerHeight + radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int wm = MeasureSpec.getMode(widthMeasureSpec);
        int hm = MeasureSpec.getMode(heightMeasureSpec);
        // Any non-exact side becomes the smaller of the two sizes, and height uses the
        // already-reduced width; AT_MOST 500 by AT_MOST 800 measures 500 by 500.
        width = wm == MeasureSpec.EXACTLY ? width : Math.min(width, height);
        height = hm == MeasureSpec.EXACTLY ? height : Math.min(width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画中心点
        linePaint.setColor(Color.GRAY);
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerWidth, centerHeight, pointRadius, linePaint);

        //画圆环
        linePaint.setColor(Color.GRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(circle, 0, 360, false, linePaint);

        //画范围选择器
        linePaint.setColor(0xFFF36082);
        linePaint.setStyle(Paint.Style.STROKE);
        // Canvas angles start at 3 o'clock, so 90 is subtracted to start at the top; the sweep is
        // end minus start.
        canvas.drawArc(circle, startDegree - 90, endDegree - startDegree, false, linePaint);

        //文字
        float textHeight = textPaint.ascent() - textPaint.descent();
        canvas.drawText("0", centerWidth, centerHeight - radius - 0.9f * textHeight, textPaint);
        canvas.drawText("6", centerWidth + radius - textRect.width() * 1.7f, centerHeight - 0.3f * textHeight, textPaint);
        canvas.drawText("12", centerWidth, centerHeight + radius + 0.3f * textHeight, textPaint);
        canvas.drawText("18", centerWidth - radius + textRect.width() * 1.7f, centerHeight - 0.3f * textHeight, textPaint);

        //拖点
        linePaint.setColor(0xFFF36082);
        linePaint.setStyle(Paint.Style.FILL);
        // Converts the dial angle to radians after the same 90-degree shift, giving points on the
        // ring.
        float dx = (float) (centerWidth + Math.cos((startDegree - 90) * (Math.PI / 180)) * radius);
        float dy = (float) (centerHeight + Math.sin((startDegree - 90) * (Math.PI / 180)) * radius);
        float ex = (float) (centerWidth + Math.cos((endDegree - 90) * (Math.PI / 180)) * radius);
        float ey = (float) (centerHeight + Math.sin((endDegree - 90) * (Math.PI / 180)) * radius);
        canvas.drawCircle(dx, dy, handleRadius, linePaint);
        canvas.drawCircle(ex, ey, handleRadius, linePaint);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.GRAY);
        int count = canvas.save();
        // Draws 24 ticks one hour apart, skipping every sixth where the 0, 6, 12 and 18 labels
        // sit; the saved count undoes all the rotations.
        for (int i = 0; i < 24; i++) {
            if (i % 6 != 0)
                canvas.drawLine(centerWidth, centerHeight - radius + dialPadding, centerWidth, centerHeight - radius + dialPadding + dialLength, linePaint);
            canvas.rotate(15f, centerWidth, centerHeight);
        }

        canvas.restoreToCount(count);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        float eventX = event.getX();
        float eventY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float dx = (float) (centerWidth + Math.cos((startDegree - 90) * (Math.PI / 180)) * radius);
                float dy = (float) (centerHeight + Math.sin((startDegree - 90) * (Math.PI / 180)) * radius);
                float ex = (float) (centerWidth + Math.cos((endDegree - 90) * (Math.PI / 180)) * radius);
                float ey = (float) (centerHeight + Math.sin((endDegree - 90) * (Math.PI / 180)) * radius);
                // Distance from the touch to each handle center; a touch counts if it is within
                // twice the handle radius.
                double sd = Math.hypot(dx - eventX, dy - eventY);
                double ed = Math.hypot(ex - eventX, ey - eventY);
                // Start is tested first, so when both handles are in reach the start handle is
                // taken.
                if (sd <= 2 * handleRadius) {
                    pressedHandle = 0;
                } else if (ed <= 2 * handleRadius) {
                    pressedHandle = 1;
                } else {
                    pressedHandle = -1;
                }
                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedHandle != -1) {
                    // atan2 gives -180 to 180 from the 3 o'clock axis, truncated to int; adding 90
                    // moves zero to the top and negatives wrap, so a touch up and to the left
                    // gives -135, then -45, then 315.
                    int corner = (int) (Math.atan2(eventY - centerHeight, eventX - centerWidth) * (180.0 / Math.PI));
                    corner += 90;
                    corner += 0;
                    if (corner < 0) corner += 360;
                    if (pressedHandle == 0) {
                        startDegree = corner;
                    } else if (pressedHandle == 1) {
                        endDegree = corner;
                    }
                    // When a drag crosses the other handle, the angles are swapped and the
                    // held-handle index flips, so the finger keeps moving the same edge.
                    if (startDegree > endDegree) {
                        int t = endDegree;
                        endDegree = startDegree;
                        startDegree = t;
                        pressedHandle = pressedHandle == 0 ? 1 : 0;
                    }

                    if (pressedHandle != -1 && onRangeChangedListener != null)
                        onRangeChangedListener.onRangeChanged(startDegree, endDegree);

                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedHandle == 0) {
                    // Rounds to the nearest multiple of 15, rounding up when the remainder is 8 or
                    // more: 127 becomes 120 and 128 becomes 135.
                    int result = startDegree % 15;
                    startDegree = startDegree - result + (result > 7.5f ? 15 : 0);
                    if (startDegree == endDegree) {
                        // Avoids an empty range by moving start one hour back, or by using 0 to 15
                        // when start is 15 or less.
                        if (startDegree - 15 <= 0) {
                            startDegree = 0;
                            endDegree = 15;
                        } else {
                            startDegree -= 15;
                        }
                    }
                } else if (pressedHandle == 1) {
                    int result = endDegree % 15;
                    endDegree = endDegree - result + (result > 7.5f ? 15 : 0);
                    if (startDegree == endDegree) {
                        // An empty range grows end by one hour when start lies strictly between 15
                        // and 345; otherwise the range becomes 345 to 360.
                        if (startDegree + 15 < 360 && startDegree - 15 > 0) {
                            endDegree += 15;
                        } else {
                            startDegree = 345;
                            endDegree = 360;
                        }
                    }
                }
                if (pressedHandle != -1 && onRangeChangedListener != null)
                    onRangeChangedListener.onRangeChanged(startDegree, endDegree);
                pressedHandle = -1;
                postInvalidate();
                break;
            default:
                break;
        }
        // Consuming every event keeps move and up events coming to this view.
        return true;
    }

    public OnRangeChangedListener getOnRangeChangedListener() {
        return onRangeChangedListener;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener onRangeChangedListener) {
        this.onRangeChangedListener = onRangeChangedListener;
    }

    public int getStartDegree() {
        return startDegree;
    }

    public void setStartDegree(int startDegree) {
        // Stores the angle as given, without snapping, ordering or a redraw request.
        this.startDegree = startDegree;
    }

    public int getEndDegree() {
        return endDegree;
    }

    public void setEndDegree(int endDegree) {
        this.endDegree = endDegree;
    }

    public interface OnRangeChangedListener {
        /**
         * Called with the start and end angles in degrees, not hours.
         */
        void onRangeChanged(int start, int end);
    }
}
