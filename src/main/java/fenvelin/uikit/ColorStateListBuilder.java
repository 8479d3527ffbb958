/*
 * Builds a ColorStateList from the state and color arrays inherited from StateListBuilder,
 * unboxing the Integer colors into the int array the constructor takes.
 */
package fenvelin.uikit;

import android.content.res.ColorStateList;

/**
 * Register Colors for Different State
 */

public class ColorStateListBuilder extends StateListBuilder<Integer,ColorStateList>{

    @Override public ColorStateList build(){
        int[] vs = new int[mValueSets.length];
        for (int i=0; i<mValueSets.length; i++){
            // Unboxing throws NullPointerException if any stored color is null.
            vs[i] = mValueSets[i];
        }
        ColorStateList result = new ColorStateList(mStateSets, vs);
        return result;
    }

    @Override protected Integer[] genArray(int size) {
        return new Integer[size];
    }

    @Override
    public void copyTo(StateListBuilder builder) {
        // The target receives the same array references, not copies.
        builder.mStateSets = mStateSets;
        builder.mValueSets = mValueSets;
    }
}
