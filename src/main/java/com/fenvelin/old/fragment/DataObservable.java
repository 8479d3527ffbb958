package com.fenvelin.old.fragment;

import android.util.SparseArray;

import com.fenvelin.old.beans.DayRemarks;
import com.fenvelin.old.beans.RemarkBean;
import com.fenvelin.old.beans.ScheduleInfoBean;

/**
 * Shared schedule and remark store that notifies registered observers. Months are identified by a
 * yearMonth string.
 */
public interface DataObservable {
	/**
	 * 清除所有数据
	 */
	void clearData();
	
	/**
	 * 添加数据观察者
	 * @param observer
	 */
	void addObserver(DataObserver observer);
	
	/**
	 * 从缓存中获取数据
	 * @param time 需要的日期
	 * @return 获取的数据
	 */
	SparseArray<ScheduleInfoBean> getDataFromCache(long time);

	/**
	 * 将指定日期设置为假期
	 * @param day
	 */
	void setVocationDay(long day);

	/**
	 * 将指定日期设置为工作日
	 * @param day
	 */
	void setWorkDay(long day);
	
	
	/**
	 * 通知观察者更新
	 * @param yearMonth 需要更新的日期
	 * @param fromCache 查询结果
	 */
	void notifiObserver(String yearMonth, SparseArray<ScheduleInfoBean> fromCache);
	/**
	 * 删除指定观察者
	 * @param observer
	 */
	void removeObserver(DataObserver observer);
	
	/**
	 * 清除所有备注
	 */
	void clearRemark();
	
	/**
	 * Returns the remarks for the month that contains the given time.
	 */
	SparseArray<DayRemarks> getRemarks(long timeInMillis);

	void deleteRemark(RemarkBean remark);
	
	void addRemark(RemarkBean remark);
	
	/**
	 * 通知观察者更新备注
	 * @param yearMonth 需要更新的日期
	 * @param dataFromCache 查询结果
	 */
	void notifiRemark(String yearMonth, SparseArray<DayRemarks> dataFromCache);
}
