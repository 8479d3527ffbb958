/*
 * Pays for coupons in two steps. buy posts the purchase to the server, whose answer carries an
 * Alipay order string; pay then hands that string to Alipay's PayTask on a worker thread, and
 * onPayResult reads the outcome back on the main thread. mode, amount and price are read from the
 * intent once in onCreate and reused by buy. Any outcome other than paid leaves the screen open,
 * so Pay can be tapped again.
 */
package com.fenvelin.old.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.Constants;
import com.fenvelin.old.R;
import com.fenvelin.old.util.JsonUtil;
import com.fenvelin.old.views.result.BuyCouponResult;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.worker.data.ServerSetting;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Pays for the coupons chosen in BuyCouponActivity: MODE 0 buys the combo COUPON_GROUP_ID
 * (coupon/cluster/buy.do), MODE 2 buys AMOUNT single coupons COUPON_ID (coupon/single/buy.do).
 * The server answers the Alipay order string, which Alipay's PayTask pays; the screen returns
 * RESULT_OK only when Alipay reports the payment done (resultStatus 9000), otherwise it stays
 * with the payment unfinished.
 */
public class PayActivity extends BaseActivity implements Constants {

	/**
	 * The resultStatus that counts as paid; any other value, or none, leaves the payment
	 * unfinished.
	 */
	static final String PAID = "9000";

	protected ImageButton btnBack;
	protected TextView textAmount;
	protected TextView textPrice;
	protected TextView textPayState;
	protected Button btnPay;

	int mode;
	int amount;
	int price;

	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		btnBack = (ImageButton) findViewById(R.id.btn_title_back);
		textAmount = (TextView) findViewById(R.id.text_pay_amount);
		textPrice = (TextView) findViewById(R.id.text_pay_price);
		textPayState = (TextView) findViewById(R.id.text_pay_state);
		btnPay = (Button) findViewById(R.id.btn_pay);

		mode = getIntent().getIntExtra("MODE", 0);
		amount = getIntent().getIntExtra("AMOUNT", 0);
		// PRICE is in cents: 1990 shows as 19.90 yuan in the China currency format.
		price = getIntent().getIntExtra("PRICE", 0);
		textAmount.setText("购买数量: " + amount + "张");
		textPrice.setText("应付金额: " + NumberFormat.getCurrencyInstance(Locale.CHINA).format(price * 0.01));
		textPayState.setVisibility(View.GONE);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnPay.setText("支付宝支付");
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy();
			}
		});
	}

	/**
	 * Asks the server for the Alipay order of this purchase.
	 */
	void buy() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("workerId", BaseApp.getInstance().getWorkerId());
		String url;
		// Mode 0 buys the combo; every other mode buys single coupons and also sends their number.
		if (mode == 0) {
			url = COUPON_CLUSTER_BUY;
			params.put("comboId", getIntent().getStringExtra("COUPON_GROUP_ID"));
		} else {
			url = COUPON_SINGLE_BUY;
			params.put("couponId", getIntent().getStringExtra("COUPON_ID"));
			params.put("number", String.valueOf(amount));
		}
		// The price in cents, as received, sent unchanged in both modes.
		params.put("price", String.valueOf(price));
		dialog = new StyledDialog(this)
				.progress()
				.message("正在创建订单...")
				.cancelable(false)
				.build();
		getAquery().progress(dialog).ajax(ServerSetting.url(url), params, String.class,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String object, AjaxStatus status) {
						// AQuery gives a null body when the request itself failed, e.g. with no
						// network.
						if (object == null) {
							showNetErrorDialog();
							return;
						}
						BuyCouponResult result = JsonUtil.gsonParse(object, BuyCouponResult.class);
						if (result.isOk()) {
							// The order string from the server goes to Alipay unchanged.
							pay(result.getAlipayInfo());
						} else {
							showErrorDialog("创建订单失败(" + result.getState() + ")");
						}
					}
				});
	}

	/**
	 * PayTask.pay blocks, so it runs on its own thread; its answer comes back on the main thread.
	 */
	void pay(final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String answer = new PayTask(PayActivity.this).pay(orderInfo, true);
				// onPayResult changes views, so it has to run on the main thread rather than on
				// this worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onPayResult(answer);
					}
				});
			}
		}).start();
	}

	void onPayResult(String answer) {
		if (PAID.equals(resultStatus(answer))) {
			// Only a 9000 gives RESULT_OK; a user who leaves with back instead gives the caller
			// the default RESULT_CANCELED.
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			// Stays on the screen; a new tap on Pay runs buy again and asks the server for a new
			// order.
			textPayState.setVisibility(View.VISIBLE);
			textPayState.setText("支付未完成，请重新支付");
		}
	}

	/**
	 * @return the resultStatus of Alipay's answer "resultStatus={..};memo={..};result={..}"
	 */
	static String resultStatus(String answer) {
		if (answer == null) {
			return null;
		}
		// E.g. "resultStatus={9000};memo={};result={...}" splits at each ';' and its first part
		// yields 9000; an answer without that part gives null, which onPayResult treats as unpaid.
		for (String part : answer.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		return null;
	}
}
