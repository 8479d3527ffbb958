/*
 * Hosts a single ScheduleFragment in a FrameLayout built in code. The container id is random on
 * first creation and is saved and restored, so after recreation the fragment manager finds the
 * restored fragment's container under the same id.
 */
package com.fenvelin.old.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.FrameLayout;

import com.fenvelin.old.Constants;
import com.fenvelin.old.fragment.ScheduleFragment;

public class ScheduleActivity extends FragmentActivity implements Constants {

    private static final String KEY_CONTAINER_ID = "container_id";

    private int mContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout content = new FrameLayout(this);
        // random id for the fragment container, kept across recreation
        int id = savedInstanceState != null ? savedInstanceState.getInt(KEY_CONTAINER_ID)
                : (int) (Math.random() * 0x0FFFFFFF);
        mContainerId = id;
        content.setId(id);
        setContentView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it into the same container.
        if (savedInstanceState == null) {
            Fragment fragment = new ScheduleFragment();
            getSupportFragmentManager().beginTransaction().replace(id, fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }

   
}
