/*
 * Shows one order's details to a worker and lets them act on it. The order comes either as a
 * parcelled view in the intent or is fetched by id through an AQuery ajax call, whose callback
 * parses the JSON and hands the order to setupView. setupView stores the order in the shared bean
 * field and fills the text views. When the order belongs to the signed-in worker, it also shows
 * one action button: confirm, which posts to the confirm endpoint and then lowers the stored
 * coupon count and loads client info before opening ClientActivity, or edit price, which opens
 * EditOrderActivity for a result. The dialog field is reassigned by each network step.
 */
package com.fenvelin.old.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.AppUtil;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.OrderBean;
import com.fenvelin.old.beans.OrderInfoBean;
import com.fenvelin.old.beans.OrderState;
import com.fenvelin.old.util.JsonUtil;
import com.squareup.phrase.Phrase;
import com.fenvelin.old.util.PreferenceUtil;
import com.fenvelin.old.util.PressDrawable;
import com.fenvelin.old.util.UserPreference;
import com.fenvelin.old.views.OrderView;
import com.fenvelin.old.views.result.OrderInfoResult;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.views.result.ViewState;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.ServerSetting;
import com.fenvelin.worker.data.api.ClientService;
import com.fenvelin.worker.data.bean.Client;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.ui.ClientActivity;
import com.zcw.util.Utils;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderActivity extends BaseActivity {

	TextView textOrderCode;
	TextView textOrderTime;
	TextView textServiceName;
	TextView textServiceTime;
	TextView textSevicePlace;
	TextView textUser1;
	TextView textUser2;
	TextView textUserMsg;
	TextView textServiceTotal;
	TextView textServicePrepay;
	TextView textServiceTail;
	TextView textTips;
	TextView textOrderStatus;
	TextView textCopy;
	TextView textNavi;
	Button actionButton;
	
	protected ImageButton btnBack;
	
	private Dialog dialog;
	
	/**
	 * Forwards the AQuery response for the order lookup to the orderCallback method; loadOrderInfo
	 * sets its 30-second timeout before each request.
	 */
	AjaxCallback<String> orderCallback = new AjaxCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			orderCallback(url, object, status);
		};
	};
	
	/**
	 * Forwards the AQuery response for the confirm request to the confirmCallback method.
	 */
	AjaxCallback<String> confirmCallback = new AjaxCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			confirmCallback(url, object, status);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		
		bindViewById();
		
		textOrderCode = (TextView) findViewById(R.id.text_order_code);
		textOrderTime = (TextView) findViewById(R.id.text_order_time);
		textServiceName = (TextView) findViewById(R.id.text_service_name);
		textServiceTime = (TextView) findViewById(R.id.text_service_time);
		textSevicePlace = (TextView) findViewById(R.id.text_service_place);
		textUser1 = (TextView) findViewById(R.id.text_user1);
		textUser2 = (TextView) findViewById(R.id.text_user2);
		textServiceTotal = (TextView) findViewById(R.id.text_service_total);
		textServicePrepay = (TextView) findViewById(R.id.text_service_prepay);
		textServiceTail = (TextView) findViewById(R.id.text_service_tail);
		textTips = (TextView) findViewById(R.id.text_tips);
		textOrderStatus = (TextView) findViewById(R.id.text_order_status);
		textUserMsg = (TextView) findViewById(R.id.text_user_msg);
		textCopy = (TextView) findViewById(R.id.text_copy);
		textNavi = (TextView) findViewById(R.id.text_navi);
		actionButton = (Button) findViewById(R.id.btn_action_button);
		
		btnBack = (ImageButton) findViewById(R.id.btn_title_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderActivity.this.finish();
			}
		});
		
		// A parcelled OrderView takes precedence over an order id; with neither extra the activity
		// toasts and finishes without loading anything.
		Intent intent = getIntent();
		OrderView view = intent.getParcelableExtra("ORDER_VIEW");
		String orderId = intent.getStringExtra("ORDER_ID");
		if(view != null){
			setupView(view.getBean());
		} else if(orderId != null){
			loadOrderInfo(orderId);
		} else {
			toast("无效订单数据");
			finish();
		}

		textUser1.setBackgroundDrawable(new PressDrawable(0, 0xFFeeeeee));
		textUser2.setBackgroundDrawable(new PressDrawable(0, 0xFFeeeeee));
		
		textCopy.setBackgroundDrawable(new PressDrawable(0, 0xFFeeeeee));
		textCopy.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@TargetApi(11)
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				
				// The copied text is the first contact line plus, only when the second contact
				// view is visible, a newline and the second contact line.
				String content = textUser1.getText().toString() + (textUser2.getVisibility() == View.VISIBLE ? "\n" + textUser2.getText().toString() : ""); 
				// From Honeycomb on the clipboard takes a labelled ClipData; older platforms fall
				// back to the deprecated plain setText.
				if(Utils.hasHoneycomb()) {
					ClipData clip = ClipData.newPlainText("用户信息", content);
					cmb.setPrimaryClip(clip);
				} else {          
					cmb.setText(content);
				}  
				toast("成功复制到粘贴板");
			}
		});
		
		textNavi.setBackgroundDrawable(new PressDrawable(0, 0xFFeeeeee));
		textNavi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// bean stays null until setupView runs, so a tap before the order has loaded does
				// nothing. The address is URL-encoded into a web geocoder query that is opened
				// with ACTION_VIEW.
				if(bean != null){
					String geo = "https://api.map.baidu.com/geocoder?output=html&src=example_app&address=" + URLEncoder.encode(bean.getServiceAddr());
					Uri uri = Uri.parse(geo);
					Intent i = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(i);
				}
			}
		});
	}
	
	
	/**
	 * Reached only from the confirm button that setupView installs, so bean is already set here.
	 * The progress dialog is handed to AQuery, which shows it while the request runs; the result
	 * goes to confirmCallback.
	 */
	private void confirmOrder() {
		dialog = new StyledDialog(this)
		.progress()
		.message("正在确认订单...")
		.cancelable(false)
		.build();
		Map<String, String> params = new HashMap<String, String>(1);
		params.put("token", BaseApp.getInstance().getToken());
		params.put("workerId", bean.getWorkerId());
		params.put("orderId", bean.getId());
		getAquery().progress(dialog).
			ajax(ServerSetting.url("https://open.app.example/worker/v1/order/confirm.do"), params, String.class, confirmCallback);
		
	}
	
	/**
	 * Dismisses any dialog still showing before replacing the field. Sends the session token and
	 * order id, and the response is handled by orderCallback.
	 */
	public void loadOrderInfo(String orderId){
		
		if(dialog != null && dialog.isShowing()) dialog.dismiss();
		dialog = new StyledDialog(this)
			.progress()
			.message("正在获取订单信息...")
			.cancelable(false);
		
		Map<String, String> params = new HashMap<String, String>(1);
		params.put("token", BaseApp.getInstance().getToken());
		params.put("orderId", orderId);
		orderCallback.timeout(30000);
		
		getAquery().progress(dialog).
			ajax(ServerSetting.url("https://open.app.example/worker/v1/order/id/get.do"), params, String.class, orderCallback);			
	}
	
	
	
	
	/**
	 * A null body means no response arrived and is reported as a network error. On success the
	 * caller gets result code 256, the local status becomes 4, and the view is redrawn so the
	 * confirm button disappears. The stored coupon count then drops by one and the client lookup
	 * starts. Token errors end the screen, a coupon shortage gets its own message, and any other
	 * state is shown with its code.
	 */
	protected void confirmCallback(String url, String object, AjaxStatus status) {
		if(object != null) {
			ViewResult result = JsonUtil.gsonParse(object, ViewResult.class);
			if(result.isOk()) {
				setResult(256);
				bean.setStatus(4);
				setupView(bean);
				subtractCoupons();
				getClientInfo();
			} else {
				ViewState state = result.state2Enum();
				switch(state) {
				case TOKEN_NOT_EXIST:
				case TOKEN_NOT_MATCH:
				case TOKEN_OVERDUE:
					AppUtil.toastLong(this, "登录已经失效，请重新登录");
					this.finish();
					break;
				case COUPONS_LESS:
					new StyledDialog(this)
						.message("订单确认失败！\n交易券不足")
						.cancelable(false)
						.confirmThenDismiss()
						.show();
					break;
				default :
					CharSequence msg = Phrase.from("订单确认失败！({code})").put("code", result.getState()).format();
					new StyledDialog(this)
						.message(msg)
						.cancelable(false)
						.confirmThenDismiss()
						.show();
					break;
				}
			}
		} else {
			showNetErrorDialog();
		}
	}


	/**
	 * Shows a progress dialog, runs the client lookup by order id on the IO scheduler, and
	 * delivers the result on the main thread. On success it opens ClientActivity with the Client
	 * as an extra and finishes this screen. A failed body or a thrown error dismisses the dialog
	 * and goes to resolveFaild, whose retry calls this method again with no limit on attempts.
	 */
	private void getClientInfo() {
		dialog =  new StyledDialog(this)
		.progress()
		.message("正在获取订单信息...")
		.cancelable(false);
		dialog.show();
		Server.getService(ClientService.class).setClientByOderId(bean.getId())
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Observer<Result<Client>>() {


			@Override
			public void onNext(Result<Client> body) {
				dialog.dismiss();
				if(!body.success()){
					resolveFaild(body.getDesc()+"，请重试");
				}else{
					Client client = body.getData();
					Intent intent = new Intent();
					intent.putExtra("Client", client);
					intent.setClass(OrderActivity.this, ClientActivity.class);
					startActivity(intent);
					OrderActivity.this.finish();
				}
			}


			@Override
			public void onError(Throwable t) {
				// HTTP errors arrive here too
				dialog.dismiss();
				resolveFaild("网络错误，请重试");
			}


			@Override
			public void onCompleted() {
			}
		});
	}
	
	/**
	 * Builds a non-cancelable dialog showing msg, with a retry-labelled OK button that dismisses
	 * the dialog and reruns getClientInfo.
	 */
	void resolveFaild(String msg){
		new StyledDialog(this)
		.cancelable(false)
		.message(msg)
		.ok("重试")
		.ok(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getClientInfo();
			}
		})
		.show();
	}
	
	/**
	 * Asks whether to share after a successful confirm; OK passes a fixed promotional text to
	 * AppUtil.shareText, and cancel just dismisses.
	 */
	private void showShareConfirm(){
		new StyledDialog(this)
		.cancelable(false)
		.message("订单确认成功！\n是否分享到微博、微信？")
		.ok(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AppUtil.shareText(OrderActivity.this, "我在喜鹊婚礼接到一个婚礼服务订单，简单方便。立刻注册成喜鹊婚礼专业婚礼服务人，更多订单等着您", "");
			}
		})
		.cancelThenDismiss()
		.show();
	}
	
	
	/**
	 * Keeps the locally stored coupon count in step after a confirm. The value is lowered by one
	 * and never goes below zero: 3 becomes 2, 0 stays 0, and a negative value is reset to 0.
	 */
	private void subtractCoupons() {
		PreferenceUtil preference = UserPreference.getInstance(BaseApp.getInstance());
		Integer count = preference.get("COUPONS_SURPLUS", 0);
		if(count > 0) count --;
		else count = 0;
		preference.save("COUPONS_SURPLUS", count);
	}


	/**
	 * Success needs both an ok state and non-null data, and the order inside the data becomes the
	 * shown bean. Every other outcome toasts and finishes: token states ask the worker to log in
	 * again, other states show their code, and a null body shows the AjaxStatus code.
	 */
	protected void orderCallback(String url, String object, AjaxStatus status) {
		if(object != null) {
			OrderInfoResult result = JsonUtil.gsonParse(object, OrderInfoResult.class);
			OrderInfoBean infoBean = result.getData();
			if(result.isOk() && infoBean != null) {
				bean = infoBean.getOrder();
				setupView(bean);
			} else {
				ViewState state = result.state2Enum();
				switch(state) {
				case TOKEN_NOT_EXIST:
				case TOKEN_NOT_MATCH:
				case TOKEN_OVERDUE:
					AppUtil.toastLong(this, "登录已经失效，请重新登录");
					this.finish();
					break;
				default:
					AppUtil.toastLong(this, "加载数据失败(" + state.code + ")");
					break;
				}
				this.finish();
			}
		} else {
			AppUtil.toastLong(this, Phrase.from("网络不给力!({code})").put("code", status.getCode()).format());
			this.finish();
		}
	}


	/**
	 * Assigns bean even when order is null; in that case nothing else on the screen changes.
	 */
	public void setupView(OrderBean order) {
		this.bean = order;
		if(order != null) {
			textOrderCode.setText("订单号码 : " + order.getCode());
			// Creation, start and end times are epoch-millisecond values passed straight to Date.
			textOrderTime.setText("下单时间 : " + ymdhmFormat.format(new Date(order.getCtime())));
			textServiceName.setText("服务名称 : " + order.getServiceName());
			Date startDate = new Date(order.getStartTime());
			String day = ymdFormat.format(startDate);
			String start = hmFormat.format(startDate);
			String end = hmFormat.format(new Date(order.getEndTime()));
			String week = weekFormat.format(startDate);
			// Start and end share the start day, e.g. a start at 09:00 and an end at 17:30 give
			// the day, "09:00-17:30" and then the weekday.
			textServiceTime.setText("服务时间 : " + String.format("%s %s-%s %s", day, start, end, week));
			textSevicePlace.setText(order.getServiceAddr());
			textUser1.setText(String.format("%s %s", order.getContactName(), order.getContactTel()));
			textUser1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener reads bean when tapped rather than capturing this order, so it
					// dials the number of whatever order is current then.
					openDial(bean.getContactTel());
				}
			});
			// The second contact row is hidden when its name is empty; otherwise it shows the
			// second name and number and dials that number on tap.
			if(TextUtils.isEmpty(order.getContactName2())) {
				textUser2.setVisibility(View.GONE);
			} else {
				textUser2.setText(String.format("%s %s", order.getContactName2(), order.getContectTel2()));
				textUser2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						openDial(bean.getContectTel2());
					}
				});
			}
			
			if(TextUtils.isEmpty(order.getServiceMemo())) {
				textUserMsg.setText("无");
			} else {
				textUserMsg.setText(order.getServiceMemo());
			}
			
			// Amounts are integers in hundredths of a yuan. The pattern groups thousands and keeps
			// one or two decimals, e.g. 123456 gives "1,234.56" and 150000 gives "1,500.0". The
			// tail is total minus deposit: 150000 - 50000 gives "1,000.0".
			DecimalFormat df = new DecimalFormat("###,###,##0.0#");
			textServiceTotal.setText("￥" + df.format(bean.getTotalAmount() * 0.01));
			textServicePrepay.setText(df.format(bean.getDepostAmount() * 0.01));
			textServiceTail.setText("￥" + df.format((bean.getTotalAmount() - bean.getDepostAmount()) * 0.01));
			
			// Both views start hidden on every redraw, so only the state branch below can show
			// them again, e.g. after a confirm changes the status.
			actionButton.setVisibility(View.GONE);
			textTips.setVisibility(View.GONE);
			
			OrderState type = OrderState.code4State(order.getStatus());
			textOrderStatus.setText(type.show);
			// Only the worker assigned to the order gets an action; other viewers see the details
			// read-only.
			if(order.getWorkerId().equals(BaseApp.getInstance().getWorkerId())){
				switch(type){
				case WAITE_CONFIRM:
					textTips.setVisibility(View.VISIBLE);
					textTips.setText("用户已经支付订金，请您尽快确认订单");
					actionButton.setVisibility(View.VISIBLE);
					actionButton.setText("确认订单");
					actionButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							new StyledDialog(OrderActivity.this)
							.message("您现在确认订单吗？")
							.cancelable(false)
							.ok(new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									confirmOrder();
								}
							})
							.cancelThenDismiss()
							.show();
						}
					});
					break;
				// Sends the current order to the price editor with request code 1100, which
				// onActivityResult matches.
				case PAY_DEPOSIT:
					actionButton.setVisibility(View.VISIBLE);
					actionButton.setText("修改价格");
					actionButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(OrderActivity.this, EditOrderActivity.class);
							intent.putExtra("DATA_ORDER", bean);
							startActivityForResult(intent, 1100);
						}
					});
					break;
					default:
						break;
				}
			}
			
		}
	}
	
	/**
	 * Acts only on result code 200 for request 1100. A missing extra falls back to the current
	 * amount. A value above Integer.MAX_VALUE, e.g. 3000000000, returns early, which leaves the
	 * order unchanged and also skips the super call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == 200){
			switch(requestCode){
			case 1100:
				Long total = data.getLongExtra("TOTAL_AMOUNT", bean.getTotalAmount());
				Long depost = data.getLongExtra("DEPOST_AMOUNT", bean.getDepostAmount());
				if(!(total <= Integer.MAX_VALUE && depost <= Integer.MAX_VALUE))return;
				bean.setTotalAmount(total.intValue());
				bean.setDepostAmount(depost.intValue());
				setupView(bean);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	

	/**
	 * Current order, shared by setupView, the click listeners, confirmOrder, the callbacks and
	 * onActivityResult.
	 */
	OrderBean bean;
	/**
	 * Each format uses the China locale, so the "E" pattern gives a Chinese weekday name.
	 */
	SimpleDateFormat ymdhmFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	SimpleDateFormat hmFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
	SimpleDateFormat weekFormat = new SimpleDateFormat("E", Locale.CHINA);
	
}
