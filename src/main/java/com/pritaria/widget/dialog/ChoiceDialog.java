/*
 * Builds its whole layout in code: an optional title, a single-choice list that takes the
 * remaining height and a full-width confirm button. singleChoice fills the list and stores the
 * items that the confirm click reads back, so it must be called before the user confirms. title
 * and confirm only set a view or the listener, and each of the three returns the dialog for
 * chaining.
 */
package com.pritaria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with a title, a list of items shown by their toString() and a confirm button that hands
 * the chosen items to the listener. Set up by chained calls:
 * {@code new ChoiceDialog<T>(ctx, theme).singleChoice(items, index).title(..).confirm(..)}.
 */
public class ChoiceDialog<T> extends Dialog {

    public interface OnConfirmListener<T> {
        /**
         * selectes holds the checked items in list order and is empty when nothing is checked.
         */
        void onConfirm(DialogInterface dialog, List<T> selectes);
    }

    final TextView titleView;
    final ListView listView;
    final Button confirmButton;
    List<T> items = new ArrayList<T>();
    OnConfirmListener<T> onConfirmListener;

    public ChoiceDialog(Context context, int theme) {
        super(context, theme);
        // Pixels per dp, cut to an int: at density 2 it is 2 and the title gets 32px side padding;
        // at density 1.5 it truncates to 1.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF333333);
        titleView.setPadding(dp * 16, dp * 16, dp * 16, dp * 8);
        titleView.setVisibility(View.GONE);
        layout.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // Height 0 with weight 1 makes the list take the space left between the title and the
        // button.
        layout.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        confirmButton = new Button(context);
        confirmButton.setText("确定");
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set the dialog stays open; the listener gets it as the
                // DialogInterface and decides whether to dismiss.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(ChoiceDialog.this, getSelected());
                } else {
                    dismiss();
                }
            }
        });
        layout.addView(confirmButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }

    /**
     * Shows the items for a single choice, with the item at checkedPosition chosen.
     */
    public ChoiceDialog<T> singleChoice(List<T> items, int checkedPosition) {
        this.items = items;
        List<String> texts = new ArrayList<String>();
        for (T item : items) {
            // String.valueOf shows a null item as "null" instead of failing.
            texts.add(String.valueOf(item));
        }
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_single_choice, texts));
        // An out-of-range position such as -1 leaves nothing checked.
        if (checkedPosition >= 0 && checkedPosition < items.size()) {
            listView.setItemChecked(checkedPosition, true);
        }
        return this;
    }

    public ChoiceDialog<T> title(String title) {
        titleView.setText(title);
        // A null title hides the title row; any other text, even an empty one, shows it.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public ChoiceDialog<T> confirm(OnConfirmListener<T> listener) {
        this.onConfirmListener = listener;
        return this;
    }

    List<T> getSelected() {
        List<T> selected = new ArrayList<T>();
        // The list has no header rows, so checked position i maps to items.get(i).
        for (int i = 0; i < items.size(); i++) {
            if (listView.isItemChecked(i)) {
                selected.add(items.get(i));
            }
        }
        return selected;
    }
}
