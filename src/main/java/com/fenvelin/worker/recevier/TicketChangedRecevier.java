/*
 * Base for receivers of a ticket-changed count: broadcast sends an int under "changed", and
 * onReceive passes it to the subclass's typed onReceive.
 */
package com.fenvelin.worker.recevier;

import android.content.Context;
import android.content.Intent;

import fenvelin.toolkit.BaseReceiver;

public abstract class TicketChangedRecevier extends BaseReceiver {

	public static final String action = "com.fenvelin.worker.recevier.ticketchanged";

	protected String getAction() {
		return action;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		int changed = intent.getIntExtra("changed", 0);
		onReceive(context, changed);
	}

	public static void broadcast(Context context, int changed) {
		Intent intent = new Intent(action);
		intent.putExtra("changed", changed);
		context.sendBroadcast(intent);
	}

	public abstract void onReceive(Context context, int changed);

}
