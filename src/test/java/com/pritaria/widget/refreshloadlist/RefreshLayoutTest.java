/*
 * Checks that a RefreshLayout around a LoadMoreListView, with a SwipeProgressBar set as its
 * progress bar, starts a refresh only after a long enough downward drag. It also checks that it
 * starts no second refresh until setRefreshing(false) ends the first. Gestures are replayed
 * through pull, and the listener counts how often a refresh fires.
 */
package com.pritaria.widget.refreshloadlist;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    @Test
    public void pullDownAtTopStartsOneRefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the paged lists set it up: a refresh layout around the list, a progress bar beside it.
        FrameLayout root = new FrameLayout(activity);
        RefreshLayout refreshLayout = new RefreshLayout(activity);
        LoadMoreListView listView = new LoadMoreListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        refreshLayout.addView(listView);
        SwipeProgressBar progressBar = new SwipeProgressBar(activity);
        root.addView(refreshLayout);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        // A one-element array lets the anonymous listener increment a count that the test reads
        // afterwards.
        final int[] refreshed = {0};
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshed[0]++;
            }
        });
        refreshLayout.setProgressBar(progressBar);
        refreshLayout.setColorSchemeColors(0xFFFF4444, 0xFF99cc00, 0xFF00ddff, 0xFFffbb33);
        activity.setContentView(root);
        // Runs pending main-thread work so the views are laid out and have a width before any
        // touch is sent.
        ShadowLooper.idleMainLooper();

        // A short pull does not refresh.
        pull(refreshLayout, 40);
        assertEquals(0, refreshed[0]);

        // The same gesture stretched to 500 pixels is long enough and fires the listener exactly
        // once.
        pull(refreshLayout, 500);
        assertEquals(1, refreshed[0]);

        // While refreshing, neither a pull nor startRefresh starts another one.
        pull(refreshLayout, 500);
        refreshLayout.startRefresh();
        assertEquals(1, refreshed[0]);

        // Ending the refresh lets startRefresh fire the listener again, taking the count from 1 to
        // 2.
        refreshLayout.setRefreshing(false);
        refreshLayout.startRefresh();
        assertEquals(2, refreshed[0]);
    }

    /**
     * Replays a downward drag of dy pixels: a DOWN at y 20 in the horizontal middle, then ten
     * MOVEs 10 ms apart that each add a tenth of dy, then an UP at y 20 + dy, 120 ms after the
     * DOWN. For dy 40 the moves run 24, 28, up to 60.
     */
    private static void pull(ViewGroup view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = 20;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }
}
