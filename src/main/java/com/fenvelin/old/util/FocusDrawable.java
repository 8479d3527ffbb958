/*
 * Makes a state-list background of plain colors that shows the pressed color while pressed and the
 * normal color in every other state.
 */
package com.fenvelin.old.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public class FocusDrawable extends StateListDrawable {
	
	public FocusDrawable(int normal,int pressed,int focused) {
        addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressed));
        addState(new int[] { }, new ColorDrawable(normal));
    }
}
