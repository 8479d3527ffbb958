package com.fenvelin.old.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;

import com.fenvelin.old.Constants;
import com.fenvelin.old.fragment.MessagesFragment;

/**
 * 显示消息列表的Activity
 */
public class MessageActivity extends FragmentActivity implements Constants {

	private static final String KEY_CONTAINER_ID = "container_id";

	private int mContainerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws because window features can no longer
		// be requested once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout content = new FrameLayout(this);
		// Random non-negative id below 0x0FFFFFFF gives the container an id, which the fragment
		// transaction needs to find it; no uniqueness check is made. The id is kept across recreation.
		int id = savedInstanceState != null ? savedInstanceState.getInt(KEY_CONTAINER_ID)
				: (int)(Math.random() * 0x0FFFFFFF);
		mContainerId = id;
		content.setId(id);
		setContentView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (savedInstanceState == null) {
			Fragment fragment = new MessagesFragment();
			//把Fragment加入Activity
			getSupportFragmentManager().beginTransaction().replace(id, fragment).commit();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CONTAINER_ID, mContainerId);
	}
	
}
