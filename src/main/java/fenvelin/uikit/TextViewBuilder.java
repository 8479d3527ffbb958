/*
 * Configures a TextView through chained setters and applies the stored settings in build: text
 * size, a state-list text color, paint decoration flags, text, gravity and layout width and
 * height. Defaults come from overridable def* methods during field initialization. outline and
 * fill build GradientDrawables into a StateListDrawable that reacts to pressing and pass it to the
 * inherited background setter. Width and height are kept both in fields and, when present, in the
 * inherited layoutParams, so the value used at build stays in sync with either path.
 */
package fenvelin.uikit;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextViewBuilder extends ViewBuilder {

    public static final int line_decoration_none = 0;
    /**
     * Values are Paint flag bits, ORed onto the view's paint at build.
     */
    public static final int line_decoration_underline = Paint.UNDERLINE_TEXT_FLAG;
    public static final int line_decoration_through = Paint.STRIKE_THRU_TEXT_FLAG;
    public static final int line_decoration_both = Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG;

    protected ColorStateListBuilder textColor = new ColorStateListBuilder();
    protected int decoration = line_decoration_none;
    /**
     * These def* methods run while fields initialize, before any subclass constructor body, so
     * overrides must not read subclass fields.
     */
    protected float textSize = defTextSize();
    protected String text = defText();
    protected int gravity = defGravity();
    protected int width = defWidth();
    protected int height = defHeight();

    public TextViewBuilder(Context context) {
        super(context);
        // Registers the default color under the enabled-only state. textColor(int) later stores
        // under the same set, so it replaces this default rather than adding beside it.
        textColor.addNormalState(defTextColor());
    }

    protected int defWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int defHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected String defText() {
        return null;
    }

    protected int defGravity() {
        return Gravity.TOP | Gravity.LEFT;
    }

    protected float defTextSize() {
        return 14;
    }

    protected int defTextColor() {
        return 0xff333333;
    }

    public TextViewBuilder width(int width) {
        this.width = width;
        if (layoutParams != null) {
            layoutParams.width = width;
        }
        return this;
    }

    public TextViewBuilder height(int unit, int height) {
        // Converts using the unit's TypedValue constant and the context's metrics, truncating; 48
        // in COMPLEX_UNIT_DIP at density 2.0 gives 96 px.
        height((int) TypedValue.applyDimension(unit, height, context.getResources().getDisplayMetrics()));
        return this;
    }

    public TextViewBuilder height(int height) {
        this.height = height;
        if (layoutParams != null) {
            layoutParams.height = height;
        }
        return this;
    }

    @Override
    public TextViewBuilder layoutParams(ViewGroup.LayoutParams params) {
        super.layoutParams(params);
        // Copies the params' size into the fields so build does not overwrite it with older width
        // and height values.
        if (params != null) {
            this.width = params.width;
            this.height = params.height;
        }
        return this;
    }

    public TextViewBuilder text(String text) {
        this.text = text;
        return this;
    }

    public TextViewBuilder gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public TextViewBuilder textColor(ColorStateListBuilder textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextViewBuilder textColor(int textColor) {
        if (this.textColor == null) {
            this.textColor = new ColorStateListBuilder();
        }
        this.textColor.addNormalState(textColor);
        return this;
    }

    public TextViewBuilder textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextViewBuilder outline(int textColor, int strokeWidth) {
        return outline(0xffffffff, textColor, strokeWidth, 0);
    }

    public TextViewBuilder outline(int background, int textColor, int strokeWidth) {
        return outline(background, textColor, strokeWidth, 0);
    }

    public TextViewBuilder outline(int textColor, int strokeWidth, float radius) {
        return outline(0xffffffff, textColor, strokeWidth, radius);
    }

    public TextViewBuilder outline(int background, int textColor, int strokeWidth, float radius) {
        textColor(textColor);
        GradientDrawableBuilder drawableBuilder = new GradientDrawableBuilder();
        drawableBuilder.setRadius(radius);
        StateListDrawableBuilder stateListDrawableBuilder = new StateListDrawableBuilder();
        // ANDing with 0xbbffffff keeps RGB and clears the alpha bits not set in 0xbb: opaque
        // 0xff2196f3 becomes 0xbb2196f3, a lighter tint for the pressed look.
        drawableBuilder.setBackground(background & 0xbbffffff);
        drawableBuilder.setStroke(strokeWidth, textColor & 0xbbffffff);
        // Pressed is added before normal because the normal set, enabled only, also matches a
        // pressed view, and a state list uses the first matching entry.
        stateListDrawableBuilder.addPressedState(drawableBuilder.build());
        drawableBuilder.setBackground(background);
        drawableBuilder.setStroke(strokeWidth, textColor);
        stateListDrawableBuilder.addNormalState(drawableBuilder.build());
        background(stateListDrawableBuilder.build());
        return this;
    }

    public TextViewBuilder fill(int background) {
        // Shorter overloads default the text color to white and the radius to 0.
        return fill(background, 0xffffffff, 0);
    }

    public TextViewBuilder fill(int background, float radius) {
        return fill(background, 0xffffffff, radius);
    }

    public TextViewBuilder fill(int background, int textColor) {
        return fill(background, textColor, 0);
    }

    public TextViewBuilder fill(int background, int textColor, float radius) {
        textColor(textColor);
        GradientDrawableBuilder drawableBuilder = new GradientDrawableBuilder();
        drawableBuilder.setBackground(background);
        drawableBuilder.setRadius(radius);
        StateListDrawableBuilder stateListDrawableBuilder = new StateListDrawableBuilder();
        // Same pressed-first order and alpha mask as in outline.
        drawableBuilder.setBackground(background & 0xbbffffff);
        stateListDrawableBuilder.addPressedState(drawableBuilder.build());
        drawableBuilder.setBackground(background);
        stateListDrawableBuilder.addNormalState(drawableBuilder.build());
        background(stateListDrawableBuilder.build());
        return this;
    }

    public TextViewBuilder decoration(int decoration) {
        this.decoration = decoration;
        return this;
    }

    @Override
    protected TextView creatView(Context context) {
        return new TextView(context);
    }

    @Override
    public TextView build() {
        return (TextView) super.build();
    }

    @Override
    public TextView build(View target) {
        // The cast needs the view from super.build to be a TextView; any other view throws
        // ClassCastException.
        TextView textView = (TextView) super.build(target);

        // setTextSize(float) takes the value in scaled pixels (sp).
        textView.setTextSize(textSize);
        textView.setTextColor(textColor.build());
        TextPaint textPaint = textView.getPaint();
        // Decoration flags are only added, so line_decoration_none leaves flags already on the
        // paint unchanged.
        textPaint.setFlags(textPaint.getFlags() | decoration);
        // A null text leaves whatever text the view already shows.
        if (text != null) {
            textView.setText(text);
        }
        textView.setGravity(gravity);
        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
            textView.setLayoutParams(lp);
        } else {
            lp.width = width;
            lp.height = height;
            textView.setLayoutParams(lp);
        }
        return textView;
    }

    @Override
    public void copyTo(ViewBuilder viewBuilder) {
        super.copyTo(viewBuilder);
        if (viewBuilder instanceof TextViewBuilder) {
            TextViewBuilder textViewBuilder = (TextViewBuilder) viewBuilder;
            textViewBuilder.textSize(textSize);
            // The color builder is passed by reference, so both builders then share and mutate one
            // ColorStateListBuilder.
            textViewBuilder.textColor(textColor);
            textViewBuilder.text(text);
            textViewBuilder.gravity(gravity);
            // width and height also update the target's layoutParams when it has them.
            textViewBuilder.width(width);
            textViewBuilder.height(height);
        }
    }
}
