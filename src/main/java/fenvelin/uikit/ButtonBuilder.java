/*
 * Specializes TextViewBuilder for Button views by overriding its default hooks: a white background
 * with a 2dp corner radius, text size 14, centered gravity, zero padding and a 35dp height.
 * creatView supplies a new Button, and both build overloads cast the superclass result to Button.
 */
package fenvelin.uikit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

public class ButtonBuilder extends TextViewBuilder{

    public ButtonBuilder(Context context) {
        super(context);
    }

    @Override protected Drawable defBackGround(){
        // Converts 1dp to pixels for the current display; at density 2.0 this is 2.0, so the
        // radius below is 4px.
        float sp1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

        GradientDrawableBuilder gdb = new GradientDrawableBuilder();
        gdb.setBackground(Color.WHITE);
        gdb.setRadius(2 * sp1);

        return gdb.build();
    }

    @Override protected float defTextSize(){
        return 14;
    }

    @Override protected int defGravity(){
        return Gravity.CENTER;
    }

    @Override protected Rect defPadding(){
        // An empty Rect means zero padding on all four sides.
        return new Rect();
    }

    @Override protected int defHeight(){
        // At density 1.5, 35dp is 52.5px, which the int cast truncates to 52.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
        return height;
    }

    @Override protected Button creatView(Context context) {
        return new Button(context);
    }

    @Override public Button build(){
        return (Button) super.build();
    }

    @Override public Button build(View view){
        return (Button) super.build(view);
    }
}
