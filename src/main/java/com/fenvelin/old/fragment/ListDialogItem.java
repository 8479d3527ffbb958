package com.fenvelin.old.fragment;

/**
 * A row in ListDialog, supplying its label and ARGB text colour.
 */
public interface ListDialogItem {
	
	/**
	 * 获取文字内容
	 * @return
	 */
	String getTextShow();
	
	/**
	 * 获取文字颜色
	 * @return
	 */
	int getTextColor();
}
