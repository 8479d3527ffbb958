/*
 * Turns the collected state sets and Drawable values into a StateListDrawable. They are added in
 * insertion order, so earlier sets take precedence when several match.
 */
package fenvelin.uikit;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateListDrawableBuilder extends StateListBuilder<Drawable, StateListDrawable> {

    @Override
    public StateListDrawable build() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        for (int i = 0; i < mStateSets.length; i++) {
            stateListDrawable.addState(mStateSets[i], mValueSets[i]);
        }
        return stateListDrawable;
    }

    @Override
    protected Drawable[] genArray(int size) {
        return new Drawable[size];
    }

    @Override
    public void copyTo(StateListBuilder target) {
    }
}
