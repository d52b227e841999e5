/*
 * Records one past booking: its ID, laundry bill, delivery and pickup date-times and who delivered
 * it. All five values are strings set together by the constructor and replaceable one by one
 * through setters.
 */
package com.fenvaro.bueno.model;

public class HistoryModel {

	private String booking_id;
	private String laundry_bill;
	private String delivery_dateTime;
	private String pickup_dateTime;
	private String delivered_by;
	
	/**
	 * Argument order is ID, bill, delivery time, pickup time, deliverer; since all are strings,
	 * swapping two still compiles, so match the order carefully.
	 */
	public HistoryModel(String booking_id, String laundry_bill,
			String delivery_dateTime, String pickup_dateTime, String delivered_by) {
		super();
		this.booking_id = booking_id;
		this.laundry_bill = laundry_bill;
		this.delivery_dateTime = delivery_dateTime;
		this.pickup_dateTime = pickup_dateTime;
		this.delivered_by = delivered_by;
	}
	
	public String getBooking_id() {
		return booking_id;
	}
	public void setBooking_id(String booking_id) {
		this.booking_id = booking_id;
	}
	public String getLaundry_bill() {
		return laundry_bill;
	}
	public void setLaundry_bill(String laundry_bill) {
		this.laundry_bill = laundry_bill;
	}
	public String getDelivery_dateTime() {
		return delivery_dateTime;
	}
	public void setDelivery_dateTime(String delivery_dateTime) {
		this.delivery_dateTime = delivery_dateTime;
	}
	public String getPickup_dateTime() {
		return pickup_dateTime;
	}
	public void setPickup_dateTime(String pickup_dateTime) {
		this.pickup_dateTime = pickup_dateTime;
	}
	public String getDelivered_by() {
		return delivered_by;
	}
	public void setDelivered_by(String delivered_by) {
		this.delivered_by = delivered_by;
	}
	
}
