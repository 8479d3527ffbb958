/*
 * Lets the user change an order's total and deposit. onCreate shows the order's cents as yuan;
 * save checks the typed amounts through cents and posts them with AQuery behind a blocking
 * progress dialog. The callback then either hands the new amounts back to the caller and closes
 * the screen, or shows the server's state.
 */
package com.fenvelin.old.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.AppUtil;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.Constants;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.OrderBean;
import com.fenvelin.old.util.JsonUtil;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.worker.data.ServerSetting;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Changes the price of an order still waiting for its deposit (OrderActivity, "DATA_ORDER"):
 * the total and the deposit in yuan go to order/update.do in cents; on success the screen
 * returns result 200 with TOTAL_AMOUNT and DEPOST_AMOUNT (long, cents).
 */
public class EditOrderActivity extends BaseActivity implements Constants {

	static final int RESULT_UPDATED = 200;

	protected ImageButton btnBack;
	protected EditText editTotal;
	protected EditText editDepost;
	protected Button btnSave;

	OrderBean order;

	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_order);
		btnBack = (ImageButton) findViewById(R.id.btn_title_back);
		editTotal = (EditText) findViewById(R.id.edit_total_amount);
		editDepost = (EditText) findViewById(R.id.edit_depost_amount);
		btnSave = (Button) findViewById(R.id.btn_save);

		// Without an order there is nothing to edit, so the screen closes at once; the return also
		// keeps the listeners below unset.
		order = getIntent().getParcelableExtra(DATA_ORDER);
		if (order == null) {
			toast("无效订单数据");
			finish();
			return;
		}
		// Drops trailing zeros: 1250 cents shows as 12.5, 1200 as 12 and 1234 as 12.34.
		DecimalFormat df = new DecimalFormat("0.##");
		editTotal.setHint("订单总价(元)");
		editDepost.setHint("订金(元)");
		editTotal.setText(df.format(order.getTotalAmount() * 0.01));
		editDepost.setText(df.format(order.getDepostAmount() * 0.01));

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * @return the yuan amount typed in cents, or -1 when it is not a number
	 */
	static long cents(String yuan) {
		if (TextUtils.isEmpty(yuan)) {
			return -1;
		}
		try {
			// Trims spaces and rounds to the nearest cent: " 12.5 " gives 1250, while "abc" throws
			// and gives -1.
			return Math.round(Double.parseDouble(yuan.trim()) * 100);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	void save() {
		final long total = cents(editTotal.getText().toString());
		final long depost = cents(editDepost.getText().toString());
		// A total must be above zero, while a deposit may be zero; the -1 of a bad entry fails
		// either check.
		if (total <= 0 || depost < 0) {
			toast("请输入正确的金额");
			return;
		}
		// E.g. a total of 10000 with a deposit of 15000 cents is refused before any request is
		// made.
		if (depost > total) {
			toast("订金不能高于订单总价");
			return;
		}
		// Not cancelable, so the user cannot close it while the request runs; AQuery shows it for
		// the request and dismisses it when the request ends.
		dialog = new StyledDialog(this)
				.progress()
				.message("正在修改价格...")
				.cancelable(false)
				.build();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("orderId", order.getId());
		params.put("totalAmount", String.valueOf(total));
		params.put("depostAmount", String.valueOf(depost));
		getAquery().progress(dialog).ajax(ServerSetting.url(UPDATE_ORDER), params, String.class,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String object, AjaxStatus status) {
						// AQuery gives a null body when the request itself failed, e.g. with no
						// network.
						if (object == null) {
							showNetErrorDialog();
							return;
						}
						ViewResult result = JsonUtil.gsonParse(object, ViewResult.class);
						if (result.isOk()) {
							Intent data = new Intent();
							// The amounts that were sent, in cents as longs, not the yuan text
							// that was typed.
							data.putExtra("TOTAL_AMOUNT", total);
							data.putExtra("DEPOST_AMOUNT", depost);
							setResult(RESULT_UPDATED, data);
							finish();
						} else {
							AppUtil.toastLong(EditOrderActivity.this,
									"修改价格失败(" + result.getState() + ")");
						}
					}
				});
	}
}
