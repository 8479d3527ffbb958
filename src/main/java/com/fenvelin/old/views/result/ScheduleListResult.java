/*
 * Carries a collection of ScheduleInfoBean rows, subtypes accepted, with the status code and
 * message inherited from ViewResult.
 */
package com.fenvelin.old.views.result;

import com.fenvelin.old.beans.ScheduleInfoBean;

import java.util.Collection;

public class ScheduleListResult extends ViewResult {
	private Collection<? extends ScheduleInfoBean> rows;

	public Collection<? extends ScheduleInfoBean> getRows() {
		return rows;
	}

	public void setRows(Collection<? extends ScheduleInfoBean> rows) {
		this.rows = rows;
	}

}
