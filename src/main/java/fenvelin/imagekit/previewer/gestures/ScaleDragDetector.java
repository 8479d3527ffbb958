/*
 * Turns raw touch events into drag, pinch-scale and fling calls on one listener. Each event goes
 * first to a platform ScaleGestureDetector, whose scale callback forwards only finite factors. It
 * then goes through a small state machine that follows the average position of the fingers, starts
 * a drag once that point has moved past the touch slop, and turns the tracked velocity into a
 * fling when the last finger lifts. The drag flag and the velocity tracker live from ACTION_DOWN
 * until ACTION_UP or ACTION_CANCEL.
 */
package fenvelin.imagekit.previewer.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns touch events into drags (past the touch slop), pinch scales and flings for an
 * OnGestureListener. With several fingers down, the drag follows their middle point.
 */
public class ScaleDragDetector implements GestureDetector {

    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;
    private final float minimumVelocity;
    private OnGestureListener listener;
    /**
     * Obtained on ACTION_DOWN and released in recycle(); it is null outside a gesture, so the
     * later cases check it first.
     */
    private VelocityTracker velocityTracker;
    private boolean dragging;
    /**
     * Average finger position at the last reported drag step or finger change; drag deltas are
     * measured from here.
     */
    private float lastX;
    private float lastY;

    public ScaleDragDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Returning false leaves the event unhandled, so the platform detector keeps
                // accumulating the span change until it produces a usable factor.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                if (listener != null) {
                    listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event first, so isScaling() below already reflects this
        // event.
        scaleDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // A finger going up no longer counts toward the middle point.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        // x and y are the mean of the fingers still down, so with fingers at 100 and 300 the drag
        // follows 200.
        float x = focus(ev, skip, true);
        float y = focus(ev, skip, false);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                dragging = false;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Adding or lifting a finger moves the mean point, and resetting the reference
                // here keeps that jump from being reported as a drag.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                if (!dragging) {
                    // Until the slop is crossed, lastX stays at the down point, so the check is on
                    // total distance: with a slop of 8, a move of 6 by 8 gives 10 and starts the
                    // drag, and that whole delta is sent as the first step.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    // No drag is sent while pinching, but the reference point still advances, so
                    // the drag resumes without a jump after the pinch.
                    if (listener != null && !isScaling()) {
                        listener.onDrag(dx, dy);
                    }
                    lastX = x;
                    lastY = y;
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // A unit of 1000 gives velocities in pixels per second, the same unit as the
                    // scaled minimum fling velocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    if (listener != null && Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                        // Only a gesture that became a drag can fling, and only when the faster
                        // axis reaches the minimum; it starts from the last drag point, with the
                        // velocity signs reversed.
                        listener.onFling(lastX, lastY, -vx, -vy);
                    }
                }
                recycle();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycle();
                break;
        }
        return true;
    }

    private void recycle() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }

    /**
     * Averages one coordinate over every pointer except index skip, and returns 0 when no pointer
     * is left to count.
     */
    private static float focus(MotionEvent ev, int skip, boolean horizontal) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            sum += horizontal ? ev.getX(i) : ev.getY(i);
            count++;
        }
        return count == 0 ? 0 : sum / count;
    }
}
