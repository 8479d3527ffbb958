/*
 * Holds a status code and message. isOk is true only for state 000000, and because both fields
 * start as empty strings, a default instance is not ok.
 */
package com.fenvelin.old.views.result;

public class ViewResult {
	private String message = "";
	private String state = "";

	public ViewResult() {
	}

	/**
	 * Sets state 000001, the code that ViewState registers as BUSINUSS_EXCEPTION.
	 */
	public ViewResult(String msg) {
		this("000001", msg);
	}

	public ViewResult(String error, String msg) {
		state(error, msg);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isOk() {
		return "000000".equals(state);
	}

	public void state(String error, String msg) {
		setState(error);
		setMessage(msg);
	}

	/**
	 * Looks up the state string in EnumUtil and falls back to OTHER when no constant is
	 * registered, so an empty state yields OTHER.
	 */
	public ViewState state2Enum() {
		// ViewState registers its codes with EnumUtil when it is initialized
		ViewState.values();
		ViewState value = (ViewState) EnumUtil.get(state);
		if (value == null) {
			value = ViewState.OTHER;
		}
		return value;
	}

}
