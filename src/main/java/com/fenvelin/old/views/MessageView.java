package com.fenvelin.old.views;

import com.fenvelin.old.beans.MessageBean;
import com.fenvelin.old.beans.MessageType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display form of a message: its content, its time as text and its type.
 */
public class MessageView extends BaseView<MessageBean> {

	/**
	 * Not thread-safe; views are built on the main thread.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);

	private final String content;
	private final String date;
	private final MessageType type;

	public MessageView(MessageBean bean) {
		super(bean);
		// A null content becomes "", so the text can be shown without a check.
		content = bean.getContent() == null ? "" : bean.getContent();
		// Formatted once, here, in the device's default time zone. A later change to the time zone
		// does not reformat it.
		date = dateFormat.format(new Date(bean.getCtime()));
		type = bean.getType();
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public MessageType getType() {
		return type;
	}
}
