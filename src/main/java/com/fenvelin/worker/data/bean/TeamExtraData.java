/*
 * Serializable pair of a wedding date and a wedding id, both held as strings and exposed through
 * plain getters and setters.
 */
package com.fenvelin.worker.data.bean;

import java.io.Serializable;

public class TeamExtraData implements Serializable{

	private String wedDate;
	private String weddingId;

	public String getWedDate() {
		return wedDate;
	}

	public void setWedDate(String wedDate) {
		this.wedDate = wedDate;
	}

	public String getWeddingId() {
		return weddingId;
	}

	public void setWeddingId(String weddingId) {
		this.weddingId = weddingId;
	}

}
