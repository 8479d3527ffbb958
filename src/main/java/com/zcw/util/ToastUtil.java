/*
 * Holds one shared, empty, short-duration Toast built by the first init call; later init calls
 * keep it, and getToast returns null before init.
 */
package com.zcw.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * Toast对象管理器：全局共用一个Toast实例
 * 
 */
public final class ToastUtil {

	static Toast toastInstance;

	@SuppressLint("ShowToast")
	public static void init(Context context) {
		if (toastInstance == null) {
			// 构造一个内容为空的toast
			toastInstance = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
	}

	public static Toast getToast() {
		return toastInstance;
	}
}
