package com.netease.nim.uikit.session.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for NetEase NIM UIKit's MoonUtil: puts a message text into a text view, where the kit would turn emoji
 * codes into images. The kit's emoji images are not here, so the text is shown as it is.
 */
public class MoonUtil {

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }
}
