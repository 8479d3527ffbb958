/*
 * Base for receivers that react to a changed Comment. broadcast packs the Comment as a parcelable
 * extra, and onReceive unpacks it and hands it to the subclass's typed onReceive.
 */
package com.fenvelin.worker.recevier;

import android.content.Context;
import android.content.Intent;

import com.fenvelin.worker.data.bean.Comment;

import fenvelin.toolkit.BaseReceiver;

public abstract class CommentChangedRecevier extends BaseReceiver {

	public static final String action = "com.fenvelin.worker.recevier.commentchanged";

	protected String getAction() {
		return action;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The key must match the one used in broadcast; when the extra is absent, null is passed
		// on.
		Comment comment = intent.getParcelableExtra("Comment");
		onReceive(context, comment);
	}

	public static void broadcast(Context context, Comment comment) {
		Intent intent = new Intent(action);
		intent.putExtra("Comment", comment);
		context.sendBroadcast(intent);
	}

	/**
	 * implements to understand message
	 * @param context
	 * @param comment
	 */
	public abstract void onReceive(Context context, Comment comment);

}
