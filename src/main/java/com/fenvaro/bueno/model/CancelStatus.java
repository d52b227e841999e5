/*
 * Pairs a status message with a numeric status ID; the constructor sets both together and each
 * setter can later replace one alone.
 */
package com.fenvaro.bueno.model;

public class CancelStatus {
	private String StatusMessage;
	private int StatusID;

	public CancelStatus(String statusMessage, int statusID) {
		super();
		StatusMessage = statusMessage;
		StatusID = statusID;
	}

	public String getStatusMessage() {
		return StatusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		StatusMessage = statusMessage;
	}

	public int getStatusID() {
		return StatusID;
	}

	public void setStatusID(int statusID) {
		StatusID = statusID;
	}

}
