/*
 * Carries the result of a registration: an id, a mobile number, and a status id with its message.
 * The fields are package-private and start at 0 or null, and nothing here checks the status before
 * the id is read.
 */
package com.fenvaro.bueno.model;

public class RegisterIdReturn {

	int RegistrationID,  StatusId;
	String MobileNo, StatusMessage;
	
	public int getRegistrationID() {
		return RegistrationID;
	}
	public void setRegistrationID(int registrationID) {
		RegistrationID = registrationID;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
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
