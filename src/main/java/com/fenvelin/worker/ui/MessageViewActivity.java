/*
 * Shows one message passed in the launching intent: a header with its title, send time and author
 * above a web view that loads the message's HTML page. If the message's status is 1, it also marks
 * the message as read. onCreate wires the scroll listener and then routes the launch intent
 * through onNewIntent, so a first launch and a reused instance fill the screen the same way. The
 * header is shifted by scroll offsets while a placeholder of the same height keeps room for it.
 * readMessage posts a MessageReadEvent only when the server call succeeds.
 */
package com.fenvelin.worker.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.ServerSetting;
import com.fenvelin.worker.data.api.MessageApi;
import com.fenvelin.worker.data.bean.Message;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.event.MessageReadEvent;
import com.fenvelin.worker.util.DateFormatUtil;
import com.fenvelin.worker.widget.ScrollViewImpl;
import com.fenvelin.worker.widget.TitleView;

import fenvelin.hybridbridge.HybridWebView;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class MessageViewActivity extends SuperActivity {
	
	@BindView(R.id.title_view) TitleView titleView;
	@BindView(R.id.web_view) HybridWebView webView;
	@BindView(R.id.message_title) TextView messageTitle;
	@BindView(R.id.message_date) TextView messageDate;
	@BindView(R.id.message_author) TextView messageAuthor;
	@BindView(R.id.activity_message_view) LinearLayout activityMessageView;
	@BindView(R.id.place_holder) View placeHolder;
	@BindView(R.id.subject_view) LinearLayout subjectView;
	@BindView(R.id.web_scroll_view) ScrollViewImpl scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_message_view);
		ButterKnife.bind(this);
		
		// API 23 and later use the platform View listener; older versions rely on ScrollViewImpl's
		// own listener, with the same body in both branches.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
				// Holds the scroll offset already applied, because offsetTopAndBottom moves the
				// view relative to where it currently is; e.g. a scroll from 30 to 50 applies 30 -
				// 50 = -20, leaving the header 50 px above its laid-out place.
				int subjectViewTopBottomOffset = 0;
				
				@Override
				public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					// 让subjectView跟随滚动位置同步偏移
					int dy = v.getScrollY();
					subjectView.offsetTopAndBottom(subjectViewTopBottomOffset - dy);
					subjectViewTopBottomOffset = dy;
				}
			});
        }else {
			scrollView.setOnImplScrollChangeListener(new ScrollViewImpl.OnScrollChangeListenerImpl() {
				int subjectViewTopBottomOffset = 0;
				
				@Override
				public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					// 让subjectView跟随滚动位置同步偏移
					int dy = v.getScrollY();
					subjectView.offsetTopAndBottom(subjectViewTopBottomOffset - dy);
					subjectViewTopBottomOffset = dy;
				}
			});
        }
		
		onNewIntent(getIntent());
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		Message message = intent.getParcelableExtra("Message");
		// A missing message closes the screen right after the toast, before any view is filled.
		if (message == null) {
			toast("消息格式不正确");
			finish();
		} else {
			messageTitle.setText(message.getTitle());
			messageDate.setText(DateFormatUtil.format("yyyy/MM/dd HH:mm", message.getSend_time()));
			messageAuthor.setText(message.getAuthor());
			
			webView.loadUrl(ServerSetting.url(message.getHtml_addr()));
			
			//使placeHolder的高度与subjectView一致
			subjectView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// The listener removes itself on the first layout pass, so the height is
					// copied once; each new intent adds a fresh one-shot listener.
					v.removeOnLayoutChangeListener(this);
					ViewGroup.LayoutParams params = placeHolder.getLayoutParams();
					params.height = v.getHeight();
					placeHolder.setLayoutParams(params);
				}
			});
			
			if (message.getStatus() == 1) { // 如果是未读信息
				readMessage(message.getId());
			}
		}
	}
	
	private void readMessage(String id) {
		Observable<Result<Boolean>> observable = Server.getService(MessageApi.class).read(id);
		// faild and error are left empty, so a failed request shows nothing to the user and posts
		// no event.
		new AutoCallback<Boolean>(self) {
			@Override
			public void success(Boolean data) {
				EventBus.getDefault().post(new MessageReadEvent(id));
			}
			
			@Override
			public void faild(String code, String desc) {
				// ignore
			}
			
			@Override
			public void error(Throwable e) {
				// ignore
			}
		}.accept(observable);
	}
}
