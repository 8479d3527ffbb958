/*
 * Adds one OrderInfoBean payload to the status code and message of ViewResult.
 */
package com.fenvelin.old.views.result;

import com.fenvelin.old.beans.OrderInfoBean;

public class OrderInfoResult extends ViewResult {
	OrderInfoBean data;

	public OrderInfoBean getData() {
		return data;
	}

	public void setData(OrderInfoBean data) {
		this.data = data;
	}

}
