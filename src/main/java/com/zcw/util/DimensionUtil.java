package com.zcw.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp、sp、pt 转换为 px 的工具类
 * 
 */
public class DimensionUtil {

	/**
	 * 根据类型将非像素单位转换为像素单位
	 * 
	 * @param unit
	 *            指定的非像素单位类型
	 * @param value
	 *            相应非像素单位的值
	 * @return 像素值浮点数形式 这里是使用当前手机系统的尺寸密度标准
	 */
	public static float getDimension(int unit, float value) {
		// Uses system display metrics, not a specific context, so app-level density overrides are
		// not applied.
		Resources r = Resources.getSystem(); // 获取系统资源
		return TypedValue.applyDimension(unit, value, r.getDisplayMetrics());
	}

	/**
	 * 从sp单位转换为px单位
	 * 
	 * @param value
	 *            要转换的值
	 * @return
	 */
	public static float sp2px(float value) {
		return getDimension(TypedValue.COMPLEX_UNIT_SP, value);
	}

	/**
	 * 从dip单位转换为px单位
	 * 
	 * @param value
	 *            要转换的值
	 * @return
	 */
	public static float dip2px(float value) {
		return getDimension(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	/**
	 * 从pt单位转换为px单位
	 * 
	 * @param value
	 *            要转换的值
	 * @return
	 */
	public static float pt2px(float value) {
		return getDimension(TypedValue.COMPLEX_UNIT_PT, value);
	}
}
