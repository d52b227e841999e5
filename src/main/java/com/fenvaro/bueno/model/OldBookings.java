/*
 * Holds one past booking as a plain record of strings, ints and doubles, filled and read through
 * paired getters and setters with nothing between them. Every setter stores its argument as given
 * and every getter returns the stored value. Nothing here checks ranges, rounds money or links one
 * amount to another. Dates and times are kept as String, so their format is whatever the caller
 * sets. Unset String fields stay null and unset numbers stay zero, and a reader cannot tell an
 * unset amount from a real zero.
 */
package com.fenvaro.bueno.model;

public class OldBookings {

	/**
	 * Ten String fields are declared in one statement, and each is null until its setter runs.
	 */
	private  String CustomerId,OrderNumber,Description,StatusMessage,
	OrderDate,DeliveryDate,DeliveryTime,DeliveryAddress,DueDate,Storename;
	/**
	 * These counts and the status code start at 0 when never set.
	 */
	private int StatusId,BalanceItem,ItemCount;
	/**
	 * Money is held as double, so sums built from these values can carry binary rounding, for
	 * example 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double TaxAmount,AmountPaid,BalanceAmount,Gross,Discount,OtherAdjustment,LoyalityDiscount;
	/**
	 * This is kept apart from Gross, and no code here links the two values, so each must be set on
	 * its own.
	 */
	private double Total_Gross;

	public double getLoyalityDiscount() {
		return LoyalityDiscount;
	}
	public void setLoyalityDiscount(double loyalityDiscount) {
		LoyalityDiscount = loyalityDiscount;
	}
	public String getDueDate() {
		return DueDate;
	}
	public void setDueDate(String dueDate) {
		DueDate = dueDate;
	}
	public int getBalanceItem() {
		return BalanceItem;
	}
	public void setBalanceItem(int balanceItem) {
		BalanceItem = balanceItem;
	}
	public double getOtherAdjustment() {
		return OtherAdjustment;
	}
	public void setOtherAdjustment(double otherAdjustment) {
		OtherAdjustment = otherAdjustment;
	}
	public String getCustomerId() {
		return CustomerId;
	}
	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}
	public String getOrderNumber() {
		return OrderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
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

	public String getOrderDate() {
		return OrderDate;
	}
	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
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
	/**
	 * This returns Total_Gross, not Gross, and the two getters are independent of each other.
	 */
	public double getTotal_Gross() {
		return Total_Gross;
	}
	public void setTotal_Gross(double total_Gross) {
		Total_Gross = total_Gross;
	}
	public double getTaxAmount() {
		return TaxAmount;
	}
	public void setTaxAmount(double taxAmount) {
		TaxAmount = taxAmount;
	}
	public double getGross() {
		return Gross;
	}
	public void setGross(double gross) {
		Gross = gross;
	}
	public double getDiscount() {
		return Discount;
	}
	public void setDiscount(double discount) {
		Discount = discount;
	}
	public int getItemCount() {
		return ItemCount;
	}
	public void setItemCount(int itemCount) {
		ItemCount = itemCount;
	}
	public String getDeliveryDate() {
		return DeliveryDate;
	}
	public void setDeliveryDate(String deliveryDate) {
		DeliveryDate = deliveryDate;
	}
	public String getDeliveryTime() {
		return DeliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		DeliveryTime = deliveryTime;
	}
	public String getDeliveryAddress() {
		return DeliveryAddress;
	}
	public void setDeliveryAddress(String deliveryAddress) {
		DeliveryAddress = deliveryAddress;
	}
	public String getStorename() {
		return Storename;
	}
	public void setStorename(String storename) {
		Storename = storename;
	}
	

}
