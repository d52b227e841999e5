/*
 * Sums up referral activity with a status code, a message, three discount amounts and the list of
 * Reffrals entries behind them. The amounts are stored as set, and nothing here totals the list
 * into them.
 */
package com.fenvaro.bueno.model;

import java.util.List;

public class ReferralHistory {
	private int Status;
	private String Message;
	private double AmountAvailed,PendingDiscount,ActiveDiscount;
	/**
	 * The setter keeps the caller's list reference and the getter hands back that same reference,
	 * so a change made through either is seen by both. The list is null until set.
	 */
	private List<Reffrals> objreferals;
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public double getAmountAvailed() {
		return AmountAvailed;
	}
	public void setAmountAvailed(double amountAvailed) {
		AmountAvailed = amountAvailed;
	}
	public double getPendingDiscount() {
		return PendingDiscount;
	}
	public void setPendingDiscount(double pendingDiscount) {
		PendingDiscount = pendingDiscount;
	}
	public double getActiveDiscount() {
		return ActiveDiscount;
	}
	public void setActiveDiscount(double activeDiscount) {
		ActiveDiscount = activeDiscount;
	}
	public List<Reffrals> getObjreferals() {
		return objreferals;
	}
	public void setObjreferals(List<Reffrals> objreferals) {
		this.objreferals = objreferals;
	}
	
	
}
