package com.pritaria.widget.annotation;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Binds a target's view fields by name: a field whose name is the name of a view id found under
 * the root (e.g. field textTitle, id R.id.textTitle) gets that view when its type fits. Fields with
 * no such view under the root keep their value, so a target can be bound from several roots (its
 * content, then a list header). Only the target's own classes are read, not the platform's.
 */
public class ViewBindUtil {

    public static void bindViewById(Activity activity) {
        bindViewById(activity, activity.getWindow().getDecorView());
    }

    public static void bindViewById(Object target, View root) {
        String packageName = root.getContext().getPackageName();
        // Superclass fields are bound too, walking up from the target's own class.
        for (Class<?> c = target.getClass(); c != null && !isPlatform(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                // getIdentifier gives 0 when the root context's package has no id of that name.
                int id = root.getResources().getIdentifier(field.getName(), "id", packageName);
                if (id == 0) {
                    continue;
                }
                View view = root.findViewById(id);
                // A missing or wrongly typed view is skipped rather than failing, and the field
                // keeps its value.
                if (view == null || !field.getType().isInstance(view)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    // After setAccessible(true) this should not happen. It is rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    static boolean isPlatform(Class<?> c) {
        String name = c.getName();
        // The walk stops at these classes, so their own fields are never bound.
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("fenvelin.app.");
    }
}
