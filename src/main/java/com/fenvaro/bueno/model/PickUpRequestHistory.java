/*
 * Records one pickup request for a history list: its id, status, dates, time, count, remarks,
 * service name and status text. The constructor fills every field at once, and the setters can
 * replace any of them afterwards. No no-argument constructor is declared, so an instance must be
 * built with all ten values.
 */
package com.fenvaro.bueno.model;

public class PickUpRequestHistory {
	
	private int PickupID,StatusId;
	/**
	 * NoOfCloths is a String, so the count arrives as text and is not parsed here. Status and
	 * StatusMessage are separate fields with no link between them.
	 */
	private String CreatedDate,PickupDate,NoOfCloths,Remarks,serviceName,CreatedTime,StatusMessage,Status;
	
	/**
	 * The arguments come in a fixed order that differs from the field order, with statusId ninth
	 * and status tenth. Because most arguments are Strings, swapping two of them still compiles
	 * but stores the values in the wrong fields.
	 */
	public PickUpRequestHistory(int pickupID, String createdDate,
			String pickupDate, String noOfCloths, String remarks,
			String serviceName, String createdTime, String statusMessage,
			int statusId,String status) {
		PickupID = pickupID;
		CreatedDate = createdDate;
		PickupDate = pickupDate;
		NoOfCloths = noOfCloths;
		Remarks = remarks;
		// The this. prefix is needed because the parameter has the same name as the field
		// serviceName. The other assignments need none, since their parameters differ from the
		// fields in case.
		this.serviceName = serviceName;
		CreatedTime = createdTime;
		StatusMessage = statusMessage;
		StatusId = statusId;
		this.Status = status;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public int getPickupID() {
		return PickupID;
	}

	public void setPickupID(int pickupID) {
		PickupID = pickupID;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getPickupDate() {
		return PickupDate;
	}

	public void setPickupDate(String pickupDate) {
		PickupDate = pickupDate;
	}

	public String getNoOfCloths() {
		return NoOfCloths;
	}

	public void setNoOfCloths(String noOfCloths) {
		NoOfCloths = noOfCloths;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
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
