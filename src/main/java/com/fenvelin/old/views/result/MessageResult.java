/*
 * Carries a collection of MessageBean rows, any subtype accepted, along with the inherited state
 * and message.
 */
package com.fenvelin.old.views.result;

import com.fenvelin.old.beans.MessageBean;

import java.util.Collection;

public class MessageResult extends ViewResult {
	private Collection<? extends MessageBean> rows;

	public Collection<? extends MessageBean> getRows() {
		return rows;
	}

	public void setRows(Collection<? extends MessageBean> rows) {
		this.rows = rows;
	}

}
