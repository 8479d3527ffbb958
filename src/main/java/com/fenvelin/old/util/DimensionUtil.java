/*
 * Converts lengths in sp, dp, pt or any TypedValue unit to pixels, using the system Resources
 * display metrics instead of an app context.
 */
package com.fenvelin.old.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimensionUtil {
    /**
     * unit is a TypedValue COMPLEX_UNIT constant; the methods below are fixed-unit shortcuts for
     * the same conversion.
     */
    public static float getDimension(int unit,float value) {
        Resources r = Resources.getSystem();
        return TypedValue.applyDimension(unit, value, r.getDisplayMetrics());
    }
    
    /**
     * sp转px
     * @param sp
     * @return
     */
    public static float sp2px(float sp) {
        Resources r = Resources.getSystem();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }
    
    /**
     * dp转px
     * @param dp
     * @return
     */
    public static float dip2px(float dp) {
        Resources r = Resources.getSystem();
        // Example: with a display density of 2.0, dip2px(8) returns 16.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
    
    /**
     * pt转px
     * @param pt
     * @return
     */
    public static float pt2px(float pt) {
        Resources r = Resources.getSystem();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, pt, r.getDisplayMetrics());
    }
}
