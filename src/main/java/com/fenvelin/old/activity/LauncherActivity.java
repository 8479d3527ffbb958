/*
 * Shows a swipeable sequence of four full-screen guide images and closes when the last one is
 * tapped. onCreate builds one ImageView per entry in IMG_IDS up front and stores them in imgs. The
 * pager adapter then only adds and removes these same views by position, instead of creating new
 * ones.
 */
package com.fenvelin.old.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.R;

import java.util.ArrayList;
import java.util.List;

/** 滑动引导页面 */
public class LauncherActivity extends BaseActivity {

	final static int[] IMG_IDS = { R.drawable.launcher1, R.drawable.launcher2,
			R.drawable.launcher3, R.drawable.launcher4 };

	protected List<ImageView> imgs = new ArrayList<ImageView>();

	private ViewPager pager;

	/**
	 * Each page is a prebuilt view itself, so isViewFromObject compares identity and destroyItem
	 * only detaches the view. imgs must hold one entry per IMG_IDS index before the adapter is
	 * set.
	 */
	PagerAdapter adapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return IMG_IDS.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imgs.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = imgs.get(position);
			container.addView(img);
			return img;
		}

	};

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		bindViewById();
		pager = (ViewPager) findViewById(R.id.launcher_pager);

		for (int i = 0; i < IMG_IDS.length; ++i) {
			int id = IMG_IDS[i];
			ImageView img = new ImageView(this);
			img.setImageResource(id);
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			// 最后一张图片点击后关闭引导页。
			if (i == IMG_IDS.length - 1) {
				img.setOnClickListener(onClickListener);
			}

			imgs.add(img);
		}

		pager.setAdapter(adapter);
	}
}
