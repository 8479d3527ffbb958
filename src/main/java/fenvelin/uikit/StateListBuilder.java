/*
 * Collects pairs of Android view state sets and values in two parallel arrays, which a subclass
 * turns into a state-list object through build. Callers pass either raw state-set arrays or the
 * bit-flag combinations below, which addStateSet(int, T) translates into enabled, checked, focused
 * and pressed attributes. A set equal to one already stored replaces its value in place; any other
 * set is appended. Insertion order is thus kept for build, where Android picks the first set that
 * matches.
 */
package fenvelin.uikit;

import android.util.StateSet;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class StateListBuilder<T, K> implements Copyable<StateListBuilder> {

    private static final int state_enabled = 1;
    private static final int state_disabled = 1 << 1;
    private static final int state_checked = 1 << 2;
    private static final int state_unchecked = 1 << 3;
    private static final int state_focused = 1 << 4;
    private static final int state_unfocused = 1 << 5;
    private static final int state_pressed = 1 << 6;
    private static final int state_unpressed = 1 << 7;

    public static final int pressed = state_enabled | state_pressed;
    public static final int disable_pressed = state_disabled | state_pressed;
    public static final int focused = state_enabled | state_focused;
    public static final int disable_focused = state_disabled | state_focused;
    public static final int checked = state_enabled | state_checked;
    /**
     * The un- bits add no attribute when translated. unchecked therefore yields just the enabled
     * set, the same one addNormalState stores, and each replaces the other.
     */
    public static final int unchecked = state_enabled | state_unchecked;

    public static final int check_pressed = state_enabled | state_pressed | state_checked;
    public static final int uncheck_pressed = state_enabled | state_pressed | state_unchecked;

    protected int[][] mStateSets = new int[][]{};
    /**
     * genArray is called here during field initialization, before a subclass constructor body
     * runs, so an override must not read subclass fields.
     */
    protected T[] mValueSets = genArray(0);

    public StateListBuilder addStateSet(int state, T drawable) {
        ArrayList<Integer> stateArgs = new ArrayList<Integer>();
        // Enabled is added whenever the disabled bit is clear; disabled sets carry the negated
        // enabled attribute.
        if ((state & state_disabled) == 0) {
            stateArgs.add(android.R.attr.state_enabled);
        } else {
            stateArgs.add(-android.R.attr.state_enabled);
        }
        // Attributes are appended in a fixed order: enabled, then checked, focused and pressed.
        // pressed gives {state_enabled, state_pressed} and disable_pressed gives {-state_enabled,
        // state_pressed}. The fixed order matters because matching uses Arrays.equals, which is
        // order-sensitive.
        if ((state & state_checked) == state_checked) {
            stateArgs.add(android.R.attr.state_checked);
        }
        if ((state & state_focused) == state_focused) {
            stateArgs.add(android.R.attr.state_focused);
        }
        if ((state & state_pressed) == state_pressed) {
            stateArgs.add(android.R.attr.state_pressed);
        }

        int size = stateArgs.size();
        int[] stateSet = new int[size];
        for (int i = 0; i < size; i++) {
            stateSet[i] = stateArgs.get(i);
        }
        return addStateSet(stateSet, drawable);
    }

    public StateListBuilder addStateSet(int[] stateSet, T drawable) {

        // A stored set is replaced only when it equals the new one exactly.
        int pos = indexOfStateSet(stateSet);
        if (pos == -1) {
            int N = mStateSets.length;
            // Both arrays grow by exactly one slot per new set, copying the old entries, and the
            // new pair goes at the old length.
            growArray(N, N + 1);
            addStateSet(N, stateSet, drawable);
        } else {
            addStateSet(pos, stateSet, drawable);
        }
        return this;
    }

    public StateListBuilder addNormalState(T drawable) {
        return addStateSet(state_enabled, drawable);
    }

    public StateListBuilder addDisabledState(T drawable) {
        return addStateSet(state_disabled, drawable);
    }

    public StateListBuilder addPressedState(T drawable) {
        return addStateSet(pressed, drawable);
    }

    public StateListBuilder addDisabledPressedState(T drawable) {
        return addStateSet(disable_pressed, drawable);
    }

    public StateListBuilder addCheckedState(T drawable) {
        return addStateSet(checked, drawable);
    }

    public StateListBuilder addFocusedState(T drawable) {
        return addStateSet(focused, drawable);
    }

    private void addStateSet(int index, int[] stateSet, T drawable) {
        mStateSets[index] = stateSet;
        mValueSets[index] = drawable;
    }

    private int indexOfStateSet(int[] stateSet) {
        final int[][] stateSets = mStateSets;
        final int N = mStateSets.length;
        for (int i = 0; i < N; i++) {
            if (Arrays.equals(stateSets[i], stateSet)) {
                return i;
            }
        }
        return -1;
    }

    private void growArray(int N, int targetSize) {
        int[][] newStateSets = new int[targetSize][];
        System.arraycopy(mStateSets, 0, newStateSets, 0, N);
        mStateSets = newStateSets;

        T[] newValueSets = genArray(targetSize);
        System.arraycopy(mValueSets, 0, newValueSets, 0, N);
        mValueSets = newValueSets;
    }

    /**
     * Subclasses create the typed value array, since a generic T[] cannot be allocated directly.
     */
    protected abstract T[] genArray(int size);


    @Override
    public void copyFrom(StateListBuilder source) {
        // Delegates to the source's copyTo, which each subclass defines.
        source.copyTo(this);
    }

    public abstract K build();
}
