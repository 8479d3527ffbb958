/*
 * Base for receivers of a login event. sendbroadcast packs the user id, token and worker id as
 * string extras; onReceive reads them back and hands them to the subclass's typed onReceive.
 */
package com.fenvelin.worker.recevier;

import android.content.Context;
import android.content.Intent;

import fenvelin.toolkit.BaseReceiver;

@Deprecated
public abstract class LoginRecevier extends BaseReceiver{

	static final String action = "com.fenvelin.worker.recevier.login";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any missing extra arrives as null and is passed through unchecked.
		String userId = intent.getStringExtra("userId");
		String token = intent.getStringExtra("token");
		String workerId = intent.getStringExtra("workerId");
		onReceive(context, userId, token, workerId);
	}

	protected String getAction() {
		return action;
	}
	
	/**
	 * call some service for user logining
	 * @param context
	 * @param userId
	 * @param token
	 * @param workerId
	 */
	protected abstract void onReceive(Context context, String userId, String token, String workerId);

	public static void sendbroadcast(Context context, String userId, String token, String workerId) {
		Intent intent = new Intent(action);
		// Limits delivery to this app's own receivers, which keeps the token inside the package.
		intent.setPackage(context.getPackageName());
		intent.putExtra("userId", userId);
		intent.putExtra("token", token);
		intent.putExtra("workerId", workerId);
		context.sendBroadcast(intent);
	}
	
}
