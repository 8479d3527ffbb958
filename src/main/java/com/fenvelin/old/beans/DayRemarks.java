/*
 * Groups RemarkBean records under a single long day value.
 */
package com.fenvelin.old.beans;

import java.util.List;

/**
 * 每日订单备注列表 
 *
 */
public class DayRemarks {
	public long day;
	public List<RemarkBean> list;
}
