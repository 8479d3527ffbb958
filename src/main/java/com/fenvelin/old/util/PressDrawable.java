/*
 * Builds a color background that switches to pressedColor, or focusColor in the three-color form.
 * StateListDrawable uses the first state that matches in add order, so the catch-all empty set
 * goes last.
 */
package com.fenvelin.old.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public class PressDrawable extends StateListDrawable {
	public PressDrawable(final int normalColor, final int pressedColor) {
		addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressedColor));
		addState(new int[] {}, new ColorDrawable(normalColor));
	}

	public PressDrawable(final int normalColor, final int pressedColor, final int focusColor) {
		addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressedColor));
		addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(focusColor));
		addState(new int[] {}, new ColorDrawable(normalColor));
	}
}
