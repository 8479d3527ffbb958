package fenvelin.viewkit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A clickable icon followed by a text, set in XML with android:src and android:text (plus
 * android:textColor, android:textSize, android:gravity; centred by default). The text colour list
 * also tints the icon, so both follow the pressed state of the button.
 */
public class IconButton extends LinearLayout {

    // obtainStyledAttributes needs the attribute ids in ascending order.
    private static final int[] ATTRS = new int[]{
            android.R.attr.textSize,   // 0x01010095
            android.R.attr.textColor,  // 0x01010098
            android.R.attr.gravity,    // 0x010100af
            android.R.attr.src,        // 0x01010119
            android.R.attr.text        // 0x0101014f
    };

    final ImageView iconView;
    final TextView textView;

    public IconButton(Context context) {
        this(context, null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds both children before reading the attributes, so the XML values land on views that
     * already exist.
     */
    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setClickable(true);

        iconView = new ImageView(context);
        // The icon and the text take the pressed state of the button, so the colour list and tint
        // below change with it.
        iconView.setDuplicateParentStateEnabled(true);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setDuplicateParentStateEnabled(true);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        try {
            // Only an explicit size is applied; otherwise the TextView keeps its default. The
            // value is already in pixels, hence COMPLEX_UNIT_PX.
            if (a.hasValue(0)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
            }
            // Indexes 0 to 4 follow the order of ATTRS.
            ColorStateList colors = a.getColorStateList(1);
            // Centres the children when android:gravity is absent.
            setGravity(a.getInt(2, Gravity.CENTER));
            Drawable icon = a.getDrawable(3);
            CharSequence text = a.getText(4);
            iconView.setImageDrawable(icon);
            // A missing icon or text is GONE rather than empty, so the other one is laid out
            // alone.
            iconView.setVisibility(icon == null ? GONE : VISIBLE);
            textView.setText(text);
            textView.setVisibility(text == null ? GONE : VISIBLE);
            if (colors != null) {
                setTextColor(colors);
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even when reading an attribute
            // throws.
            a.recycle();
        }
    }

    /**
     * Colours the text and tints the icon.
     */
    public void setTextColor(ColorStateList colors) {
        textView.setTextColor(colors);
        // The same list tints the icon; ImageView.setImageTintList needs API 21.
        iconView.setImageTintList(colors);
    }
}
