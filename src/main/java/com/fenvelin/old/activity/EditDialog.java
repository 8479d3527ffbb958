/*
 * Builds a dialog in code for entering one line of text, from the settings gathered in its
 * Builder. create passes the builder to the private constructor, which lays out an optional title,
 * the edit field and up to two equal-width buttons. The positive button's listener is looked up in
 * the builder at click time and receives the dialog itself, so it can read the typed text with
 * getEditText.
 */
package com.fenvelin.old.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog that asks for one line of text: a title, an edit field and two buttons. The positive
 * button hands the dialog to its listener without closing it, so the listener can keep it open on
 * bad input (it dismisses the dialog itself); the negative button closes it.
 */
public class EditDialog extends Dialog {

    /**
     * Created once in the constructor; getEditText reads it for the whole life of the dialog.
     */
    private final EditText edit;

    private EditDialog(Context context, final Builder builder) {
        super(context);
        // Must come before setContentView below. The window gets no system title, since the title
        // is an ordinary TextView in the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Sixteen dp in pixels, e.g. 24 at density 1.5; the bottom padding is half of it, 12.
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        // A null or empty title adds no title view, so the field is then the first row.
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            root.addView(title);
        }

        edit = new EditText(context);
        // Zero, the builder's default, leaves the EditText's own input type.
        if (builder.editType != 0) {
            edit.setInputType(builder.editType);
        }
        if (builder.maxLines > 0) {
            edit.setMaxLines(builder.maxLines);
            // A limit of one also makes the field single-line, so the typed text stays on one row.
            if (builder.maxLines == 1) {
                edit.setSingleLine(true);
            }
        }
        if (builder.maxLength > 0) {
            // Replaces any filters already on the field, so typing or pasting past maxLength
            // characters is cut off; zero or less means no limit.
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(builder.maxLength)});
        }
        edit.setHint(builder.hint);
        if (builder.edit != null) {
            edit.setText(builder.edit);
            // Puts the cursor after the starting text, e.g. after the fourth character of "abcd".
            edit.setSelection(edit.getText().length());
        }
        root.addView(edit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // A null text leaves this button out; with both texts null the dialog has no buttons at
        // all.
        if (builder.negativeText != null) {
            Button negative = new Button(context);
            negative.setText(builder.negativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Zero width with weight 1: the buttons present share the row equally, with the
            // negative one on the left.
            buttons.addView(negative, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (builder.positiveText != null) {
            Button positive = new Button(context);
            positive.setText(builder.positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read from the builder on each click, so a setPositiveButton call made after
                    // create still changes it. The listener gets this dialog and decides itself
                    // whether to dismiss it.
                    if (builder.positiveListener != null) {
                        builder.positiveListener.onClick(EditDialog.this, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        // Without a listener the button only closes the dialog.
                        dismiss();
                    }
                }
            });
            buttons.addView(positive, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private static int dp(Context context, int dp) {
        // Rounds to the nearest pixel: 16 dp at density 1.5 is 24.0, plus 0.5, truncated to 24.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @return the text typed into the field
     */
    public String getEditText() {
        return edit.getText().toString();
    }

    /**
     * Collects the dialog's settings, where zero or null means not set. create hands the builder
     * itself to the dialog, which reads every field except positiveListener once, while building
     * its views.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String hint;
        private String edit;
        private int editType;
        private int maxLines;
        private int maxLength;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The hint shown while the field is empty.
         */
        public Builder setHnit(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * The text that the field starts with.
         */
        public Builder setEdit(String edit) {
            this.edit = edit;
            return this;
        }

        /**
         * @param editType an android.text.InputType value
         */
        public Builder setEditType(int editType) {
            this.editType = editType;
            return this;
        }

        public Builder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        /**
         * A null text leaves the positive button out, and then the listener is never called.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeText = text;
            return this;
        }

        /**
         * Each call builds a new dialog with its own views; it appears only once show() is called
         * on it.
         */
        public EditDialog create() {
            return new EditDialog(context, this);
        }
    }
}
