package com.fenvelin.worker.schedule;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvelin.worker.adapter.CalendarPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The month pager reuses the view of a page that left; the view then shows the new month's weeks.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarPagerAdapterTest {

    @Test
    public void aReusedPageTakesTheHeightOfItsNewMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // page 5 is November 2026 (6 weeks, Monday first); page 8 is February 2027 (4 weeks)
        CalendarPagerAdapter adapter = new CalendarPagerAdapter(5, 2026, 10);

        View november = (View) adapter.instantiateItem(container, 5);
        // 100 px per week row: 6 weeks give 600, and 4 give 400.
        assertEquals(600, november.getLayoutParams().height);
        adapter.destroyItem(container, 5, november);

        View february = (View) adapter.instantiateItem(container, 8);
        // destroyItem handed the view back and the next page got that same view, so its height
        // must be reset rather than kept.
        assertSame(november, february);
        assertEquals(400, february.getLayoutParams().height);
    }
}
