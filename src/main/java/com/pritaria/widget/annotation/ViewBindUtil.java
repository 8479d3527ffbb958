package com.pritaria.widget.annotation;

import android.app.Activity;
import android.view.View;

/**
 * Binds a target's annotated view fields from a view tree. No field in the app carries a binding
 * annotation (the callers look their views up themselves), so there is nothing to bind and both
 * calls leave the target as it is.
 */
public class ViewBindUtil {

    public static void bindViewById(Activity activity) {
        bindViewById(activity, activity.getWindow().getDecorView());
    }

    public static void bindViewById(Object target, View root) {
    }
}
