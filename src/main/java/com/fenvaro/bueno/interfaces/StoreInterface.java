/*
 * Declares an asynchronous GET to /Booking/StoresForMapLocation that sends a user id and returns a
 * list of StoreModel entries.
 */
package com.fenvaro.bueno.interfaces;

import com.fenvaro.bueno.model.StoreModel;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface StoreInterface {
    @GET("/Booking/StoresForMapLocation")
    public void sendData(@Query("UserId") String UserId,
                         Callback<List<StoreModel>> callback);
}
