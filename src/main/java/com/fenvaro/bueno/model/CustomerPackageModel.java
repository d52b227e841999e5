/*
 * Describes a customer's package with cost, validity dates, discount, order and balance values and
 * a status message. The constructor sets all nine fields at once, and the getters and setters read
 * or replace each one; as the class implements Serializable, any new field should be serializable
 * too.
 */
package com.fenvaro.bueno.model;

import java.io.Serializable;

public class CustomerPackageModel implements Serializable {
	/**
	 * Fields have no access modifier, so other classes in this package can read and write them
	 * without the accessors.
	 */
	int customerid;
	String PackageName;
	/**
	 * Cost, Discount, OrderValue and BalanceValue are ints, so fractional amounts cannot be held.
	 */
	int Cost;
	/**
	 * Dates are plain strings and are never parsed or checked here.
	 */
	String startDate;
	String enddate;
	int Discount;
	int OrderValue;
	int BalanceValue;
	String statusmessage;

	public CustomerPackageModel(int customerid, String packageName, int cost,
			String startDate, String enddate, int discount, int orderValue,
			int balanceValue, String statusmessage) {
		super();
		this.customerid = customerid;
		PackageName = packageName;
		Cost = cost;
		this.startDate = startDate;
		this.enddate = enddate;
		Discount = discount;
		OrderValue = orderValue;
		BalanceValue = balanceValue;
		this.statusmessage = statusmessage;
	}

	public int getCustomerid() {
		return customerid;
	}

	public void setCustomerid(int customerid) {
		this.customerid = customerid;
	}

	public String getPackageName() {
		return PackageName;
	}

	public void setPackageName(String packageName) {
		PackageName = packageName;
	}

	public int getCost() {
		return Cost;
	}

	public void setCost(int cost) {
		Cost = cost;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public int getDiscount() {
		return Discount;
	}

	public void setDiscount(int discount) {
		Discount = discount;
	}

	public int getOrderValue() {
		return OrderValue;
	}

	public void setOrderValue(int orderValue) {
		OrderValue = orderValue;
	}

	public int getBalanceValue() {
		return BalanceValue;
	}

	public void setBalanceValue(int balanceValue) {
		BalanceValue = balanceValue;
	}

	public String getStatusmessage() {
		return statusmessage;
	}

	public void setStatusmessage(String statusmessage) {
		this.statusmessage = statusmessage;
	}

}
