/*
 * Shows a vertical list of three 300dp-wide text rows, two actions and a cancel row, and forwards
 * each tap to an OnItemClickListener. A default listener is installed so taps never reach null,
 * and callers replace it through setOnItemClickListener. All rows come from one TextViewBuilder
 * whose settings carry over between builds, and the last row is recolored before it is built.
 */
package com.fenvelin.worker.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenvelin.dialogkit.StyleDialog;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RectDrawable;
import fenvelin.uikit.TextViewBuilder;

public class TaskActionDialog extends StyleDialog {

    public TaskActionDialog(Context context) {
        super(context);
    }

    /**
     * Default listener: the two actions do nothing, and cancel falls back to the base behavior of
     * dismissing the dialog.
     */
    OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onDoneTask(TaskActionDialog dialog) {
        }

        @Override
        public void onEditDate(TaskActionDialog dialog) {
        }
    };

    @Override
    public void onCreateContent(Context context, ViewGroup container, Bundle savedInstanceState) {

        container.setPadding(0, 0, 0, 0);
        LinearLayout wrap = new LinearLayout(context);
        wrap.setOrientation(LinearLayout.VERTICAL);

        // -1 is MATCH_PARENT for both width and height.
        container.addView(wrap, new ViewGroup.LayoutParams(-1, -1));

        TextViewBuilder builder = new TextViewBuilder(context);
        builder.textColor(Color.BLACK);
        builder.textSize(14);
        builder.gravity(Gravity.CENTER);
        builder.height(DimenUtil.dp2pxInt(56));
        // Each build makes a new TextView with the current settings, so all three rows are 56dp
        // high and 300dp wide.
        builder.width(DimenUtil.dp2pxInt(300));

        TextView text = builder.build();
        text.setText("完成任务");
        RectDrawable b = new RectDrawable();
        // A gray bottom stroke acts as a divider under each action row; the cancel row gets none.
        b.setStrokeBottom(1, 0xFFDDDDDD);
        text.setBackgroundDrawable(b);
        wrap.addView(text);
        text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at click time, so a listener set after the
                        // content is built still receives the taps.
                        onItemClickListener.onDoneTask(TaskActionDialog.this);
                    }
                });

        text = builder.build();
        text.setText("修改时间");
        RectDrawable b2 = new RectDrawable();
        b2.setStrokeBottom(1, 0xFFDDDDDD);
        text.setBackgroundDrawable(b2);
        wrap.addView(text);
        text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onEditDate(TaskActionDialog.this);
                    }
                });

        // Changing the color after the first two builds affects only the cancel row.
        builder.textColor(0xFFFE495A);
        text = builder.build();
        text.setText("取消");
        wrap.addView(text);
        text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onCancel(TaskActionDialog.this);
                    }
                });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onCancel has a default that dismisses the dialog; subclasses must implement the two action
     * callbacks and decide for themselves whether to dismiss.
     */
    public static abstract class OnItemClickListener {
        public void onCancel(TaskActionDialog dialog) {
            dialog.dismiss();
        }

        abstract public void onDoneTask(TaskActionDialog dialog);

        abstract public void onEditDate(TaskActionDialog dialog);
    }

}
