package com.fenvelin.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Small app-wide helpers of the old screens.
 */
public class AppUtil {

    /**
     * Shows the text briefly; the context must be one that can show a Toast.
     */
    public static void toast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Offers the text to the apps that can send it (the system chooser).
     *
     * @param title the chooser's title
     */
    public static void shareText(Activity activity, String text, String title) {
        // ACTION_SEND with type text/plain reaches only apps that accept plain text.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser appears every time, even if the user set a default app for sending.
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
