/*
 * Collects a fill color, a stroke and per-corner radii, then build picks a Drawable type from
 * which of them are set. Stroke plus a nonzero radius gives a GradientDrawable, a radius alone
 * gives a PaintDrawable, and anything else gives a flat ColorDrawable, so a stroke is used only
 * when some corner is rounded. build does not reset the fields, so one builder can be changed and
 * built again, as the other builders here do.
 */
package fenvelin.uikit;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;

public class GradientDrawableBuilder {
    private ColorStateList background = ColorStateList.valueOf(0);
    private ColorStateList strokeColor = ColorStateList.valueOf(0);
    private int strokeWidth = 0;
    /**
     * Eight values, an x and a y radius for each of the four corners, in the layout setCornerRadii
     * expects; all zero at start.
     */
    private float[] radii = new float[8];

    public GradientDrawableBuilder setBackground(ColorStateList color){
        this.background=color;
        return this;
    }

    public GradientDrawableBuilder setBackground(int color){
        this.background=ColorStateList.valueOf(color);
        return this;
    }

    public GradientDrawableBuilder setRadius(float r){
        // Writes the same value to all eight entries, so every corner gets an equal circular
        // radius.
        for (int i = 7; i>=0; i--)
            radii[i] = r;
        return this;
    }

    public GradientDrawableBuilder setStrokeColor(int color){
        this.strokeColor=ColorStateList.valueOf(color);
        return this;
    }

    public GradientDrawableBuilder setStrokeColor(ColorStateList color){
        this.strokeColor=color;
        return this;
    }

    public GradientDrawableBuilder setStrokeWidth(int width){
        this.strokeWidth=width;
        return this;
    }

    public GradientDrawableBuilder setStroke(int width, ColorStateList color){
        this.strokeColor=color;
        this.strokeWidth=width;
        return this;
    }

    public GradientDrawableBuilder setStroke(int width, int color){
        this.strokeColor=ColorStateList.valueOf(color);
        this.strokeWidth=width;
        return this;
    }

    private boolean hasStroke(){
        // Only the width decides; a stroke color set with width 0 still counts as no stroke.
        return strokeWidth!=0;
    }

    private boolean hasRadius(){
        for (int i = 7; i>=0; i--){
            if (this.radii[i]!=0)
                return true;
        }
        return false;
    }

    public Drawable build(){
        Drawable result;
        if (hasRadius() && hasStroke()) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // From Lollipop on, GradientDrawable accepts ColorStateLists, so fill and stroke can
            // vary by state; older versions fall back to each list's default color.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                gradientDrawable.setColor(this.background);
                gradientDrawable.setStroke(this.strokeWidth, this.strokeColor);
            }
            else {
                gradientDrawable.setColor(this.background.getDefaultColor());
                gradientDrawable.setStroke(this.strokeWidth, this.strokeColor.getDefaultColor());
            }
            gradientDrawable.setCornerRadii(this.radii);
            result=gradientDrawable;
        } else if (hasRadius()) {
            // PaintDrawable takes a single color, so a state-dependent background reduces to its
            // default color here.
            PaintDrawable paintDrawable = new PaintDrawable(this.background.getDefaultColor());
            paintDrawable.setCornerRadii(this.radii);
            result = paintDrawable;
        } else {
            // With no radius and no effective stroke, only the default fill color remains.
            result = new ColorDrawable(this.background.getDefaultColor());
        }

        return result;
    }

}
