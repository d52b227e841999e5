/*
 * Declares an asynchronous GET to /Registration/referalsummary that sends a user id and returns
 * one ReferralHistoryModel rather than a list.
 */
package com.fenvaro.bueno.interfaces;

import com.fenvaro.bueno.model.ReferralHistoryModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ReferalHistoryInterface {
    @GET("/Registration/referalsummary")
    void getReferralHistory(@Query("Userid") String sUserId,
                            Callback<ReferralHistoryModel> response);
}
