/*
 * Declares one asynchronous GET to /Wallet/SaveCustomerBenefits. The user id, benefit id and
 * payment response go as string query values and the transaction id goes as an int; the result
 * arrives as a list of Benefit.
 */
package com.fenvaro.bueno.interfaces;

import com.fenvaro.bueno.model.Benefit;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface CustomerBenifitInterface {

    @GET("/Wallet/SaveCustomerBenefits")
    public void saveCustomerBenefits(@Query("UserID") String UserID,
                                         @Query("BenefitDID") String BenefitDID,
                                         @Query("PaytmResponse") String PaytmResponse,
                                         @Query("TXNID") int TXNID,
                                    Callback<List<Benefit>> callback);
}
