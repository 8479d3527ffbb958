/*
 * Loads a drawable resource by id and can set its bounds, given in dp and converted to pixels with
 * the display metrics of the supplied resources.
 */
package fenvelin.uikit;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ImageDrawableBuilder {

    final Resources resources;
    final int resId;
    /**
     * Null until bounds or asSquare is called; whichever of the two runs last decides the size.
     */
    Rect bounds;

    public ImageDrawableBuilder(Resources res, int resid){
        resources = res;
        resId = resid;
    }

    public ImageDrawableBuilder bounds(int width, int height){
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // At density 3.0, 24dp becomes 72px; the int cast truncates fractional pixels.
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, displayMetrics);
        bounds = new Rect(0, 0, width, height);
        return this;
    }

    public ImageDrawableBuilder asSquare(int side){
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, side, displayMetrics);
        bounds = new Rect(0, 0, side, side);
        return this;
    }

    public Drawable build(){
        // Each build fetches the drawable from resources again, and only that returned object gets
        // the bounds.
        Drawable drawable = resources.getDrawable(resId);
        if (bounds != null)
            drawable.setBounds(bounds);
        return drawable;
    }
}
