package com.pritaria.widget.refreshloadlist;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {

    @Test
    public void asksForMoreOnlyWhenScrolledToTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LoadMoreListView listView = new LoadMoreListView(activity);
        final List<String> rows = new ArrayList<String>();
        // 40 rows are more than the screen shows, so a short drag stays in the middle of the list.
        for (int i = 0; i < 40; i++) rows.add("row " + i);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        final int[] asked = {0};
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                asked[0]++;
            }
        });
        // Attaching gives the list a size, which drag needs for its touch points.
        activity.setContentView(listView);
        ShadowLooper.idleMainLooper();
        assertEquals(0, asked[0]);

        // A drag in the middle of the list does not ask.
        drag(listView, 100);
        assertEquals(0, asked[0]);

        // Dragging to the end asks once, and not again while loading.
        for (int i = 0; i < 20; i++) drag(listView, 600);
        assertEquals(1, asked[0]);

        // The page came: more rows, the list asks again at the new end.
        for (int i = 40; i < 60; i++) rows.add("row " + i);
        adapter.notifyDataSetChanged();
        // Ends the loading state; without it the drags below would not ask again.
        listView.onLoadMoreComplete();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 20; i++) drag(listView, 600);
        assertEquals(2, asked[0]);

        // Last page: no more asking.
        listView.onLoadMoreComplete();
        listView.setCanLoadMore(false);
        for (int i = 0; i < 5; i++) drag(listView, 600);
        assertEquals(2, asked[0]);
    }

    /** Drags the finger upwards by dy pixels, in small steps, as a user scrolling down does. */
    private static void drag(AbsListView view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Starts 10 px above the bottom edge, so the whole upward move lies on the list.
        float y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of dy / 10 each, e.g. 60 px steps for dy = 600, 10 ms apart.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
        }
        // Lifts at t + 120, after the last move at t + 100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - dy, 0));
        // Runs the scroll work the list posted while being dragged.
        ShadowLooper.idleMainLooper();
    }
}
