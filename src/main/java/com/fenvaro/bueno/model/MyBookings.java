/*
 * Pairs current bookings with past bookings, as CurrentBookings and OldBookings lists
 * respectively.
 */
package com.fenvaro.bueno.model;

import java.util.ArrayList;

public class MyBookings {

	ArrayList<CurrentBookings> CurrentBookingobj;
	ArrayList<OldBookings> PastBookingobj;

	/**
	 * Stores both lists as given; either may be null, and later changes to the passed lists show
	 * through the getters.
	 */
	public MyBookings(ArrayList<CurrentBookings> currentBookingobj,
			ArrayList<OldBookings> pastBookingobj) {
		super();
		CurrentBookingobj = currentBookingobj;
		PastBookingobj = pastBookingobj;
	}

	public ArrayList<CurrentBookings> getCurrentBookingobj() {
		return CurrentBookingobj;
	}

	public void setCurrentBookingobj(
			ArrayList<CurrentBookings> currentBookingobj) {
		CurrentBookingobj = currentBookingobj;
	}

	public ArrayList<OldBookings> getPastBookingobj() {
		return PastBookingobj;
	}

	public void setPastBookingobj(ArrayList<OldBookings> pastBookingobj) {
		PastBookingobj = pastBookingobj;
	}

}
