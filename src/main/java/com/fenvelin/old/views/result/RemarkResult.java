/*
 * Exposes one RemarkBean through a public field and defines no accessors.
 */
package com.fenvelin.old.views.result;

import com.fenvelin.old.beans.RemarkBean;

public class RemarkResult extends ViewResult {
	public RemarkBean data;
}
