/*
 * Builds background drawables from a required normal look and optional pressed and focused looks,
 * each described by color, corner radius and stroke. Each look is held in a DrawableDescriptor
 * that the chained setPress and setFocus calls create or update. create turns every descriptor
 * into a new GradientDrawable. If no extra look was set it returns the normal one alone; otherwise
 * it wraps them in a StateListDrawable. Each create call builds new drawables, so one builder can
 * produce several.
 */
package com.fenvelin.old.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableBuilder {
	
	/**
	 * Final and always set by a constructor; any value a constructor leaves out defaults to zero
	 * radius and a zero-width stroke.
	 */
	final DrawableDescriptor normalDescriptor;
	
	/**
	 * Null until a setFocus call; while null, create adds no focused state.
	 */
	DrawableDescriptor focusDescriptor;
	
	/**
	 * Null until a setPress call; while null, create adds no pressed state.
	 */
	DrawableDescriptor pressDescriptor;

	public DrawableBuilder(int normalColor) {
		this.normalDescriptor = new DrawableDescriptor(normalColor);
	}

	public DrawableBuilder(int normalColor, int normalCornerRadius) {
		this.normalDescriptor = new DrawableDescriptor(normalColor,normalCornerRadius);
	}
	
	public DrawableBuilder(int normalColor, int normalCornerRadius,
            int normalStrokeWidth, int normalStrokeColor) {
		this.normalDescriptor = new DrawableDescriptor(normalColor,normalCornerRadius,normalStrokeWidth,normalStrokeColor);
	}

	public DrawableBuilder setFocus(int focusColor) {
		// The first call creates the descriptor. Later calls change only the fields they pass and
		// keep the rest, so setFocus(c, 8) followed by setFocus(d) leaves the radius at 8.
		if(focusDescriptor==null){
			focusDescriptor = new DrawableDescriptor(focusColor);
		}else{
			focusDescriptor.color = focusColor;
		}
		return this;
	}
	
	public DrawableBuilder setFocus(int focusColor,
            int focusCornerRadius) {
		if(focusDescriptor==null){
			focusDescriptor = new DrawableDescriptor(focusColor,focusCornerRadius);
		}else{
			focusDescriptor.color = focusColor;
			focusDescriptor.cornerRadius = focusCornerRadius;
		}
		return this;
	}
	
	public DrawableBuilder setFocus(int focusColor,
            int focusCornerRadius,
            int focusStrokeWidth,
            int focusStrokeColor) {
		if(focusDescriptor==null){
			focusDescriptor = new DrawableDescriptor(focusColor,focusCornerRadius,focusStrokeWidth,focusStrokeColor);
		}else{
			focusDescriptor.color = focusColor;
			focusDescriptor.cornerRadius = focusCornerRadius;
			focusDescriptor.strokeWidth = focusStrokeWidth;
			focusDescriptor.strokeColor = focusStrokeColor;
		}
		return this;
	}

	public DrawableBuilder setPress(int pressColor) {
		// Same create-or-update rule as setFocus: later calls overwrite only the fields they pass.
		if(pressDescriptor==null){
			pressDescriptor = new DrawableDescriptor(pressColor);
		}else{
			pressDescriptor.color = pressColor;
		}
		return this;
	}
	
	public DrawableBuilder setPress(int pressColor,int pressCornerRadius) {
		if(pressDescriptor==null){
			pressDescriptor = new DrawableDescriptor(pressColor,pressCornerRadius);
		}else{
			pressDescriptor.color = pressColor;
			pressDescriptor.cornerRadius = pressCornerRadius;
		}
		return this;
	}
	
	public DrawableBuilder setPress(int pressColor,int pressCornerRadius,
            int pressStrokeWidth,
            int pressStrokeColor) {
		if(pressDescriptor==null){
			pressDescriptor = new DrawableDescriptor(pressColor,pressCornerRadius,pressStrokeWidth,pressStrokeColor);
		}else{
			pressDescriptor.color = pressColor;
			pressDescriptor.cornerRadius = pressCornerRadius;
			pressDescriptor.strokeWidth = pressStrokeWidth;
			pressDescriptor.strokeColor = pressStrokeColor;
		}
		return this;
	}
	
	public Drawable create(){
		Drawable normal = createDrawableFromDescriptor(normalDescriptor);
		Drawable drawable = null;
		// With no focus or press descriptor the plain GradientDrawable is returned, with no state
		// list around it.
		if(focusDescriptor==null&&pressDescriptor==null){
			drawable = normal; 
		}else{
			StateListDrawable clsd = new StateListDrawable();
			// Press is added before focus because a StateListDrawable uses the first matching
			// entry, so a view that is both pressed and focused shows the pressed look.
			if(pressDescriptor!=null){
				clsd.addState(new int[] {android.R.attr.state_pressed }, createDrawableFromDescriptor(pressDescriptor));
			}
			if(focusDescriptor!=null){
				clsd.addState(new int[] { android.R.attr.state_focused }, createDrawableFromDescriptor(focusDescriptor));
			}
			// The empty state set matches every state, so it must come last or it would hide the
			// pressed and focused entries.
			clsd.addState(new int[] { }, normal);
			drawable = clsd;
		}
		return drawable;
	}
	
	/**
	 * A mutable holder whose fields the setters change in place; the builder keeps at most one per
	 * state.
	 */
	class DrawableDescriptor{
		
		public DrawableDescriptor(int color){
			this.color = color;
			this.cornerRadius = 0;
			this.strokeWidth = 0;
			this.strokeColor = 0;
		}
		
		public DrawableDescriptor(int color,int cornerRadius){
			this.color = color;
			this.cornerRadius = cornerRadius;
			this.strokeWidth = 0;
			this.strokeColor = 0;
		}
		
		public DrawableDescriptor(int color,int cornerRadius,
	            int strokeWidth){
			this.color = color;
			this.cornerRadius = cornerRadius;
			this.strokeWidth = strokeWidth;
			this.strokeColor = 0;
		}
		
		public DrawableDescriptor(int color,int cornerRadius,
                int strokeWidth,
                int strokeColor){
			this.color = color;
			this.cornerRadius = cornerRadius;
			this.strokeWidth = strokeWidth;
			this.strokeColor = strokeColor;
		}
		
		/**
		 * These initial values are overwritten by every constructor.
		 */
		int color = 0;
		int cornerRadius = 0;
		int strokeWidth = 0;
		int strokeColor = 0;
	}
	
	private Drawable createDrawableFromDescriptor(DrawableDescriptor descriptor){
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(descriptor.color);
		// Radius and stroke width are handed to GradientDrawable as given, which reads them as
		// pixels.
		drawable.setCornerRadius(descriptor.cornerRadius);
	    drawable.setStroke(descriptor.strokeWidth, descriptor.strokeColor);
	    return drawable;
	}
}
