/*
 * Groups the pickup endpoints as asynchronous Retrofit GET calls: time slots for a store and date,
 * a user's pickup history, submitting and cancelling a request, and combined slot and service
 * data. Each result is delivered to the callback passed as the last argument.
 */
package com.fenvaro.bueno.interfaces;

import com.fenvaro.bueno.model.CancelStatus;
import com.fenvaro.bueno.model.PickUpInsertStatus;
import com.fenvaro.bueno.model.PickUpRequestHistory;
import com.fenvaro.bueno.model.TimeSlotAndServices;
import com.fenvaro.bueno.model.TimeSlots;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface PickUpRequestInterface {
    /**
     * The date is a plain String, so its format is whatever the caller passes.
     */
    @GET("/PickUp/DayWiseTime")
    void getTimeSlots(@Query("StoreId") String StoreId,
                      @Query("Date") String Date,
                      Callback<List<TimeSlots>> response);

    @GET("/PickUp/PickUpHistory")
    void getHistory(@Query("Userid") String Userid,
                    Callback<List<PickUpRequestHistory>> response);

    /**
     * Submits a request through GET: all thirteen values, including address text and coordinates
     * as Strings, are appended to the URL as query parameters.
     */
    @GET("/PickUp/PickUpRequest")
    void insertRequest(@Query("Userid") String Userid,
                       @Query("StoreId") String StoreId, @Query("PickupSlot") String PickupSlot,
                       @Query("PickupDate") String PickupDate, @Query("NoOfQuantity") String NoOfQuantity,
                       @Query("ItemDetails") String ItemDetails, @Query("Remark") String Remark,
                       @Query("Address") String Address,@Query("CityName") String CityName,
                       @Query("LocationName") String LocationName, @Query("Pincode") String Pincode,
                       @Query("Latitude") String Latitude, @Query("Longitude") String Longitude,
                       Callback<List<PickUpInsertStatus>> response);

    /**
     * The Java parameter names differ from the query names; the server receives UserId and
     * PickupId.
     */
    @GET("/PickUp/PickUpRequestCancel")
    void cancelRequest(@Query("UserId") String sUserID,
                       @Query("PickupId") String CancelPickupID,
                       Callback<List<CancelStatus>> response);

    /**
     * Here the user id is an int, while the other calls in this interface send ids as Strings; the
     * reply is a single TimeSlotAndServices rather than a list.
     */
    @GET("/PickUp/ItemServices")
    void storeData(@Query("Userid") int USerid,
                   Callback<TimeSlotAndServices> Response);
}
