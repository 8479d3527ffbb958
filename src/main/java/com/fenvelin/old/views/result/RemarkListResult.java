/*
 * Carries a collection of DayRemarks rows, any subtype accepted, together with the inherited state
 * and message.
 */
package com.fenvelin.old.views.result;

import com.fenvelin.old.beans.DayRemarks;

import java.util.Collection;

public class RemarkListResult extends ViewResult {

	private Collection<? extends DayRemarks> rows;

	public Collection<? extends DayRemarks> getRows() {
		return rows;
	}

	public void setRows(Collection<? extends DayRemarks> rows) {
		this.rows = rows;
	}

}
