/*
 * Describes one benefit entry: a cost, a benefit amount, a minimum order value, a cap and a
 * multiple flag, plus a status id and message. The class is Serializable, so instances can pass
 * through Java serialization. Its fields have package access, so code in the same package can read
 * them without the accessors. No method here applies MinOrderValue or MaxBenefitAmount, since they
 * are stored values only.
 */
package com.fenvaro.bueno.model;

import java.io.Serializable;

public class Package implements Serializable{
	
	int BenefitID,BenefitDID,StatusId;
	double Cost,BenefitAmount,MinOrderValue,MaxBenefitAmount;
	/**
	 * This is false when never set, and its getter is named isInMultipleof.
	 */
	boolean InMultipleof;
	String Name,StatusMessage;
	public int getBenefitID() {
		return BenefitID;
	}
	public void setBenefitID(int benefitID) {
		BenefitID = benefitID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public double getCost() {
		return Cost;
	}
	public void setCost(double cost) {
		Cost = cost;
	}
	public double getMinOrderValue() {
		return MinOrderValue;
	}
	public void setMinOrderValue(double minOrderValue) {
		MinOrderValue = minOrderValue;
	}
	public double getBenefitAmount() {
		return BenefitAmount;
	}
	public void setBenefitAmount(double benefitAmount) {
		BenefitAmount = benefitAmount;
	}
	public boolean isInMultipleof() {
		return InMultipleof;
	}
	public void setInMultipleof(boolean inMultipleof) {
		InMultipleof = inMultipleof;
	}
	public double getMaxBenefitAmount() {
		return MaxBenefitAmount;
	}
	public void setMaxBenefitAmount(double maxBenefitAmount) {
		MaxBenefitAmount = maxBenefitAmount;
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
	public int getBenefitDID() {
		return BenefitDID;
	}
	public void setBenefitDID(int benefitDID) {
		BenefitDID = benefitDID;
	}
	
	

}
