/*
 * Declares an asynchronous GET to /registration/DiscountHistory that sends the user id under the
 * query name Userid and returns a list of DiscountHistory.
 */
package com.fenvaro.bueno.interfaces;

import com.fenvaro.bueno.model.DiscountHistory;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface DiscountHistoryInterface {
    @GET("/registration/DiscountHistory")
    void getDiscountHistory(@Query("Userid") String UserID,
                            Callback<List<DiscountHistory>> response);
}
