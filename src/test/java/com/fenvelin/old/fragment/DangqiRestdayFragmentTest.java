package com.fenvelin.old.fragment;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvelin.old.OldScreens;
import com.fenvelin.old.OldTestApp;
import com.fenvelin.old.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/**
 * The other rest-day editor: its month grid lays out from the start and shows each day with its
 * lunar day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldTestApp.class)
public class DangqiRestdayFragmentTest {

    /**
     * setArguments is called only after the fragment is committed and settled, so the month is set
     * on a view that already exists.
     */
    @Test
    public void theMonthGridShowsLunarDays() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DangqiRestdayFragment fragment = new DangqiRestdayFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        OldScreens.settle();

        // 2026-02-17 is the first day of the lunar year (正月初一); February 2026 starts on a Sunday
        fragment.setArguments(2026, Calendar.FEBRUARY, null);
        OldScreens.settle();
        assertEquals("2026年2月", ((TextView) fragment.findViewById(R.id.text_date)).getText().toString());
        GridView grid = (GridView) fragment.findViewById(R.id.month_grid_view);
        // Child indexes start at the first visible position, so subtracting it keeps the index
        // right if the grid has scrolled. Position 16 holds day 17 only because the Sunday start
        // leaves no cells before day 1.
        DangqiRestdayFragment.ViewHolder day17 = (DangqiRestdayFragment.ViewHolder)
                grid.getChildAt(16 - grid.getFirstVisiblePosition()).getTag();
        assertEquals("17", day17.textDay.getText().toString());
        assertEquals("初一", day17.textLunar.getText().toString());
    }
}
