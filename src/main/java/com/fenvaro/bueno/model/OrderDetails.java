/*
 * Carries one order's summary: a transaction id and date, a service list, a store, an item count
 * and three amounts, each through a plain getter and setter. BalanceAmount is not derived from
 * TotalAmount and AmountPaid. Each is stored as set, so a caller who wants them consistent must
 * set all three.
 */
package com.fenvaro.bueno.model;

public class OrderDetails {
	/**
	 * All these strings, including the transaction date, start null and are stored without any
	 * format check.
	 */
	private String OrderDate,StatusMessage,TXNID,TXNDate,ServiceList;
	private int StausId,StoreID,ItemCount;
	/**
	 * Each amount defaults to 0.0 when unset.
	 */
	private double TotalAmount,AmountPaid,BalanceAmount;
	public String getTXNID() {
		return TXNID;
	}
	public void setTXNID(String tXNID) {
		TXNID = tXNID;
	}
	public String getTXNDate() {
		return TXNDate;
	}
	public void setTXNDate(String tXNDate) {
		TXNDate = tXNDate;
	}
	public String getServiceList() {
		return ServiceList;
	}
	public void setServiceList(String serviceList) {
		ServiceList = serviceList;
	}
	public String getStatusMessage() {
		return StatusMessage;
	}
	public void setStatusMessage(String statusMessage) {
		StatusMessage = statusMessage;
	}
	public int getStausId() {
		return StausId;
	}
	public void setStausId(int stausId) {
		StausId = stausId;
	}
	public int getStoreID() {
		return StoreID;
	}
	public void setStoreID(int storeID) {
		StoreID = storeID;
	}
	public int getItemCount() {
		return ItemCount;
	}
	public void setItemCount(int itemCount) {
		ItemCount = itemCount;
	}
	public String getOrderDate() {
		return OrderDate;
	}
	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}
	public double getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}
	public double getAmountPaid() {
		return AmountPaid;
	}
	public void setAmountPaid(double amountPaid) {
		AmountPaid = amountPaid;
	}
	public double getBalanceAmount() {
		return BalanceAmount;
	}
	public void setBalanceAmount(double balanceAmount) {
		BalanceAmount = balanceAmount;
	}
}
