/*
 * Holds one booking's order number, amounts, dates, status, store name and customer ID. The
 * constructor takes sixteen values and fills most fields, while LoyalityDiscount, OtherAdjustment,
 * DueDate and isSelected are left at 0.0 or null for their setters to fill later. Every field is a
 * string, double or int, which keeps instances serializable as the class implements Serializable.
 */
package com.fenvaro.bueno.model;

import java.io.Serializable;

public class CurrentBookings implements Serializable {

	private String OrderNumber;
	private double AmountPaid;
	private double BalanceAmount;
	private String Description;
	private String StatusMessage;
	private int StatusId;
	private String Storename;
	public double getLoyalityDiscount() {
		return LoyalityDiscount;
	}

	public void setLoyalityDiscount(double loyalityDiscount) {
		LoyalityDiscount = loyalityDiscount;
	}

	private String Deliverydate;
	/**
	 * Not set by the constructor; it stays 0.0 until setLoyalityDiscount is called.
	 */
	private double LoyalityDiscount;
	/**
	 * Values are stored as given, without checks, so null strings or negative amounts pass through
	 * unchanged.
	 */
	public CurrentBookings(String orderNumber, 
			String pickupDate, double amountPaid,
			double balanceAmount, String description, String statusMessage,
			int statusId, String pickUpAddress, String timeslot, String orderDate, double total_Gross,
			double taxAmount, double gross, double discount, int itemCount, String customerId) {
		super();
		OrderNumber = orderNumber;
		OrderDate = pickupDate;
		AmountPaid = amountPaid;
		BalanceAmount = balanceAmount;
		Description = description;
		StatusMessage = statusMessage;
		StatusId = statusId;
		// The pickUpAddress argument is stored as Storename and timeslot as Deliverydate, so
		// getStorename and getDeliverydate return those values.
		Storename = pickUpAddress;
		Deliverydate = timeslot;
		OrderDate=orderDate;
		Total_Gross=total_Gross;
		TaxAmount=taxAmount;
		Gross=gross;
		Discount=discount;
		ItemCount=itemCount;
		CustomerId = customerId;
	}

	public double getOtherAdjustment() {
		return OtherAdjustment;
	}

	public void setOtherAdjustment(double otherAdjustment) {
		OtherAdjustment = otherAdjustment;
	}

	/**
	 * Like DueDate, this field is filled only by its setter and reads 0.0 on a freshly built
	 * booking.
	 */
	private double OtherAdjustment;

	public String getDueDate() {
		return DueDate;
	}

	public void setDueDate(String dueDate) {
		DueDate = dueDate;
	}

	private String DueDate;
	/**
	 * Kept as a string rather than a boolean; it starts null because no constructor argument sets
	 * it.
	 */
	private String isSelected;

	public String getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Held as a string here, while CustomerPackageModel keeps its customer ID as an int, so
	 * compare with care across the two.
	 */
	private String CustomerId;

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	/**
	 * The four money totals and ItemCount come straight from constructor arguments; no value here
	 * is derived from another, so the class never recomputes totals.
	 */
	private double Total_Gross;
	private double TaxAmount;
	private double Gross;
	private double Discount;
	private int ItemCount;

	private String OrderDate;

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

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	public String getDeliverydate() {
		return Deliverydate;
	}

	public void setDeliverydate(String deliverydate) {
		Deliverydate = deliverydate;
	}

	public String getOrderNumber() {
		return OrderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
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

	public String getStorename() {
		return Storename;
	}

	public void setStorename(String storename) {
		Storename = storename;
	}

}
