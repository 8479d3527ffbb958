/*
 * Contract for objects that copy state from or to a T.
 */
package fenvelin.uikit;

public interface Copyable<T> {
    void copyFrom(T dpb);
    void copyTo(T dpb);
}
