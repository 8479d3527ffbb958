/*
 * Callback contract for receiving one month's schedule beans or day remarks in SparseArrays, with
 * that month's key string.
 */
package com.fenvelin.old.fragment;

import android.util.SparseArray;

import com.fenvelin.old.beans.DayRemarks;
import com.fenvelin.old.beans.ScheduleInfoBean;

public interface DataObserver {
	/**
	 * 获取到了新的数据，或者是从缓存中获取数据的时候
	 * @param yearMonth
	 * @param fromCache
	 */
	void update(String yearMonth, SparseArray<ScheduleInfoBean> fromCache);
	
	void updateRemark(String yearMonth, SparseArray<DayRemarks> fromCache);
}
