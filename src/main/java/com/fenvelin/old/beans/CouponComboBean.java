package com.fenvelin.old.beans;

/**
 * A coupon combo on sale (coupon/sellings/get.do): number coupons for price cents.
 */
public class CouponComboBean {

	private String id;
	/**
	 * In cents, for all number coupons together: 1990 is 19.90.
	 */
	private int price;
	private int number;

	public String getId() {
		return id;
	}

	public int getPrice() {
		return price;
	}

	public int getNumber() {
		return number;
	}
}
