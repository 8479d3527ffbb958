/*
 * Builds drawables in code from RoundDrawable shapes: a state list for text fields whose border
 * color changes on focus, and a solid red shape. Corner radius and stroke width go through
 * DimenUtil.dp2px, so they scale with screen density.
 */
package com.fenvelin.worker.util;

import android.graphics.drawable.Drawable;

import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;
import fenvelin.uikit.StateListDrawableBuilder;

public class StyleUtil {

    /**
     * Both states share a white fill, a 2dp radius and a 1dp stroke; only the stroke color marks
     * the focused state.
     */
    public static Drawable getEditTextBackgroundDrawable() {
        StateListDrawableBuilder stateListDrawableBuilder = new StateListDrawableBuilder();
        RoundDrawable focusedDrawable = new RoundDrawable();
        focusedDrawable.setFillColor(0xFFFFFFFF);
        focusedDrawable.setRadius(DimenUtil.dp2px(2));
        focusedDrawable.setStroke(DimenUtil.dp2px(1), 0xFF52BE7F);
        stateListDrawableBuilder.addFocusedState(focusedDrawable);

        RoundDrawable normalDrawable = new RoundDrawable();
        normalDrawable.setFillColor(0xFFFFFFFF);
        normalDrawable.setRadius(DimenUtil.dp2px(2));
        normalDrawable.setStroke(DimenUtil.dp2px(1), 0xFFD1D1D1);
        stateListDrawableBuilder.addNormalState(normalDrawable);

        return stateListDrawableBuilder.build();
    }

    public static Drawable getRedDotDrawable() {
        RoundDrawable redDrawable = new RoundDrawable();
        redDrawable.setFillColor(0xFFFF0000);
        // Unlike the sizes above, this radius is a raw number passed without going through
        // DimenUtil.
        redDrawable.setRadius(1000000);
        return redDrawable;
    }
}
