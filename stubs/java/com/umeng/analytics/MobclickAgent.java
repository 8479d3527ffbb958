/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent). The served SDK fails to load
 * here (VerifyError) and its service cannot be reached; only the members that the app calls.
 * Events and page times are kept out of the app: nothing is counted or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
