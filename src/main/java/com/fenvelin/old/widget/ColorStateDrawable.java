/*
 * Builds a StateListDrawable of solid colors, where each State constant supplies the
 * state-attribute array that a ColorDrawable is registered under.
 */
package com.fenvelin.old.widget;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public class ColorStateDrawable extends StateListDrawable{
	public static enum State{
		/**
		 * NORMAL passes no arguments, so it gets an empty array; an empty state set matches every
		 * state, so it belongs after the other states.
		 */
		NORMAL, //
		ENABLED_PRESSED(android.R.attr.state_pressed), //
		ENABLED_CHECKED(android.R.attr.state_checked), //
		ENABLED_FOCUSED(android.R.attr.state_focused),//
		;
		
		int [] states;
		
		State(int... states){
			if(states == null){
				this.states = new int[0];
			}else{
				this.states = states;
			}
		}
	}

	public void addState(State state, int color){
		addState(state.states, new ColorDrawable(color));
	}
}
