/*
 * Builds state-dependent looks for buttons and text views. Each style method creates RoundDrawable
 * shapes or resource drawables for the pressed, checked and normal states and packs them with
 * StateListDrawableBuilder. It then usually pairs them with a ColorStateListBuilder text color
 * list, so the content color changes with the same states. Radii are given in dp and converted
 * with DimenUtil.dp2px, which uses the system display metrics; overloads without a radius pass
 * 2dp. setPasswordStyle instead masks the displayed text with a TransformationMethod.
 */
package fenvelin.toolkit;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import fenvelin.uikit.ColorStateListBuilder;
import fenvelin.uikit.RoundDrawable;
import fenvelin.uikit.StateListDrawableBuilder;

public class ButtonUtil {
	
	/**
	 * 
	 * @param button
	 * @param color
	 * @param radius  the dp value
	 */
	public static void setBackground(View button, int color, int radius) {
		// The pressed shape fills with ColorUtil.darken of the color and the normal shape with the
		// color itself, both with the same corner radius; e.g. radius 4 becomes
		// DimenUtil.dp2px(4), which is 8 pixels when the system density is 2.
		StateListDrawableBuilder drawableBuilder = new StateListDrawableBuilder();
    	
    	// pressed state
    	RoundDrawable pressedDraw = new RoundDrawable();
    	pressedDraw.setFillColor(ColorUtil.darken(color));
    	pressedDraw.setRadius(DimenUtil.dp2px(radius));
    	drawableBuilder.addPressedState(pressedDraw);
    	
    	// normal state
    	RoundDrawable normal = new RoundDrawable();
    	normal.setFillColor(color);
    	normal.setRadius(DimenUtil.dp2px(radius));
    	drawableBuilder.addNormalState(normal);
    	
    	button.setBackgroundDrawable(drawableBuilder.build());
	}
	
	/** the default radius is 2dp */
	public static void setFillButtonStyle(TextView button, int color, int textColor) {
        ButtonUtil.setFillButtonStyle(button, color, textColor, 2);
	}
	
	public static void setFillButtonStyle(TextView button, int color, int textColor, int radius) {
        // The background comes from setBackground, and the text color list darkens textColor on
        // press the same way the fill is darkened.
        ButtonUtil.setBackground(button, color, radius);
        ColorStateListBuilder colorStateListBuilder = new ColorStateListBuilder();
        colorStateListBuilder.addPressedState(ColorUtil.darken(textColor));
        colorStateListBuilder.addNormalState(textColor);
        button.setTextColor(colorStateListBuilder.build());
	}

    /** the default radius is 2dp */
    public static void setFillButtonStyle(fenvelin.viewkit.IconButton button, int color, int textColor) {
        ButtonUtil.setFillButtonStyle(button, color, textColor, 2);
    }

    /**
     * Same steps as the TextView overload, applied to IconButton, whose setTextColor receives the
     * color list.
     */
    public static void setFillButtonStyle(fenvelin.viewkit.IconButton button, int color, int textColor, int radius) {
        ButtonUtil.setBackground(button, color, radius);
        ColorStateListBuilder colorStateListBuilder = new ColorStateListBuilder();
        colorStateListBuilder.addPressedState(ColorUtil.darken(textColor));
        colorStateListBuilder.addNormalState(textColor);
        button.setTextColor(colorStateListBuilder.build());
    }

    /**
     * In the normal state the shape fills with color and draws a 2-unit stroke in textColor, and
     * in the pressed state it fills with textColor. The text swaps the other way, textColor
     * normally and color on press, so the content stays visible against the pressed fill.
     */
    public static void setStrokeButtonStyle(fenvelin.viewkit.IconButton button, int color, int textColor, int radius) {
        StateListDrawableBuilder drawableBuilder = new StateListDrawableBuilder();

        // pressed state
        RoundDrawable pressedDraw = new RoundDrawable();
        pressedDraw.setFillColor(textColor);
        pressedDraw.setRadius(DimenUtil.dp2px(radius));
        drawableBuilder.addPressedState(pressedDraw);

        // normal state
        RoundDrawable normal = new RoundDrawable();
        normal.setFillColor(color);
        normal.setRadius(DimenUtil.dp2px(radius));
        normal.setStroke(2, textColor);
        drawableBuilder.addNormalState(normal);

        button.setBackgroundDrawable(drawableBuilder.build());
        ColorStateListBuilder colorStateListBuilder = new ColorStateListBuilder();
        colorStateListBuilder.addPressedState(color);
        colorStateListBuilder.addNormalState(textColor);
        button.setTextColor(colorStateListBuilder.build());
    }

    /**
     * 
     * @param button
     * @param color the background color
     * @param textColor the border color and normal state content color
     */
    public static void setStrokeButtonStyle(fenvelin.viewkit.IconButton button, int color, int textColor) {
        ButtonUtil.setStrokeButtonStyle(button, color, textColor, 2);
    }
	
	/**
	 * 
	 * @param button
	 * @param color the background color and pressed state content color
	 * @param textColor the normal state content color
	 * @param borderColor the border color and pressed state background
	 */
	public static void setStrokeButtonStyle(TextView button, int color,  int textColor, int borderColor, int radius) {
		// borderColor serves both as the normal stroke and as the pressed fill, while the text
		// goes from textColor to color when pressed. Passing borderColor equal to textColor gives
		// the same result as the four-argument overload.
		StateListDrawableBuilder drawableBuilder = new StateListDrawableBuilder();
    	
    	// pressed state
    	RoundDrawable pressedDraw = new RoundDrawable();
    	pressedDraw.setFillColor(borderColor);
    	pressedDraw.setRadius(DimenUtil.dp2px(radius));
    	drawableBuilder.addPressedState(pressedDraw);
    	
    	// normal state
    	RoundDrawable normal = new RoundDrawable();
    	normal.setFillColor(color);
    	normal.setRadius(DimenUtil.dp2px(radius));
    	normal.setStroke(2, borderColor);
    	drawableBuilder.addNormalState(normal);
    	
    	button.setBackgroundDrawable(drawableBuilder.build());
    	ColorStateListBuilder colorStateListBuilder = new ColorStateListBuilder();
    	colorStateListBuilder.addPressedState(color);
    	colorStateListBuilder.addNormalState(textColor);
    	button.setTextColor(colorStateListBuilder.build());
	}
	
	public static void setStrokeButtonStyle(TextView button, int color,  int textColor, int radius) {
		// Colors invert on press: the background fills with textColor and the text takes color.
		// For example, a white fill with a blue border and blue text becomes a blue fill with
		// white text.
		StateListDrawableBuilder drawableBuilder = new StateListDrawableBuilder();
    	
    	// pressed state
    	RoundDrawable pressedDraw = new RoundDrawable();
    	pressedDraw.setFillColor(textColor);
    	pressedDraw.setRadius(DimenUtil.dp2px(radius));
    	drawableBuilder.addPressedState(pressedDraw);
    	
    	// normal state
    	RoundDrawable normal = new RoundDrawable();
    	normal.setFillColor(color);
    	normal.setRadius(DimenUtil.dp2px(radius));
    	normal.setStroke(2, textColor);
    	drawableBuilder.addNormalState(normal);
    	
    	button.setBackgroundDrawable(drawableBuilder.build());
    	ColorStateListBuilder colorStateListBuilder = new ColorStateListBuilder();
    	colorStateListBuilder.addPressedState(color);
    	colorStateListBuilder.addNormalState(textColor);
    	button.setTextColor(colorStateListBuilder.build());
	}
	
	/** the default radius is 2dp */
	public static void setStrokeButtonStyle(TextView button, int color,  int textColor) {
        setStrokeButtonStyle(button, color, textColor, 2);
	}
	
	/**
	 * Only the display is masked: the TransformationMethod wraps whatever text the view shows,
	 * while getText still returns the typed characters.
	 */
	public static void setPasswordStyle(TextView textView) {
        TransformationMethod tf = new TransformationMethod() {

            @Override
            public CharSequence getTransformation(CharSequence charSequence, View view) {
                return new PasswordCharSequence(charSequence);
            }

            @Override
            public void onFocusChanged(View view, CharSequence charSequence, boolean focused, int direction, Rect rect) {

            }
        };
        textView.setTransformationMethod(tf);
	}
	
	/**
	 * Reports the source's length, so layout, cursor and selection offsets line up with the real
	 * text, but answers every charAt with '*'.
	 */
	private static class PasswordCharSequence implements CharSequence {
		private CharSequence mSource;
		
		public PasswordCharSequence(CharSequence source) {
			mSource = source;
        }

		public char charAt(int index) {
			return '*';
		}

		public int length() {
			return mSource.length();
		}

		public CharSequence subSequence(int start, int end) {
			return mSource.subSequence(start, end);
		}
	}

    /**
     * Three states are built, with a radius fixed at 2dp. The checked state fills with
     * checkedColor. The pressed state fills with pressedColor and draws a 1-unit checkedColor
     * stroke. The normal state fills with pressedColor and draws a normalColor stroke.
     */
    public static void setRadioStyle(TextView v, int pressedColor, int checkedColor, int normalColor) {
        StateListDrawableBuilder drawableBuilder = new StateListDrawableBuilder();

        // checked state
        RoundDrawable checked = new RoundDrawable();
        checked.setFillColor(checkedColor);
        checked.setRadius(DimenUtil.dp2px(2));
        drawableBuilder.addCheckedState(checked);

        // pressed state
        RoundDrawable pressedDraw = new RoundDrawable();
        pressedDraw.setFillColor(pressedColor);
        pressedDraw.setStroke(1f, checkedColor);
        pressedDraw.setRadius(DimenUtil.dp2px(2));
        drawableBuilder.addPressedState(pressedDraw);

        // normal state
        RoundDrawable normal = new RoundDrawable();
        normal.setFillColor(pressedColor);
        normal.setRadius(DimenUtil.dp2px(2));
        normal.setStroke(1f, normalColor);
        drawableBuilder.addNormalState(normal);

        v.setBackgroundDrawable(drawableBuilder.build());

        // Text colors mirror the fills: checked text uses pressedColor, which stands out on the
        // checkedColor fill, and pressed text uses checkedColor.
        ColorStateListBuilder colorStateListBuilder = new ColorStateListBuilder();
        colorStateListBuilder.addCheckedState(pressedColor);
        colorStateListBuilder.addPressedState(checkedColor);
        colorStateListBuilder.addNormalState(normalColor);
        v.setTextColor(colorStateListBuilder.build());

    }

    /**
     * normalId and pressId are drawable resource ids resolved through the view's resources; the
     * state list replaces the image content, not the background.
     */
    public static void setImageButtonStyle(ImageView imageView, int normalId, int pressId) {
        StateListDrawableBuilder builder = new StateListDrawableBuilder();
        builder.addPressedState(imageView.getResources().getDrawable(pressId));
        builder.addNormalState(imageView.getResources().getDrawable(normalId));
        imageView.setImageDrawable(builder.build());
    }

    /**
     * Same as setImageButtonStyle, but the state list becomes the button's background.
     */
    public static void setButtonStyle(Button button, int normalId, int pressId) {
        StateListDrawableBuilder builder = new StateListDrawableBuilder();
        builder.addPressedState(button.getResources().getDrawable(pressId));
        builder.addNormalState(button.getResources().getDrawable(normalId));
        button.setBackgroundDrawable(builder.build());
    }
	
}
