/*
 * Shows a 240dp-wide rounded card inflated from a layout, holding a message text and a pill-shaped
 * outlined button. ButterKnife injects the two views into their fields right after inflation.
 * onStart then sets the text and wires the button, which dismisses the dialog and opens the order
 * list screen. The button background shows a darkened fill while pressed and white otherwise.
 */
package com.fenvelin.worker.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.R;
import com.fenvelin.worker.ui.OrderListActivity;

import fenvelin.dialogkit.StyleDialog;
import fenvelin.toolkit.ColorUtil;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;
import fenvelin.uikit.StateListDrawableBuilder;

public class OrderAttentionDialog extends StyleDialog {


    public OrderAttentionDialog(Context context) {
        super(context);
    }

    @BindView(R.id.text_content)
    TextView textContent;

    @BindView(R.id.button_action)
    Button buttonAction;

    @Override
    public void onCreateContent(Context context, ViewGroup container, Bundle savedInstanceState) {

        RoundDrawable roundDrawable = new RoundDrawable();
        roundDrawable.setRadius(DimenUtil.dp2px(4));
        roundDrawable.setFillColor(0xFFFBFDFC);
        // The rounded drawable goes to StyleDialog as the content background instead of being set
        // on the container directly.
        setContentDrawable(roundDrawable);

        View root = LayoutInflater.from(context)
                .inflate(R.layout.order_attention_dialog,container,false);
        // Must run before either field is used; it fills textContent and buttonAction through the
        // generated binding class.
        ButterKnife.bind(this, root);

        // Fixed width and content-driven height; inflating with attachToRoot false means these
        // params are the ones used when the container adds the root.
        root.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dp2pxInt(240), ViewGroup.LayoutParams.WRAP_CONTENT));


        StateListDrawableBuilder backgroundBuilder = new StateListDrawableBuilder();

        RoundDrawable p = new RoundDrawable();
        // A radius far larger than any button height makes both ends fully round, giving a pill
        // shape.
        p.setRadius(100000);
        p.setFillColor(ColorUtil.darken(Color.WHITE));
        p.setStroke(1, 0xFF52BE7F);
        // The pressed and normal drawables share the same green stroke; only the fill color
        // differs between states.
        backgroundBuilder.addPressedState(p);

        RoundDrawable n = new RoundDrawable();
        n.setRadius(100000);
        n.setFillColor(Color.WHITE);
        n.setStroke(1, 0xFF52BE7F);
        backgroundBuilder.addNormalState(n);


        buttonAction.setBackgroundDrawable(backgroundBuilder.build());
        container.addView(root);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // The message is a fixed string; no order count is passed into the dialog.
        String string = "你有1个订单未处理";

        textContent.setText(string);

        buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

                Context context = v.getContext();

                Intent intent = new Intent();
                // NEW_TASK allows starting an activity from a non-activity context such as the
                // dialog's. CLEAR_TOP brings an order list already in the task to the front by
                // closing the activities above it, instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(context,OrderListActivity.class);
                context.startActivity(intent);
            }
        });

    }
}
