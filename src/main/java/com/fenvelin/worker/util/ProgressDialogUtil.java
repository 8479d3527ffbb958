/*
 * Shows an AlertDialog that has no custom view and cannot be cancelled, and returns it so the
 * caller can dismiss it.
 */
package com.fenvelin.worker.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class ProgressDialogUtil {

    public static Dialog showProgress(Context context, String msg, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(null).setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

}
