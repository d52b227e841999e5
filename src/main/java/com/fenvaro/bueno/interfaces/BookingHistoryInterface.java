/*
 * Retrofit declaration of one asynchronous GET to /Booking/Booking; it sends the user id as UserId
 * and hands a MyBookings result to the callback.
 */
package com.fenvaro.bueno.interfaces;

import com.fenvaro.bueno.model.MyBookings;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface BookingHistoryInterface {

    @GET("/Booking/Booking")
    public void getBookingsData(@Query("UserId") String sUserId,
                                Callback<MyBookings> callback);
}
