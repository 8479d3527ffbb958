/*
 * Holds a collection of OrderBean rows, any subtype accepted, on top of the state and message of
 * ViewResult.
 */
package com.fenvelin.old.views.result;

import com.fenvelin.old.beans.OrderBean;

import java.util.Collection;

public class OrderListResult extends ViewResult {
	private Collection<? extends OrderBean> rows;

	public Collection<? extends OrderBean> getRows() {
		return rows;
	}

	public void setRows(Collection<? extends OrderBean> rows) {
		this.rows = rows;
	}
}
