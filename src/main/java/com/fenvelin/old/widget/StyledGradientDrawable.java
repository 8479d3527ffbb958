package com.fenvelin.old.widget;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * A GradientDrawable whose chosen corners are fully rounded (a radius of half its shorter side)
 * and that reports an even padding on every side.
 */
public class StyledGradientDrawable extends GradientDrawable {

    private boolean topLeft, topRight, bottomRight, bottomLeft;
    private int padding;

    /**
     * Which corners are rounded, clockwise from the top left.
     */
    public void setCornerRadii(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
        // Applied to the current bounds at once; empty bounds give radius 0 until onBoundsChange.
        applyRadii(getBounds());
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(this.padding, this.padding, this.padding, this.padding);
        // Returns true only when a non-zero padding was set, as Drawable.getPadding requires.
        return this.padding != 0;
    }

    @Override
    protected void onBoundsChange(Rect r) {
        // The radii are set before super so the shape is rebuilt for the new bounds with matching
        // radii.
        applyRadii(r);
        super.onBoundsChange(r);
    }

    private void applyRadii(Rect r) {
        // Example: bounds of 200x80 give a radius of 40, so rounded corners make a pill end.
        float radius = Math.min(r.width(), r.height()) / 2f;
        float tl = topLeft ? radius : 0;
        float tr = topRight ? radius : 0;
        float br = bottomRight ? radius : 0;
        float bl = bottomLeft ? radius : 0;
        // Eight values: an x and a y radius for each corner, clockwise from the top left.
        setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
    }
}
