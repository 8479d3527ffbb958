/*
 * Callback receiving the dialog, the picked string value and its position.
 */
package com.fenvelin.old.fragment;

import android.app.Dialog;

public interface OnYearPickListener {

	void onYearPick(Dialog dialog, String value, int position);
}
