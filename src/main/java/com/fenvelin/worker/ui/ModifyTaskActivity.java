/*
 * Loads an order's client info and lists its completed tasks followed by its unfinished ones in a
 * horizontal RecyclerView. The user steps through the tasks with left and right arrows or by
 * swiping; MyOnScrollListener then snaps to a page and syncs the radio indicator and the buttons.
 * Each task's button opens a date picker, and setTaskDate sends the new finish date and updates
 * the task in the adapter on success. The info field stays null until loading succeeds. The back
 * key and the done button, which opens ClientActivity for the order's client, both depend on it.
 */
package com.fenvelin.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.adapter.TaskPagersAdapter;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.ClientService;
import com.fenvelin.worker.data.api.TaskService;
import com.fenvelin.worker.data.bean.ClientInfo;
import com.fenvelin.worker.data.bean.TaskInfo;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.dialog.SelectDayDialogHelper;
import com.fenvelin.worker.holder.TaskPagerItemViewHolder;
import com.umeng.analytics.MobclickAgent;

import fenvelin.app.base.BaseActivity;
import fenvelin.app.base.Holder;
import fenvelin.dialogkit.NorDialog;
import fenvelin.dialogkit.StyleDialog;
import fenvelin.toolkit.TimeBetween;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.Observable;

/**
 * Pages through an order's tasks horizontally, one at a time; once the order has loaded the back
 * key is disabled, so the only way out is the done button.
 */
@Deprecated
public class ModifyTaskActivity extends SuperActivity implements View.OnClickListener, TaskPagerItemViewHolder.ActionListener {
	
	@BindView(R.id.layout_title) FrameLayout layoutTitle;
	@BindView(R.id.pager_order) RecyclerView pagerOrder;
	@BindView(R.id.radio_group)
	RadioGroup radioGroup;
	@BindView(R.id.img_right) ImageView imgRight;
	@BindView(R.id.text_done) TextView textDone;
	@BindView(R.id.img_left) ImageView imgLeft;
	
	TaskPagersAdapter adapter;
	/**
	 * Set only by a successful load; while it is null the back key still works and the done button
	 * has not been shown.
	 */
	ClientInfo info;
	
	MyOnScrollListener onScrollListener = new MyOnScrollListener();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_modify_task);
		ButterKnife.bind(this);
		pagerOrder.setLayoutManager(new LinearLayoutManager(self, LinearLayoutManager.HORIZONTAL, false));
		pagerOrder.setItemViewCacheSize(1);
		// The adapter gets the radio group to draw the page indicator, and this activity as the
		// listener for each task's button.
		adapter = new TaskPagersAdapter(radioGroup, this);
		pagerOrder.setAdapter(adapter);
		pagerOrder.addOnScrollListener(onScrollListener);
		
		// All navigation stays hidden until loadData succeeds and picks which buttons to show.
		imgRight.setVisibility(View.GONE);
		textDone.setVisibility(View.GONE);
		imgLeft.setVisibility(View.GONE);
		
		imgLeft.setOnClickListener(this);
		textDone.setOnClickListener(this);
		imgRight.setOnClickListener(this);
		
		String orderId = getIntent().getStringExtra("orderId");
		// Without an orderId nothing is loaded, info stays null and the screen shows no buttons.
		if(orderId != null){
			loadData(orderId);
		}
		
	}
	
	private void loadData(String orderId) {
		progress.get().show();
		Observable<Result<ClientInfo>> observable = Server.getService(ClientService.class).getOrderClientInfo(orderId);
		new AutoCallback<ClientInfo>(self) {
			// completed dismisses the progress dialog shown before the request.
			@Override
			public void completed() {
				((NorDialog) progress.get()).dismiss();
			}
			
			@Override
			public void success(ClientInfo data) {
				info = data;
				ArrayList<TaskInfo> infos = new ArrayList<>();
				// Completed tasks come first, so page 0 is the first completed task when there is
				// one.
				infos.addAll(data.getCompletes());
				infos.addAll(data.getUnfinishes());
				
				adapter.setData(infos);
				adapter.updateIndicator();
				adapter.notifyDataSetChanged();
				
				imgLeft.setVisibility(View.GONE);
				// The list starts on page 0. More than one task offers the right arrow; a single
				// task, or none, shows done directly.
				if(infos.size() > 1){
					imgRight.setVisibility(View.VISIBLE);
					textDone.setVisibility(View.GONE);
				}else{
					imgRight.setVisibility(View.GONE);
					textDone.setVisibility(View.VISIBLE);
				}
				
				
			}
			
			@Override
			public void faild(String code, String desc) {
				toastLong(desc+"，请重试");
			}
			
			@Override
			public void error(Throwable e) {
				toastLong("网络错误，请重试");
			}
		}.accept(observable);
	}
	
	
	public static void open(BaseActivity activity, String orderId){
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderId);
		activity.startActivity(ModifyTaskActivity.class , bundle);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_right: {
				LinearLayoutManager layoutManager = (LinearLayoutManager) pagerOrder.getLayoutManager();
				int position = layoutManager.findFirstVisibleItemPosition();
				// No scroll past the last page; the scroll listener updates the buttons once the
				// scroll settles.
				if (position != adapter.getRealCount() - 1) {
					pagerOrder.smoothScrollToPosition(position + 1);
				}
				break;
			}
			case R.id.text_done: {
				MobclickAgent.onEvent(self, "OrderTaskDone");
				Intent i = new Intent();
				// Hands the order's client to ClientActivity and finishes, so going back from
				// there does not return to this screen.
				i.putExtra("Client", info.getClient());
				i.setClass(self, ClientActivity.class);
				startActivity(i);
				finish();
				break;
			}
			case R.id.img_left: {
				LinearLayoutManager layoutManager = (LinearLayoutManager) pagerOrder.getLayoutManager();
				int position = layoutManager.findFirstVisibleItemPosition();
				if (position != 0) {
					pagerOrder.smoothScrollToPosition(position - 1);
				}
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
		if (info == null) {
			super.onBackPressed();
		}
	}
	
	class MyOnScrollListener extends RecyclerView.OnScrollListener {
		
		/**
		 * Set after a snap is requested and cleared by any non-idle state, so the snap is skipped
		 * only when the list reports idle again without moving in between.
		 */
		boolean innerScroll = false;
		
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			int count = adapter.getRealCount();
			// Non-idle states reset the flag; with zero items there is nothing to snap to.
			if ((newState != RecyclerView.SCROLL_STATE_IDLE) || (count == 0)) {
				innerScroll = false;
				return;
			}
			
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int position = layoutManager.findFirstVisibleItemPosition();
			
			if (!innerScroll) {
				View view = layoutManager.findViewByPosition(position);
				final int width = recyclerView.getWidth();
				// dx is half the list width, and each branch moves the first visible page's centre
				// relative to it. With 1000 px pages: a centre of -400 (page almost gone to the
				// left) scrolls by 500 - 400 = 100 onto the next page. A centre of 300 scrolls by
				// -(500 - 300) = -200 back onto this page. A centre of 600 scrolls by 600 - 500 =
				// 100.
				float dx = width * 0.5f;
				float viewCenter = (view.getLeft() + view.getRight()) * 0.5f;
				if (viewCenter < 0) {
					recyclerView.smoothScrollBy((int) (dx - (-viewCenter)), 0);
				} else if (viewCenter > width) {
					recyclerView.smoothScrollBy(-(int) ((viewCenter - width) + dx), 0);
				} else if (viewCenter < dx) {
					recyclerView.smoothScrollBy(-(int) (dx - viewCenter), 0);
				} else {
					recyclerView.smoothScrollBy((int) (viewCenter - dx), 0);
				}
				innerScroll = true;
			}
			
			// The indicator radio at the page's index is checked when the group has a child there.
			View v = radioGroup.getChildAt(position);
			if (v != null) {
				radioGroup.check(v.getId());
			}
			// One page or fewer shows only done. The first page shows the right arrow, the last
			// shows the left arrow and done, and middle pages show both arrows.
			if(count <= 1){
				imgLeft.setVisibility(View.GONE);
				imgRight.setVisibility(View.GONE);
				textDone.setVisibility(View.VISIBLE);
			}else{
				if(position == 0){
					imgLeft.setVisibility(View.GONE);
					imgRight.setVisibility(View.VISIBLE);
					textDone.setVisibility(View.GONE);
				}else if(position == (count - 1)){
					imgLeft.setVisibility(View.VISIBLE);
					imgRight.setVisibility(View.GONE);
					textDone.setVisibility(View.VISIBLE);
				}else{
					imgLeft.setVisibility(View.VISIBLE);
					imgRight.setVisibility(View.VISIBLE);
					textDone.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void onButtonClick(Holder holder, final TaskInfo data) {
		MobclickAgent.onEvent(self, "OrderTaskEditDate");
		// The picker starts at the task's current end date; the confirm listener dismisses it and
		// sends the chosen date.
		final SelectDayDialogHelper helper = new SelectDayDialogHelper(holder.getContext());
		helper.show(data.getEndDate(), new StyleDialog.OnClickListener() {
			@Override
			public void onClick(StyleDialog styleDialog, View view) {
				styleDialog.dismiss();
				
				Date selectedDate = helper.getSelected();
				setTaskDate(selectedDate, data);
			}
		});
	}
	
	private void setTaskDate(final Date selectedDate, final TaskInfo data) {
		TaskService api = Server.getService(TaskService.class);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		progress.get().show();
		// The request carries the task id and the date formatted as year-month-day; the local task
		// changes only after success.
		Observable<Result<Void>> observable = api.finishdate(data.getTaskId(), format.format(selectedDate));
		new AutoCallback<Void>(self) {
			@Override
			public void completed() {
				((NorDialog) progress.get()).dismiss();
			}
			
			@Override
			public void success(Void d) {
				//更新任务时间
				data.setEndDate(selectedDate);
				// 更新任务天数
				Long l = TimeBetween.daysBetween(info.getClient().getWedDate(), selectedDate);
				data.setDistance(l.intValue());
				// 刷新
				adapter.update(data);
			}
			
			// Failures leave the task unchanged and show no message.
			@Override
			public void faild(String code, String desc) {
			
			}
			
			@Override
			public void error(Throwable e) {
			
			}
		}.accept(observable);
	}
	
}
