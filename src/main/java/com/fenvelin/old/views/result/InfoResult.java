/*
 * Adds one Aggregate payload, held in a public field, to the base result.
 */
package com.fenvelin.old.views.result;

import com.fenvelin.old.beans.Aggregate;

public class InfoResult extends ViewResult {

	public Aggregate data;

	public Aggregate getData() {
		return data;
	}

	public void setData(Aggregate data) {
		this.data = data;
	}

}
