/*
 * Lays out five fixed-size CheckableTextView tags in a FlowLayout of known width, checks row
 * wrapping and positions against the padding and spacing, then checks that a click toggles a tag's
 * checked state.
 */
package com.pritaria.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void wrapsTagsIntoRowsAndTapChecksTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the area and tag screens build it: 10px between rows and between tags.
        FlowLayout flowLayout = new FlowLayout(activity);
        // The left and right padding of 5 leave 320 px of row width, and the top padding of 7 is
        // where the first row starts.
        flowLayout.setPadding(5, 7, 5, 0);
        flowLayout.setRowSpace(10);
        flowLayout.setColumSpace(10);
        CheckableTextView[] tags = new CheckableTextView[5];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = new CheckableTextView(activity);
            tags[i].setText("tag" + i);
            flowLayout.addView(tags[i], new ViewGroup.LayoutParams(100, 40));
        }
        // 330 px minus 10 px padding holds three 100 px tags with two 10 px gaps.
        flowLayout.measure(View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flowLayout.layout(0, 0, 330, flowLayout.getMeasuredHeight());

        // Two rows of 40 px with one 10 px row gap below a 7 px top and no bottom padding give 97.
        assertEquals(7 + 40 + 10 + 40, flowLayout.getMeasuredHeight());
        assertEquals(5, tags[0].getLeft());
        // Each next tag starts 110 px further: 5, then 5+100+10=115, then 225; a fourth tag would
        // end at 435, past 325, so it wraps.
        assertEquals(115, tags[1].getLeft());
        assertEquals(225, tags[2].getLeft());
        assertEquals(7, tags[2].getTop());
        assertEquals(5, tags[3].getLeft());
        // The second row starts at 7+40+10=57 and restarts from the left padding.
        assertEquals(57, tags[3].getTop());
        assertEquals(115, tags[4].getLeft());
        assertEquals(57, tags[4].getTop());

        assertFalse(tags[4].isChecked());
        tags[4].performClick();
        assertTrue(tags[4].isChecked());
        // Besides isChecked, the drawable state must carry state_checked, or checked-state
        // backgrounds would not change.
        assertTrue(tags[4].getDrawableState().length > 0
                && contains(tags[4].getDrawableState(), android.R.attr.state_checked));
        tags[4].performClick();
        assertFalse(tags[4].isChecked());
    }

    /**
     * Linear scan, because drawable-state arrays are short and unsorted.
     */
    private static boolean contains(int[] states, int state) {
        for (int s : states) {
            if (s == state) return true;
        }
        return false;
    }
}
