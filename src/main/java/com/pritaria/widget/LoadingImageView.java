/*
 * Draws a LoadingCover over an ImageView's content: the cover is sized to the view on each size
 * change, painted after the image, and any change on it invalidates the view.
 */
package com.pritaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws a LoadingCover (a growing pie) over its image while loading.
 */
public class LoadingImageView extends ImageView {

    /**
     * Routing invalidateSelf to invalidate() makes each change on the cover repaint this view.
     */
    private final LoadingCover loadingCover = new LoadingCover() {
        @Override
        public void invalidateSelf() {
            // Progress changes on the cover redraw this view.
            invalidate();
        }
    };

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingCover getLoadingCover() {
        return loadingCover;
    }

    public void setLoadingVisible(boolean visible) {
        loadingCover.setVisible(visible);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cover's bounds span the whole view, ignoring padding.
        loadingCover.onBoundsChange(new Rect(0, 0, w, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the cover lies over the image.
        loadingCover.draw(canvas);
    }
}
