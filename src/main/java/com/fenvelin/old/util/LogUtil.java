/*
 * Writes a message to the Android log at error level under the fixed tag "tag".
 */
package com.fenvelin.old.util;

import android.util.Log;

public class LogUtil {
	public static void e(String msg){
		Log.e("tag",msg);
	}
}
