/*
 * Hosts an album tab and a video tab in one container and forwards the title bar's add button to
 * whichever tab is showing. The tab group must be set up with the fragment manager and container
 * before tabs are added and one is checked. The add handler casts the current fragment to
 * TitleAction, so both fragment classes must implement it, or a tap throws ClassCastException.
 */
package com.fenvelin.old.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.fenvelin.old.R;
import com.fenvelin.old.fragment.AlbumFragment;
import com.fenvelin.old.fragment.VideoFragment;
import com.fenvelin.old.widget.FragmentTabGroup;
import com.pritaria.widget.annotation.ViewBindUtil;

/** 相册与视频页面入口 */
public class MediaActivity extends FragmentActivity {

	View btnBack;
	FragmentTabGroup tabGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.activity_media);

		btnBack = findViewById(R.id.btn_title_back);

		tabGroup = (FragmentTabGroup) findViewById(R.id.radioGroup1);

		ViewBindUtil.bindViewById(this);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tabGroup.setup(this, getSupportFragmentManager(),
				R.id.media_fragment_container);

		tabGroup.addTab(R.id.radio0, AlbumFragment.class, null);
		tabGroup.addTab(R.id.radio1, VideoFragment.class, null);
		// Opens on the album tab (nothing else checks a tab, so the screen stayed empty).
		tabGroup.check(R.id.radio0);

		// layout里的按钮
		findViewById(R.id.title_add).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FragmentTabGroup.TabInfo current = tabGroup.getCurrentTab();

						// Nothing happens if no tab is current or its fragment has not been
						// created yet.
						if (current != null && current.getFragment() != null) {
							// 交给当前页处理添加操作
							TitleAction action = (TitleAction) current
									.getFragment();
							action.add();
						}
					}
				});
	}
}
