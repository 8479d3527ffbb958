/*
 * Extends the base status and message with two strings, tn and alipayInfo, and an int payType that
 * stays -1 until a value is set.
 */
package com.fenvelin.old.views.result;

public class BuyCouponResult extends ViewResult {
	String tn;
	String alipayInfo;
	int payType = -1;

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getAlipayInfo() {
		return alipayInfo;
	}

	public void setAlipayInfo(String alipayInfo) {
		this.alipayInfo = alipayInfo;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

}
