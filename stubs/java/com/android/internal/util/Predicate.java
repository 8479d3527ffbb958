/*
 * Stand-in for the platform's hidden com.android.internal.util.Predicate, which Fresco 0.9 links
 * against and newer Android (and Robolectric's android-all) no longer carry.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
