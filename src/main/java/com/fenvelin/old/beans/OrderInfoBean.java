/*
 * Wraps one OrderBean behind a getter and setter pair.
 */
package com.fenvelin.old.beans;

public class OrderInfoBean {

	OrderBean order;

	public OrderBean getOrder() {
		return order;
	}

	public void setOrder(OrderBean order) {
		this.order = order;
	}

}
