/*
 * Carries a transaction ID, status message and status ID; with only the implicit constructor, the
 * IDs start at 0 and the message at null until their setters run.
 */
package com.fenvaro.bueno.model;

public class Benefit {

	private int TransactionID;
	private String StatusMessage;
	private int StatusId;
	
	public int getTransactionID() {
		return TransactionID;
	}
	public void setTransactionID(int transactionID) {
		TransactionID = transactionID;
	}
	public String getStatusMessage() {
		return StatusMessage;
	}
	public void setStatusMessage(String statusMessage) {
		StatusMessage = statusMessage;
	}
	public int getStatusId() {
		return StatusId;
	}
	public void setStatusId(int statusId) {
		StatusId = statusId;
	}
	
	
	
}
