package com.fenvelin.old.beans;

/**
 * One message as msg/orders/get.do and msg/system/get.do return it. relateId is the order an
 * order message is about; ctime is epoch milliseconds.
 */
public class MessageBean {

	private String id;
	private String relateId;
	private String content;
	/**
	 * Epoch milliseconds. MessageView shows it as yyyy-MM-dd HH:mm in the device's time zone.
	 */
	private long ctime;
	private MessageType type;

	public String getId() {
		return id;
	}

	public String getRelateId() {
		return relateId;
	}

	public String getContent() {
		return content;
	}

	public long getCtime() {
		return ctime;
	}

	public MessageType getType() {
		return type;
	}
}
