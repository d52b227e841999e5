/*
 * Groups a wear type with a ListOfClothes value and a status id and message, all set by the
 * constructor and replaceable by setters. The status id here is a String rather than an int, so
 * checks against it must use string equality.
 */
package com.fenvaro.bueno.model;

public class PriceList {
	private String WearType;
	/**
	 * This field is package-private, so code in the same package can reach it directly. The getter
	 * returns the same reference rather than a copy.
	 */
	ListOfClothes listOfClothes;
	private String statusId,statusMessage;
	
	
	public PriceList(String wearType, ListOfClothes listOfClothes,
			String statusId, String statusMessage) {
		
		WearType = wearType;
		this.listOfClothes = listOfClothes;
		this.statusId = statusId;
		this.statusMessage = statusMessage;
	}
	public String getWearType() {
		return WearType;
	}
	public void setWearType(String wearType) {
		WearType = wearType;
	}
	public ListOfClothes getListOfClothes() {
		return listOfClothes;
	}
	public void setListOfClothes(ListOfClothes listOfClothes) {
		this.listOfClothes = listOfClothes;
	}
	public String getStatusId() {
		return statusId;
	}
	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}
	public String getStatusMessage() {
		return statusMessage;
	}
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	
	
}
