/*
 * Shows a drawable fitted inside the view and lets the user zoom and pan it through a second, user
 * matrix. A base matrix fits the drawable to the view, while the user matrix collects pinch, drag
 * and double-tap changes. Every change goes through applyMatrix(), which composes the two
 * matrices, pulls the image back so it leaves no gap, and records whether it touches a side edge.
 * onTouchEvent feeds both detectors and uses that record to decide whether the parent may take the
 * gesture. A new drawable or view size resets the zoom.
 */
package fenvelin.imagekit.previewer.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

import fenvelin.imagekit.previewer.gestures.GestureDetector;
import fenvelin.imagekit.previewer.gestures.OnGestureListener;
import fenvelin.imagekit.previewer.gestures.ScaleDragDetector;

/**
 * An ImageView that fits its image to the view and lets the user pinch it between 1x and 3x and
 * drag it about; a double tap zooms to 2x or back, a single tap is a click. While the image is
 * zoomed and not at a side edge, a surrounding pager does not take the drag.
 */
public class ZoomImageView extends ImageView implements OnGestureListener {

    /**
     * Upper bound for the user matrix scale; 1, the fitted size, is the lower bound in onScale.
     */
    static final float MAX_SCALE = 3f;

    /**
     * Fits the drawable into the view, centred with its aspect ratio kept; it is rebuilt only in
     * fit().
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after the base matrix; its X scale is what getScale() reports.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix holding the base followed by the user matrix, handed to setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final GestureDetector detector;
    private final android.view.GestureDetector tapDetector;
    /**
     * Set in applyMatrix: true when the image is no wider than the view or touches its left or
     * right side.
     */
    private boolean atSideEdge = true;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawing must follow the image matrix, which needs the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleDragDetector(context);
        detector.setOnGestureListener(this);
        tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above the fit goes back to the fit; at the fitted size the image
                // doubles around the tap, so the tapped point stays under the finger.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /**
     * Reads only the X scale, which is enough because the user matrix is only ever scaled by the
     * same factor on both axes.
     */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        detector.onTouchEvent(ev);
        ViewParent parent = getParent();
        if (parent != null) {
            // The parent may take the gesture unless a pinch is running or the zoomed image can
            // still pan sideways, so a pager swipes only at the fit or at a side edge.
            parent.requestDisallowInterceptTouchEvent(detector.isScaling() || (getScale() > 1f && !atSideEdge));
        }
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the product before applying it, so the step is whatever reaches that value: at
        // 2.5 with a factor of 1.5, the target 3.75 is cut to 3 and the matrix is scaled by 1.2.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = target / scale;
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // The image stops where the finger leaves it.
    }

    private void fit() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a drawable of known size or a laid-out view, both matrices stay identity.
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, width, height);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the image over the view: centred on an axis where it is smaller than the view,
     * otherwise with no gap at either side.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // The corrections are computed on the drawable's bounds as currently drawn and then
            // folded into the user matrix.
            float dx = shift(rect.left, rect.right, getWidth());
            float dy = shift(rect.top, rect.bottom, getHeight());
            suppMatrix.postTranslate(dx, dy);
            // Uses the corrected edges: once shifted, an image wider than the view has its left
            // edge at 0 or its right edge at the view width exactly when it lies against that
            // side.
            atSideEdge = rect.width() <= getWidth() || rect.left + dx >= 0 || rect.right + dx <= getWidth();
        }
        // Recomposed because the translation above changed the user matrix.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * Returns how far to move along one axis. A span no longer than the view is centred: a
     * 600-wide image at 100 in a 1000 view moves by 100 to start at 200. A longer span is pulled
     * back to close a gap: a left edge at 50 moves by -50, and a right edge at 900 moves by 100.
     */
    private static float shift(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
