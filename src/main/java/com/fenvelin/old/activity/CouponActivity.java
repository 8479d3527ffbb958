/*
 * Shows the worker's total, remaining and used coupon counts plus the last purchase. Values cached
 * in user preferences are shown first, then refreshed by two server requests keyed by the worker
 * id. The coupons response writes fresh counts back to the cache before redrawing; the bills
 * response only updates the purchase line. When no worker id is known, only the cached counts are
 * shown, and the buy button opens BuyCouponActivity.
 */
package com.fenvelin.old.activity;

import android.os.Bundle;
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
import com.fenvelin.old.util.JsonUtil;
import com.fenvelin.worker.data.ServerSetting;
import com.squareup.phrase.Phrase;
import com.fenvelin.old.util.PreferenceUtil;
import com.fenvelin.old.util.UserPreference;
import com.fenvelin.old.views.result.BillsResult;
import com.fenvelin.old.views.result.CouponsResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CouponActivity extends BaseActivity {

	protected ImageButton btnBack;
	protected Button btnBuy;
	protected TextView textCouponsTotal;
	protected TextView textCouponsTurplus;
	protected TextView textCouponsUses;
	protected TextView textBillInfo;

	/**
	 * One static formatter shared by all instances and used only by the bills callback.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd",
			Locale.getDefault());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);

		btnBack = (ImageButton) this.findViewById(R.id.btn_title_back);
		btnBuy = (Button) this.findViewById(R.id.btn_buy_coupon);
		textCouponsTotal = (TextView) this.findViewById(R.id.text_coupons_total);
		textCouponsTurplus = (TextView) this
				.findViewById(R.id.text_coupons_turplus);
		textCouponsUses = (TextView) this.findViewById(R.id.text_coupons_uses);
		textBillInfo = (TextView) this.findViewById(R.id.text_bill_info);

		bindViewById();

		btnBuy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				forwardActivity(BuyCouponActivity.class);
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		PreferenceUtil prefrence = UserPreference.getInstance(this
				.getApplication());
		// Both counts default to 0 until a refresh succeeds.
		Integer couponsTotal = prefrence.get("COUPONS_TOTAL", 0);
		Integer couponsTurplus = prefrence.get("COUPONS_SURPLUS", 0);
		setupCouponsInfo(couponsTotal, couponsTurplus);

		String workerId = BaseApp.getInstance().getWorkerId();
		// Without a worker id neither request is sent.
		if (workerId != null) {
			getCoupponsInfo(workerId);
			getBillsInfo(workerId);
		}
	}

	/**
	 * 
	 * @description :获取账单信息
	 * @param workerId
	 */
	public void getBillsInfo(String workerId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("workerId", workerId);

		AjaxCallback<String> callback = new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				billsCallback(url, object, status);
			}
		};

		this.getAquery()
				.ajax(ServerSetting.url("http://open.coupon-service.example/worker/v1/coupon/bills/get.do"),
						params, String.class, callback);
	}

	/**
	 * 
	 * @description :获取交易券信息
	 * @param workerId
	 */
	public void getCoupponsInfo(String workerId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("workerId", workerId);

		AjaxCallback<String> callback = new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				couponsCallback(url, object, status);
			}
		};

		this.getAquery()
				.ajax(ServerSetting.url("http://open.coupon-service.example/worker/v1/coupon/mycoupons/get.do"),
						params, String.class, callback);
	}

	/**
	 * 
	 * @description :设置UI显示
	 * @param couponsTotal
	 * @param couponsTurplus
	 */
	public void setupCouponsInfo(Integer couponsTotal, Integer couponsTurplus) {
		textCouponsTotal.setText(String.valueOf(couponsTotal));
		textCouponsTurplus.setText(String.valueOf(couponsTurplus));
		// Used is total minus remaining, so 10 total with 4 left shows 6.
		textCouponsUses
				.setText(String.valueOf((couponsTotal.intValue() - couponsTurplus
						.intValue())));
	}

	/**
	 * 
	 * @description :回调BillsInfo
	 * @param url
	 * @param object
	 * @param status
	 */
	protected void billsCallback(String url, String object, AjaxStatus status) {
		if (object != null) {

			BillsResult result = JsonUtil.gsonParse(object, BillsResult.class);
			if (result.isOk()) {
				BillsResult.BillInfo info = result.getData();
				// An ok response with no data means no purchase is on record.
				if (info == null) {
					textBillInfo.setText("无购买记录");
					return;
				}
				// 设置一下近期账单
				String date = sdf.format(new Date(info.getCtime()));
				int num = info.getNumber();
				textBillInfo.setText(Phrase.from("上次购买:{date} {num}张")
						.put("date", date).put("num", num).format());
				return;
			}
		}
		// A null body, or a response that is not ok, ends here.
		textBillInfo.setText("购买记录获取失败");
		AppUtil.toast(this, "购买记录获取失败");
	}

	/**
	 * 
	 * @description :回调交易券信息
	 * @param url
	 * @param object
	 * @param status
	 */
	protected void couponsCallback(String url, String object, AjaxStatus status) {
		if (object != null) {
			CouponsResult result = JsonUtil.gsonParse(object,
					CouponsResult.class);
			if (result.isOk()) {
				int surplusCoupons = result.getData().getSurplus();
				int totalCoupons = result.getData().getTotal();
				// Total is raised to at least the remaining count so the used count is never
				// negative: total 3 with 5 left is stored and shown as 5 total, 0 used.
				if (totalCoupons < surplusCoupons) {
					totalCoupons = surplusCoupons;
				}
				// Cached before display so the next onCreate starts from these values.
				UserPreference
						.getInstance(BaseApp.getInstance())
						.append("COUPONS_TOTAL", totalCoupons)
						.append("COUPONS_SURPLUS", surplusCoupons).commit();

				setupCouponsInfo(totalCoupons, surplusCoupons);
				return;
			}
		}
		// On failure the counts already on screen stay unchanged.
		AppUtil.toast(this, "交易券信息获取失败");
	}

}
