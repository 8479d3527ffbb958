/*
 * Base for receivers of changed user info. broadcast packs an Aggregate as a parcelable extra, and
 * onReceive unpacks it and hands it to the subclass's typed onReceive.
 */
package com.fenvelin.worker.recevier;

import android.content.Context;
import android.content.Intent;

import com.fenvelin.old.beans.Aggregate;

import fenvelin.toolkit.BaseReceiver;

@Deprecated
public abstract class UserInfoChangedRecevier extends BaseReceiver {

	public static final String action = "com.fenvelin.worker.recevier.infochanged";

	protected String getAction() {
		return action;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The key must match the one used in broadcast; when the extra is absent, null is passed
		// on.
		Aggregate sinfo = intent.getParcelableExtra("Aggregate");
		onReceive(context, sinfo);
	}

	public static void broadcast(Context context, Aggregate sinfo) {
		Intent intent = new Intent(action);
		intent.putExtra("Aggregate", sinfo);
		context.sendBroadcast(intent);
	}

	/**
	 * implements to understand message
	 * @param context
	 * @param sinfo
	 */
	public abstract void onReceive(Context context, Aggregate sinfo);

}
