/*
 * Shows a non-cancelable prompt inside a bare FrameLayout container, with the window sized to the
 * layout's background image. Its one bound button dismisses the dialog and opens the promotion
 * page in an H5 activity. The content is built in onCreateContent, and the click handler is
 * attached later in onStart.
 */
package com.fenvelin.worker.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.R;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.ui.H5Activity;

import fenvelin.dialogkit.StyleDialog;

public class PromoptDialog extends StyleDialog {

    public PromoptDialog(Context context) {
        super(context);
    }

    @Override
    public ViewGroup onCreateContainer(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);

        return frameLayout;
    }

    @BindView(R.id.button)
    Button button;

    @Override
    public void onCreateContent(Context context, ViewGroup container, Bundle savedInstanceState) {

        View root = LayoutInflater.from(context)
                .inflate(R.layout.layout_prompt_dialog,container,false);
        ButterKnife.bind(this, root);

        // The inflated root must have a background drawable, and its intrinsic pixel size sets the
        // window size; for example, a 600x800 image gives a 600x800 window.
        Drawable d = root.getBackground();

        // size the window to the background image
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = d.getIntrinsicWidth();
        lp.height = d.getIntrinsicHeight();
        win.setAttributes(lp);

        container.addView(root);
        // Dims what lies behind the window, using 0.8 as the dim amount passed to StyleDialog.
        setDim(0.8f);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The cancel flag is cleared at start, so once the dialog is shown the back key and
        // outside touches no longer close it.
        setCancelable(false);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                H5Activity.open(v.getContext(), Server.promotion_url, null);
            }
        });
    }
}
