/*
 * Pairs an integer code with a Picture payload, exposed through plain getters and setters.
 */
package com.fenvelin.worker.data.bean;

public class PictureResult {

	int code;
	Picture content;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public Picture getContent() {
		return content;
	}
	public void setContent(Picture content) {
		this.content = content;
	}
	
	
}
