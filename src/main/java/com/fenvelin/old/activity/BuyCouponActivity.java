/*
 * Lets the user buy coupons either by picking one of up to six priced combos or by typing a count
 * that is multiplied by a unit cost from the server. On creation the activity binds six fixed item
 * views and then requests the sellings data behind a progress dialog that can be cancelled. The
 * callback stores unitCost and couponId and fills the combo grid. Clicks on the group titles or
 * combo items, and edits to the amount field, all go through the updPayPrice methods. These keep
 * the shared fields mode, amount and price and the buy button's label in step; forwardPay passes
 * those fields to PayActivity, and a successful result opens PaySuccActivity.
 */
package com.fenvelin.old.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.CouponComboBean;
import com.fenvelin.old.util.JsonUtil;
import com.fenvelin.worker.data.ServerSetting;
import com.squareup.phrase.Phrase;
import com.fenvelin.old.views.result.SellingsResult;
import com.fenvelin.old.widget.StyledDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 
 * @description :购买交易券Activity
 * 
 */
public class BuyCouponActivity extends BaseActivity implements TextWatcher {

	static final boolean FAKE_PRICE = false; //临时定价

	protected ImageButton btnBack;
	protected Button btnBuyCoupon;
	protected TableLayout viewCoupons;
	protected View viewGroupTitle1;
	protected View viewGroupTitle2;
	protected View viewGroupContent2;
	protected EditText editAmount;
	protected String couponId;

	/**
	 * One entry per fixed item view, added in order by setupCouponViews; setupCouponList binds
	 * combos into it by index, so no more combos are shown than this list holds.
	 */
	protected List<CouponItem> coupons = new ArrayList<CouponItem>(4);
	/**
	 * Total to pay in cents, as the button label and PayActivity receive it; recomputed by the
	 * updPayPrice methods.
	 */
	protected int price;
	/**
	 * Price of one coupon in cents from the server; it stays 0 until the sellings request
	 * succeeds, so before then count-based totals are 0 and the buy button is disabled.
	 */
	protected int unitCost = 0;
	protected int amount = 0;
	/**
	 * 0 buys the selected combo, 2 buys the typed count, and forwardPay chooses its extras from
	 * it. Only a click on the first group title sets it back to 0.
	 */
	protected int mode = 0;

	/**
	 * An ok result feeds the combo grid. A failed state or a null body shows a dialog with the
	 * server state or the HTTP code, and its confirm closes the activity.
	 */
	AjaxCallback<String> getSellingsCallback = new AjaxCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			if (object != null) {
				SellingsResult result = JsonUtil.gsonParse(object,
						SellingsResult.class);
				if (result.isOk()) {
					unitCost = result.getPrice();
					couponId = result.getCouponId();
					setupCouponList(result.getCombos());
				} else {
					new StyledDialog(BuyCouponActivity.this)
							.message(
									"获取交易券价格信息失败!("
											+ result.getState() + ")")
							.confirm(new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).build().show();
				}
			} else {
				new StyledDialog(BuyCouponActivity.this)
						.message("获取交易券价格信息失败!(" + status.getCode() + ")")
						.confirm(new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).build().show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_coupon);

		btnBack = (ImageButton) this.findViewById(R.id.btn_title_back);
		btnBuyCoupon = (Button) this.findViewById(R.id.btn_buy_coupon);
		viewCoupons = (TableLayout) this
				.findViewById(R.id.table_coupon_series);
		viewGroupTitle1 = (View) this
				.findViewById(R.id.text_coupon_group_title1);
		viewGroupTitle2 = (View) this
				.findViewById(R.id.text_coupon_group_title2);
		viewGroupContent2 = (View) this.findViewById(R.id.layout_coupon2);
		editAmount = (EditText) this.findViewById(R.id.edit_amount);

		bindViewById();

		btnBuyCoupon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				forwardPay();
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		viewGroupTitle1.setOnClickListener(onGroupClicked);
		viewGroupTitle2.setOnClickListener(onGroupClicked);
		editAmount.addTextChangedListener(this);
		editAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updPayPriceByUnitCost();
			}
		});

		// The items must exist before updPayPrice runs, because the combo path reads their
		// selection.
		setupCouponViews();
		updPayPrice();

		// Cancelling the dialog aborts the pending request and leaves the screen, since nothing
		// here can be bought without prices.
		Dialog dialog = new StyledDialog(this).progress().message("正在获取交易券价格信息")
				.confirm("取消").build();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				getSellingsCallback.abort();
				dialog.dismiss();
				BuyCouponActivity.this.finish();
			}
		});
		this.getAquery()
				.progress(dialog)
				.ajax(ServerSetting.url("http://open.coupon-service.example/worker/v1/coupon/sellings/get.do"),
						null, String.class, getSellingsCallback);
	}

	/**
	 * 
	 * @description :转发支付, 传递购买类型(mode),数量(amount），合计(price),
	 *                都在成员变量中准备就绪. Mode
	 *                0->按组合购买, 2->按数量购买
	 */
	public void forwardPay() {
		Intent intent = new Intent();
		// 传递模式,数量,合计
		intent.putExtra("MODE", mode);
		// In combo mode the amount and the combo id come from the selected item rather than the
		// amount field; in count mode the single couponId from the server is sent instead.
		if (mode == 0) {
			CouponItem item = getSelectedCouponItem();
			intent.putExtra("AMOUNT", item.amount);
			intent.putExtra("COUPON_GROUP_ID", item.id); // 组合id
		} else {
			intent.putExtra("AMOUNT", amount);
			intent.putExtra("COUPON_ID", couponId);
		}
		intent.putExtra("PRICE", price);
		// 跳转
		intent.setClass(this.getApplicationContext(), PayActivity.class);
		// Request code 64 is matched in onActivityResult.
		this.startActivityForResult(intent, 64);
	}

	/**
	 * 
	 * @description :根据List<CouponComboBean>设置View Array
	 * @param list
	 */
	public void setupCouponList(List<CouponComboBean> list) {
		// Orders combos by ascending price so the cheapest fills the first item view. A list
		// priced 500, 100, 300 ends as 100, 300, 500 in items 1 to 3, and items 4 to 6 are hidden.
		Collections.sort(list, new Comparator<CouponComboBean>() {
			@Override
			public int compare(CouponComboBean lhs, CouponComboBean rhs) {
				return lhs.getPrice() > rhs.getPrice() ? 1 : -1;
			}
		});
		for (int i = 0; i < coupons.size(); i++) {
			CouponItem item = coupons.get(i);
			// Items without a matching combo are hidden but keep whatever selection they had.
			if (list.size() < (i + 1)) {
				item.hide();
				continue;
			}
			CouponComboBean bean = list.get(i);
			item.show().boundData(bean.getId(), bean.getPrice(),
					bean.getNumber());
		}
		updPayPrice();
	}

	/**
	 * 
	 * @description :更新支付价格 根据状态确定更新<br>
	 *              coupon相关View显示-> updPayPriceByCombos, <br>
	 *              unit相关View显示 -> updPayPriceByUnitCost
	 */
	public void updPayPrice() {
		// The visible section decides which pricing rule applies, so this must run after any
		// visibility change.
		if (viewCoupons.getVisibility() == View.VISIBLE) {
			updPayPriceByCombos();
		} else {
			updPayPriceByUnitCost();
		}
	}

	/**
	 * 
	 * @description :获取选择的CouponItem
	 * @return CouponItem
	 */
	CouponItem getSelectedCouponItem() {
		// Selection is read from the check image's visibility, so the first item with its mark
		// shown wins; returns null when no mark is shown.
		for (CouponItem item : coupons) {
			if (item.isSelected()) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 
	 * @description :根据选择CouponItem计算并更新一堆价格涉及View
	 */
	public void updPayPriceByCombos() {

		// Copies the combo's price and amount into the shared fields; mode is left unchanged here.
		for (CouponItem couponItem : coupons) {
			if (couponItem.isSelected()) {
				price = couponItem.price;
				amount = couponItem.amount;
				setupButton(price);
				return;
			}
		}
		// With no item selected this falls back to the count-based total, which also switches mode
		// to 2.
		updPayPriceByUnitCost();
	}

	private void setupButton(int price) {
		// A zero total disables buying.
		btnBuyCoupon.setEnabled(price > 0);

		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
		// price is in cents: 1990 becomes 19.9 and is shown as a CNY currency string inside the
		// button label.
		String costStr = format.format(price * 0.01);
		btnBuyCoupon.setText(Phrase.from("(共计:{price})确认购买").put("price", costStr)
				.format());
	}

	/**
	 * 
	 * @description :按照单价计算金额
	 */
	public void updPayPriceByUnitCost() {
		// 从editText中取出数量string
		String amountStr = editAmount.getText().toString();
		// 默认给代入0值
		int amont = 0;
		// Empty or non-numeric input leaves the count at 0, so the total and the button reset
		// instead of failing.
		if (!"".equalsIgnoreCase(amountStr)) {
			try {
				amont = Integer.valueOf(amountStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// 更新
		mode = 2;
		amount = amont;
		// For example, unitCost 250 and a typed 4 give 1000 cents, shown as 10 yuan.
		price = unitCost * amount;
		setupButton(price);
	}

	/**
	 * 
	 * @description :加载券视图
	 */
	public void setupCouponViews() {
		// Six fixed layout ids give six CouponItems, so this array sets the size of the grid.
		int[] arr = new int[] { R.id.layout_coupon_item1,
				R.id.layout_coupon_item2, R.id.layout_coupon_item3,
				R.id.layout_coupon_item4, R.id.layout_coupon_item5,
				R.id.layout_coupon_item6 };

		int len = arr.length;
		for (int i = 0; i < len; i++) {
			int id = arr[i];
			CouponItem couponItem = new CouponItem(findViewById(id));
			coupons.add(couponItem);

			couponItem.boundData(null, 0, 0);
			couponItem.layout.setOnClickListener(onCouponItemClicked);

			// Exactly one item starts selected, so the combo path has a choice once combos arrive.
			if (i == 0) {
				couponItem.setSelected();
			} else {
				couponItem.setUnSelected();
			}
			// All items start hidden until setupCouponList shows those that have data.
			couponItem.hide();
		}
	}

	/**
	 * 
	 * @description :动态增加TableLayout
	 */
	public void addCouponItems() {

		// Views inflated with a null parent get LayoutParams only when they are added, so the row
		// and its items are added before their params are read and changed in place.
		TableRow row = new TableRow(this);
		View couponItemLayout1 = getLayoutInflater().inflate(
				R.layout.layout_coupon_item, null);
		View couponItemLayout2 = getLayoutInflater().inflate(
				R.layout.layout_coupon_item, null);
		row.addView(couponItemLayout1);
		row.addView(couponItemLayout2);
		viewCoupons.addView(row);

		TableLayout.LayoutParams tl = (TableLayout.LayoutParams) row.getLayoutParams();
		tl.gravity = Gravity.CENTER;

		setupCouponItemLayout(couponItemLayout1);
		setupCouponItemLayout(couponItemLayout2);
	}

	/**
	 * 
	 * @description :设置每一张RowItemLayout
	 * @param couponItemLayout
	 */
	public void setupCouponItemLayout(View couponItemLayout) {

		// Sizes are multiples of one dp in pixels: each item is a 100 dp square with 10 dp margins
		// on all sides.
		int dp = this.getResources().getDimensionPixelSize(R.dimen.dim_1_dp);

		TableRow.LayoutParams layoutParam = (TableRow.LayoutParams) couponItemLayout
				.getLayoutParams();
		layoutParam.width = 100 * dp;
		layoutParam.height = 100 * dp;
		layoutParam.bottomMargin = 10 * dp;
		layoutParam.topMargin = 10 * dp;
		layoutParam.leftMargin = 10 * dp;
		layoutParam.rightMargin = 10 * dp;
		layoutParam.gravity = Gravity.CENTER;
	}

	/**
	 * Formats a yuan value derived from cents with grouping and up to two decimals. For example,
	 * 123456 cents gives 1234.56 and shows 1,234.56元; trailing zero decimals are dropped, so
	 * 150000 cents shows 1,500元.
	 */
	DecimalFormat df = new DecimalFormat("###,###,##0.##元"); // 千分位显示，最多两位小数

	/**
	 * 
	 * @description :coupon列表项
	 * 
	 */
	class CouponItem {
		/**
		 * Wraps one item view and the combo bound to it; id, price and amount are the values
		 * forwardPay and the totals read.
		 */
		View layout;
		TextView textPrice;
		TextView textAmount;
		ImageView imageSelected;
		int amount;
		int price;
		String id;

		CouponItem(View view) {
			layout = view;
			textPrice = (TextView) view.findViewById(R.id.text_price);
			textAmount = (TextView) view.findViewById(R.id.text_amount);
			imageSelected = (ImageView) view
					.findViewById(R.id.image_selected);
		}

		public CouponItem show() {
			layout.setVisibility(View.VISIBLE);
			return this;
		}

		public void hide() {
			layout.setVisibility(View.GONE);
		}
		
		/**
		 * Price is kept in cents and shown in yuan through df; the placeholder bind in
		 * setupCouponViews shows 0元 and 0张.
		 */
		void boundData(String id, int price, int amount) {
			this.price = price;
			this.amount = amount;
			this.id = id;
			textPrice.setText(df.format(price * 0.01));
			textAmount.setText(amount + "张");
		}

		/**
		 * The check image is the only record of selection; setSelected and setUnSelected switch it
		 * between VISIBLE and INVISIBLE.
		 */
		boolean isSelected() {
			return imageSelected.getVisibility() == View.VISIBLE;
		}

		void setSelected() {
			layout.setBackgroundResource(R.drawable.coupon_bg_selected);
			textPrice.setTextColor(getResources().getColor(
					R.color.zhaowo_red));
			textAmount.setTextColor(getResources().getColor(
					R.color.zhaowo_red));
			imageSelected.setVisibility(View.VISIBLE);
		}

		void setUnSelected() {
			layout.setBackgroundResource(R.drawable.coupon_bg_unselected);
			textPrice.setTextColor(getResources().getColor(
					R.color.zhaowo_green));
			textAmount.setTextColor(getResources().getColor(
					R.color.zhaowo_green));
			imageSelected.setVisibility(View.INVISIBLE);
		}
	}

	View.OnClickListener onGroupClicked = new View.OnClickListener() {
		public void onClick(View view) {
			// Title 2 switches to count entry and any other title switches to combos; updPayPrice
			// then recalculates for the section now visible.
			if (viewGroupTitle2 == view) {
				// 如果点击的是输入部分
				mode = 2;
				viewCoupons.setVisibility(View.GONE);
				viewGroupContent2.setVisibility(View.VISIBLE);
			} else {
				mode = 0;
				// 如果点击的是单选部分
				viewCoupons.setVisibility(View.VISIBLE);
				viewGroupContent2.setVisibility(View.GONE);
			}
			updPayPrice();
		}
	};

	View.OnClickListener onCouponItemClicked = new View.OnClickListener() {
		public void onClick(View view) {
			// The clicked view is matched by reference against each item's root layout, so only
			// the clicked item ends selected.
			for (int i = 0; i < coupons.size(); i++) {
				CouponItem item = coupons.get(i);
				if (item.layout == view) {
					item.setSelected();
				} else {
					item.setUnSelected();
				}
			}
			updPayPriceByCombos();
		}
	};

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit recalculates the count-based total and sets mode to 2.
		updPayPriceByUnitCost();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 64:
			// Only a successful payment continues. The success screen gets the amount last
			// computed here, and this activity closes so Back does not return to it.
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				intent.putExtra("COUPON_AMOUNT", amount);
				intent.setClass(this, PaySuccActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}
}
