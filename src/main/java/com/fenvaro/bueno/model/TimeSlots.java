/*
 * Represents one selectable time slot, with a pickup id and a time string from the constructor and
 * a status id and message set later through setters. StatusId stays 0 and StatusMessage stays null
 * until they are set.
 */
package com.fenvaro.bueno.model;

import java.io.Serializable;

public class TimeSlots implements Serializable{

	private String Time;
	private int PickupId,StatusId;
	private String StatusMessage;
	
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

	/**
	 * No no-argument constructor is declared, so each instance needs a pickup id and a time.
	 */
	public TimeSlots(int pickupId, String time) {
		super();
		PickupId = pickupId;
		Time = time;
	}

	public int getPickupId() {
		return PickupId;
	}

	public void setPickupId(int pickupId) {
		PickupId = pickupId;
	}

	

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}
	
}
