/*
 * Callback taking a shown month and its lunar month as ints.
 */
package com.fenvelin.old.fragment;

/**
 * 监听日期变化
 */
public interface DateChangeWatcher {
	void onDateChanged(int month, int lunarMonth);
}
