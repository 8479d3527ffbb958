/*
 * Builds a ColorStateList from a normal color and optional pressed and focused colors given
 * through chained setters.
 */
package com.fenvelin.old.util;

import android.content.res.ColorStateList;

/**
 * 颜色渲染建造类，加快应用颜色渲染构建器
 * 
 */
public class ColorStateBuilder {

	final int normal;

	/**
	 * -1 marks an unset color, so a color whose int is -1 (opaque white) is treated as not set for
	 * focus or press.
	 */
	int focus = -1;

	int press = -1;

	public ColorStateBuilder(int normal) {
		this.normal = normal;
	}

	public ColorStateBuilder setFocus(int color) {
		this.focus = color;
		return this;
	}

	public ColorStateBuilder setPress(int color) {
		this.press = color;
		return this;
	}

	public ColorStateList create() {
		int size = 1;
		if (focus != -1) {
			size++;
		}
		if (press != -1) {
			size++;
		}
		// The list uses the first state that matches, so pressed goes at index 0, focused next and
		// the empty catch-all state last. With both set, size is 3 (press, focus, normal); with
		// only focus, size is 2 (focus, normal).
		int[][] states = new int[size][1];
		states[size - 1] = new int[] {};
		if (focus != -1) {
			states[size - 2] = new int[] { // to set different
											// color on focus
					android.R.attr.state_focused };
		}
		if (press != -1) {
			states[0] = new int[] { // to set different color on press
					android.R.attr.state_pressed };
		}
		int[] colors = new int[size];
		colors[size - 1] = normal;
		if (focus != -1) {
			colors[size - 2] = focus;
		}
		if (press != -1) {
			colors[0] = press;
		}
		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}
}
