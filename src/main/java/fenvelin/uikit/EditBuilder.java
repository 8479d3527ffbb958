/*
 * Configures EditText views on top of TextViewBuilder. It overrides the default hooks with a
 * three-state bordered background, text size 14, 10dp padding, left and vertically centered
 * gravity and match-parent width. It also records single-line mode, an input type and a list of
 * input filters. Each input* method replaces inputType instead of adding flags, so the last one
 * called wins. build(View) applies these settings after the superclass build and adds the
 * multi-line flag to text-class input unless single-line mode is on.
 */
package fenvelin.uikit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class EditBuilder extends TextViewBuilder{

    /**
     * False by default, so text-class input gets the multi-line flag in build unless
     * singleLine(true) is called.
     */
    boolean singleLine = false;

    /**
     * Starts as plain text; the input* methods below overwrite the whole value.
     */
    int inputType = InputType.TYPE_CLASS_TEXT;

    /**
     * Created on the first filter call; while null, build leaves the view's filters as they are.
     */
    List<InputFilter> filters;

    public EditBuilder(Context context) {
        super(context);
    }

    @Override protected Drawable defBackGround(){
        float sp1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

        GradientDrawableBuilder gdb = new GradientDrawableBuilder();
        // One GradientDrawableBuilder serves all three states and build reads its current fields,
        // so the radius and stroke width set for the pressed state carry into the focused and
        // normal shapes and only the colors change.
        StateListDrawableBuilder sldb = new StateListDrawableBuilder();

        gdb.setRadius(2 * sp1);
        // The 0x88 alpha byte makes the pressed fill and stroke semi-transparent.
        gdb.setBackground(0x88FFFFFF);
        gdb.setStroke((int) (1*sp1) , 0x88AAAAAA);
        // Pressed is added before focused, so it wins when both states apply.
        sldb.addPressedState(gdb.build());

        gdb.setBackground(Color.WHITE);
        gdb.setStrokeColor(0xFFAAAAAA);
        sldb.addFocusedState(gdb.build());

        gdb.setBackground(Color.WHITE);
        gdb.setStrokeColor(0xFFCCCCCC);
        sldb.addNormalState(gdb.build());

        return sldb.build();
    }

    @Override protected float defTextSize(){
        return 14;
    }

    @Override protected Rect defPadding(){
        float dp1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        // At density 2.0 this is 20px on each side; the cast drops fractional pixels.
        int padding = (int) (10*dp1);
        return new Rect(padding, padding, padding, padding);
    }

    @Override protected int defGravity(){
        return Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }

    @Override protected int defWidth(){
        return LayoutParams.MATCH_PARENT;
    }

    public EditBuilder singleLine(boolean b){
        singleLine = b;
        return this;
    }

    /**
     * Filters are kept in the order added, and maxLength goes through this same list, so calling
     * it twice stores two LengthFilters.
     */
    public EditBuilder filter(InputFilter filter){
        if(filters == null)
            filters = new ArrayList<>();
        filters.add(filter);
        return this;
    }

    public EditBuilder maxLength(int maxlength){
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxlength);
        filter(lengthFilter);
        return this;
    }

    public EditBuilder inputText(){
        inputType = InputType.TYPE_CLASS_TEXT;
        return this;
    }

    public EditBuilder inputPassword(){
        inputType = InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        return this;
    }

    public EditBuilder inputPasswordVisible(){
        inputType = InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        return this;
    }

    public EditBuilder inputDateTime(){
        inputType = InputType.TYPE_CLASS_DATETIME
                | InputType.TYPE_DATETIME_VARIATION_DATE
                | InputType.TYPE_DATETIME_VARIATION_TIME;
        return this;
    }

    public EditBuilder inputDate(){
        inputType = InputType.TYPE_CLASS_DATETIME
                | InputType.TYPE_DATETIME_VARIATION_DATE;
        return this;
    }

    public EditBuilder inputTime(){
        inputType = InputType.TYPE_CLASS_DATETIME
                | InputType.TYPE_DATETIME_VARIATION_TIME;
        return this;
    }

    public EditBuilder inputPhone(){
        inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE;
        return this;
    }

    public EditBuilder inputEmail(){
        // The text class is combined with the web email variation.
        inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS;
        return this;
    }

    public EditBuilder inputNumber(){
        inputType = InputType.TYPE_CLASS_NUMBER;
        return this;
    }

    public EditBuilder inputSignedNumber(){
        inputType = InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_SIGNED;
        return this;
    }

    public EditBuilder inputDecimalNumber(){
        inputType = InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        return this;
    }

    @Override protected EditText creatView(Context context) {
        return new EditText(context);
    }

    @Override public EditText build(){
        return (EditText) super.build();
    }

    @Override public EditText build(View view){
        EditText edit = (EditText) super.build(view);
        edit.setSingleLine(singleLine);
        // Masking with TYPE_MASK_CLASS isolates the class bits, so only text-class types get
        // TYPE_TEXT_FLAG_MULTI_LINE. For example, inputNumber with singleLine false keeps
        // TYPE_CLASS_NUMBER unchanged, while inputPassword gains the multi-line flag.
        edit.setInputType(!singleLine && (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
                ? inputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE : inputType);
        if(filters!=null) {
            // Copies the list into the array form that setFilters takes, which replaces any
            // filters already on the view.
            InputFilter[] tmp = new InputFilter[filters.size()];
            for (int i=0; i<tmp.length; i++){
                tmp[i] = filters.get(i);
            }
            edit.setFilters(tmp);
        }
        return edit;
    }
}
