/*
 * Contract for a touch-gesture detector: it is fed MotionEvents and reports whether a scale or
 * drag is in progress to one settable listener.
 */
package fenvelin.imagekit.previewer.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean isScaling();

    public boolean isDragging();

    public boolean onTouchEvent(MotionEvent ev);

    public void setOnGestureListener(OnGestureListener listener);
}
