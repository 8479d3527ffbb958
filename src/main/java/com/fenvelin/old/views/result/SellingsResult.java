/*
 * Extends ViewResult with a couponId string, an int price and a list of CouponComboBean entries.
 * The fields are package-visible; price is zero and the others are null until set.
 */
package com.fenvelin.old.views.result;

import com.fenvelin.old.beans.CouponComboBean;

import java.util.List;

public class SellingsResult extends ViewResult {
	String couponId;
	int price;
	List<CouponComboBean> combos;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public List<CouponComboBean> getCombos() {
		return combos;
	}

	public void setCombos(List<CouponComboBean> combos) {
		this.combos = combos;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

}
