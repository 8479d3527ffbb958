/*
 * Hosts a two-page ViewPager of message lists, with order messages first and system messages
 * second. A PagerIndicator follows the pager, and a back button finishes the host activity.
 */
package com.fenvelin.old.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.fenvelin.old.BaseFragment;
import com.fenvelin.old.BaseListAdapter;
import com.fenvelin.old.BasePagerAdapter;
import com.fenvelin.old.R;
import com.fenvelin.old.adapter.OrderMsgAdapter;
import com.fenvelin.old.adapter.SysMsgAdapter;
import com.fenvelin.old.widget.PagerIndicator;

public class MessagesFragment extends BaseFragment {

	private ViewPager mPager;
	private PagerIndicator mIndicator;

	public MessagesFragment() {
		super(R.layout.fragment_messages);
	}

	protected View btnBack;

	@Override
	public void onLayoutInflated(Context context, View layout) {
		mPager = (ViewPager) layout.findViewById(R.id.pager);
		mIndicator = (PagerIndicator) layout.findViewById(R.id.msg_indicator);
		btnBack = layout.findViewById(R.id.btn_title_back);
		mPager.setAdapter(new MsgPagerAdatper());
		mIndicator.setPager(mPager);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	class MsgPagerAdatper extends BasePagerAdapter {

		/**
		 * Both list adapters are created with the pager adapter and live as long as it does, so a
		 * page the pager rebuilds reuses the same list.
		 */
		OrderMsgAdapter oma = new OrderMsgAdapter(getActivity());
		SysMsgAdapter sma = new SysMsgAdapter(getActivity());

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public View createView(ViewGroup container, int position) {
			BaseListAdapter adpater;
			// Position 0 gives order messages; every other position falls through to system
			// messages.
			switch (position) {
			case 0:
				adpater = oma;
				break;

			default:
				adpater = sma;
				break;
			}
			final BaseListAdapter adapter = adpater;
			// Each time a page is created, its list reloads after 500 ms. The reload is posted on
			// the pager's queue, so it runs after this method has returned and the view has been
			// added.
			mPager.postDelayed(new Runnable() {

				@Override
				public void run() {
					adapter.refresh();
				}
			}, 500);
			View view = adpater.getContentView();
			container.addView(view);
			return view;
		}

	}

}
