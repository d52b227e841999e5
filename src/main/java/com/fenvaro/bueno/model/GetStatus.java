/*
 * Holds a status ID and message in package-private fields, settable directly within the package or
 * through the setters.
 */
package com.fenvaro.bueno.model;

public class GetStatus {

	int StatusId;
	String StatusMessage;

	public int getStatusId() {
		return StatusId;
	}

	public void setStatusId(int statusId) {
		StatusId = statusId;
	}

	public String getStatusMessage() {
		return StatusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		StatusMessage = statusMessage;
	}

}
