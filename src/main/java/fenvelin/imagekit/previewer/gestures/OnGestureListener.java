/*
 * Callbacks a gesture detector delivers: drag deltas, a scale factor about a focus point, and a
 * fling's start point and velocities.
 */
package fenvelin.imagekit.previewer.gestures;

public interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onScale(float scaleFactor, float focusX, float focusY);

    public void onFling(float startX, float startY, float velocityX, float velocityY);
}
