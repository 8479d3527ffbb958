/*
 * Shows a two-page ViewPager of order lists, all orders on page 0 and new orders on page 1, kept
 * in step with a two-tab RadioGroup. After its first layout it moves to page 1. Each created page
 * builds a fresh adapter and schedules its first load with a delay. The adapters open orders in
 * WAITE_CONFIRM through this fragment with request code 512, and a result of 256 reloads both
 * lists. The title bar has a back button and a button that opens OrderCountActivity.
 */
package com.fenvelin.old.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.fenvelin.old.BaseFragment;
import com.fenvelin.old.BaseListAdapter;
import com.fenvelin.old.BasePagerAdapter;
import com.fenvelin.old.R;
import com.fenvelin.old.activity.OrderCountActivity;
import com.fenvelin.old.adapter.AllOrdersAdapter;
import com.fenvelin.old.adapter.NewOrdersAdapter;

import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RectDrawable;
import fenvelin.uikit.StateListDrawableBuilder;

public class OrdersFragment extends BaseFragment {

	private ViewPager mPager;

	public OrdersFragment() {
		super(R.layout.fragment_orders);
	}

	RadioGroup radioGroup;
	protected View btnBack, btnTongji;

	@Override
	public void onLayoutInflated(Context context, View layout) {
		radioGroup = (RadioGroup) layout.findViewById(R.id.tab_group);
		mPager = (ViewPager) layout.findViewById(R.id.pager);
		btnBack = layout.findViewById(R.id.btn_title_back);
		btnTongji = layout.findViewById(R.id.text_tongji);
		mPager.setAdapter(new OrderPagerAdatper());
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		btnTongji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i =new Intent();
				i.setClass(getActivity(), OrderCountActivity.class);
				startActivity(i);
			}
		});
		// This listener runs only once: on the first layout it removes itself and moves to page 1,
		// so later layouts leave the chosen page alone.
		mPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				mPager.removeOnLayoutChangeListener(this);
				mPager.setCurrentItem(1);
			}
		});
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Page 0 checks the all-orders tab and any other page checks tab_confirm, so the
				// tabs follow swipes.
				radioGroup.check(position == 0 ? R.id.tab_all_order : R.id.tab_confirm);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than tab_all_order selects page 1, with a smooth scroll.
				if (checkedId == R.id.tab_all_order) {
					mPager.setCurrentItem(0, true);
				} else {
					mPager.setCurrentItem(1, true);
				}
			}
		});
		int count = radioGroup.getChildCount();
		RectDrawable d = new RectDrawable();
		// The group gets a 1-pixel bottom line. Each tab gets a 2 dp bottom line of a second
		// colour, shown only while it is checked, and an empty RectDrawable otherwise.
		d.setStrokeBottom(1, 0xFFD5D5D5);
		radioGroup.setBackgroundDrawable(d);
		for (int i = 0; i < count; i++) {
			StateListDrawableBuilder builder = new StateListDrawableBuilder();
			RectDrawable drawable = new RectDrawable();
			drawable.setStrokeBottom(DimenUtil.dp2px(2), 0xFF4EBB7F);
			builder.addCheckedState(drawable);
			RectDrawable d2 = new RectDrawable();
			builder.addNormalState(d2);
			View child = radioGroup.getChildAt(i);
			child.setBackgroundDrawable(builder.build());
		}
	}

	class OrderPagerAdatper extends BasePagerAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public View createView(ViewGroup container, int position) {
			BaseListAdapter adpater;
			// Page 0 waits 1000 ms before loading and page 1 waits 500 ms, so the page shown first
			// after layout loads first.
			int delay = 1000;
			switch (position) {
			case 1:
				// A new adapter is made each time this page is created, and it replaces the one
				// held in noa or aoa that onActivityResult reloads.
				noa = new NewOrdersAdapter(getActivity(), OrdersFragment.this);
				adpater = noa;
				delay = 500;
				break;
			case 0:
			default:
				aoa = new AllOrdersAdapter(getActivity(), OrdersFragment.this);
				adpater = aoa;
				break;
			}
			final BaseListAdapter adapter = adpater;
			mPager.postDelayed(new Runnable() {

				@Override
				public void run() {
					adapter.refresh();
				}
			}, delay);
			View view = adpater.getContentView();
			container.addView(view);
			return view;
		}

	}

	/**
	 * These hold the adapters of the most recently created pages and are set only in createView.
	 */
	AllOrdersAdapter aoa;
	NewOrdersAdapter noa;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request 512 and result 256 must match. The new-orders list then reloads after 100
		// ms and the all-orders list after 200 ms, so the two requests start apart.
		if (requestCode == 512 && resultCode == 256) {
			mPager.postDelayed(new Runnable() {

				@Override
				public void run() {
					noa.refresh();
				}
			}, 100);
			mPager.postDelayed(new Runnable() {

				@Override
				public void run() {
					aoa.refresh();
				}
			}, 200);
		}
		
	}

}
