/*
 * Holds four strings, one for each stage its fields name, and each is stored and returned
 * unchanged by its accessors. No order between the stages is enforced, so any field may be set
 * alone while the rest stay null.
 */
package com.fenvaro.bueno.model;

public class OrderStatus {

	private String PickUp,Washing,Delivery,Payment;

	public String getPayment() {
		return Payment;
	}

	public void setPayment(String payment) {
		Payment = payment;
	}

	public String getPickUp() {
		return PickUp;
	}

	public void setPickUp(String pickUp) {
		PickUp = pickUp;
	}

	public String getWashing() {
		return Washing;
	}

	public void setWashing(String washing) {
		Washing = washing;
	}

	public String getDelivery() {
		return Delivery;
	}

	public void setDelivery(String delivery) {
		Delivery = delivery;
	}
	
}
