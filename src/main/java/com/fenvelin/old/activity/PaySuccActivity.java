/*
 * Shows a purchase-done message with the number of coupons taken from the intent, and closes when
 * its single button is tapped.
 */
package com.fenvelin.old.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.Constants;
import com.fenvelin.old.R;

/**
 * Tells that the coupons were bought (COUPON_AMOUNT of them); "完成" closes it.
 */
public class PaySuccActivity extends BaseActivity implements Constants {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_succ);
		TextView textAmount = (TextView) findViewById(R.id.text_coupon_amount);
		Button btnFinish = (Button) findViewById(R.id.btn_finish);
		// A missing COUPON_AMOUNT shows as 0 coupons.
		int amount = getIntent().getIntExtra(COUPON_AMOUNT, 0);
		textAmount.setText("支付成功，已购买" + amount + "张交易券");
		btnFinish.setText("完成");
		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
