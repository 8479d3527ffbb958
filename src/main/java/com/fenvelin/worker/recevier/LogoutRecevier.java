/*
 * Base for receivers of a logout event. They register themselves on the logout action; the static
 * helpers send that broadcast and optionally show a login-expired toast.
 */
package com.fenvelin.worker.recevier;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import fenvelin.toolkit.BaseReceiver;

@Deprecated
public abstract class LogoutRecevier extends BaseReceiver {

	static final String action = "com.fenvelin.worker.recevier.logout";

	@Override
	public void regist(Context context) {
		// Registers only for this action; unregist must be called on the same instance and
		// context.
		context.registerReceiver(this, new IntentFilter(action));
	}

	@Override
	public void unregist(Context context) {
		context.unregisterReceiver(this);
	}

	public String getAction() {
		return action;
	}

	public static void broadcast(Context context) {
		broadcast(context, true);
	}
	
	public static void broadcast(Context context, boolean notify) {
		context.sendBroadcast(new Intent(action));
		if(notify) {
			Toast.makeText(context, "登录已失效，请重新登录", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Only an exact match of this code string triggers logout; null or any other code does
	 * nothing.
	 */
	public static void handle(Context context, String errorCode) {
		if("100000".equals(errorCode)) {
			broadcast(context);
		}
	}
	
}
