/*
 * Describes a background as up to three shape specs (normal, focused and pressed), each with fill
 * color, corner radius and stroke, and turns them into GradientDrawables. The normal spec is fixed
 * at construction. setFocus and setPress create their spec on the first call and overwrite fields
 * on later calls, returning this for chaining. create returns a plain GradientDrawable when only
 * the normal spec exists. Otherwise it returns a StateListDrawable that lists pressed, then
 * focused, then the catch-all normal entry.
 */
package fenvelin.uikit;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableBuilder {

    /**
     * Set by every constructor and never reassigned; create uses it as the fallback for all
     * states.
     */
    final DrawableDescriptor normalDescriptor;

    /**
     * Null until setFocus is called; null means the state list gets no focused entry.
     */
    DrawableDescriptor focusDescriptor;

    DrawableDescriptor pressDescriptor;

    public DrawableBuilder(int color){
        normalDescriptor = new DrawableDescriptor(color);
    }

    public DrawableBuilder(int color, int cornerRadius){
        normalDescriptor = new DrawableDescriptor(color, cornerRadius);
    }

    public DrawableBuilder(int color, int cornerRadius, int strokeWidth, int strokeColor){
        normalDescriptor = new DrawableDescriptor(color, cornerRadius, strokeWidth, strokeColor);
    }

    public DrawableBuilder setFocus(int color){
        // On later calls only the color changes and the radius and stroke from an earlier call are
        // kept, so setFocus(c, 8) followed by setFocus(d) still has radius 8.
        if (focusDescriptor == null)
            focusDescriptor = new DrawableDescriptor(color);
        else {
            focusDescriptor.color = color;
        }
        return this;
    }

    /**
     * Like the one-argument form, this leaves any stroke from an earlier four-argument call in
     * place.
     */
    public DrawableBuilder setFocus(int color, int cornerRadius){
        if (focusDescriptor == null)
            focusDescriptor = new DrawableDescriptor(color, cornerRadius);
        else {
            focusDescriptor.color = color;
            focusDescriptor.cornerRadius = cornerRadius;
        }
        return this;
    }

    public DrawableBuilder setFocus(int color, int cornerRadius, int strokeWidth, int strokeColor){
        if (focusDescriptor == null)
            focusDescriptor = new DrawableDescriptor(color, cornerRadius, strokeWidth, strokeColor);
        else {
            focusDescriptor.color = color;
            focusDescriptor.cornerRadius = cornerRadius;
            focusDescriptor.strokeWidth = strokeWidth;
            focusDescriptor.strokeColor = strokeColor;
        }
        return this;
    }

    /**
     * Same create-or-update rule as setFocus, applied to the pressed spec.
     */
    public DrawableBuilder setPress(int color){
        if (pressDescriptor == null)
            pressDescriptor = new DrawableDescriptor(color);
        else {
            pressDescriptor.color = color;
        }
        return this;
    }

    public DrawableBuilder setPress(int color, int cornerRadius){
        if (pressDescriptor == null)
            pressDescriptor = new DrawableDescriptor(color, cornerRadius);
        else {
            pressDescriptor.color = color;
            pressDescriptor.cornerRadius = cornerRadius;
        }
        return this;
    }

    public DrawableBuilder setPress(int color, int cornerRadius, int strokeWidth, int strokeColor){
        if (pressDescriptor == null)
            pressDescriptor = new DrawableDescriptor(color, cornerRadius, strokeWidth, strokeColor);
        else {
            pressDescriptor.color = color;
            pressDescriptor.cornerRadius = cornerRadius;
            pressDescriptor.strokeWidth = strokeWidth;
            pressDescriptor.strokeColor = strokeColor;
        }
        return this;
    }

    public Drawable create(){
        Drawable result;
        Drawable normalDrawable = createDrawableFromDescriptor(normalDescriptor);
        // Either optional spec switches the result from a single shape to a StateListDrawable.
        if(focusDescriptor !=null||pressDescriptor !=null){
            StateListDrawable background = new StateListDrawable();
            // StateListDrawable uses the first entry whose states match, so a view that is both
            // pressed and focused shows the pressed shape because it is added first.
            if(pressDescriptor !=null){
                background.addState(new int[] {android.R.attr.state_pressed}, createDrawableFromDescriptor(pressDescriptor));
            }
            if(focusDescriptor !=null){
                background.addState(new int[] {android.R.attr.state_focused}, createDrawableFromDescriptor(focusDescriptor));
            }
            // The empty state set matches every state, so it must come last or it would hide the
            // pressed and focused entries.
            background.addState(new int[] {}, normalDrawable);
            result = background;
        }
        else {
            result=normalDrawable;
        }
        return result;
    }

    private Drawable createDrawableFromDescriptor(DrawableDescriptor data){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(data.color);
        drawable.setCornerRadius(data.cornerRadius);
        // Called even when no stroke was given; the descriptor then holds width 0 and color 0 from
        // its constructor.
        drawable.setStroke(data.strokeWidth, data.strokeColor);
        return drawable;
    }

    /**
     * Mutable holder for one state's shape, with fields that were not passed defaulting to 0. As a
     * non-static inner class, each instance is tied to a DrawableBuilder.
     */
    class DrawableDescriptor{
        int color;
        int cornerRadius;
        int strokeWidth;
        int strokeColor;

        public DrawableDescriptor(int color){
            this.color=color;
            this.cornerRadius=0;
            this.strokeWidth =0;
            this.strokeColor =0;
        }

        public DrawableDescriptor(int color, int cornerRadius){
            this.color=color;
            this.cornerRadius=cornerRadius;
            this.strokeWidth =0;
            this.strokeColor =0;
        }

        public DrawableDescriptor(int color, int cornerRadius, int strokeWidth){
            this.color=color;
            this.cornerRadius=cornerRadius;
            this.strokeWidth = strokeWidth;
            this.strokeColor =0;
        }

        public DrawableDescriptor(int color, int cornerRadius, int strokeWidth, int strokeColor){
            this.color=color;
            this.cornerRadius=cornerRadius;
            this.strokeWidth = strokeWidth;
            this.strokeColor = strokeColor;
        }
    }
}
