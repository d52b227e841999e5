/*
 * Declares an asynchronous GET to /Dashboards/Package that takes the user id as an int query value
 * and returns a list of CustomerPackageModel.
 */
package com.fenvaro.bueno.interfaces;

import com.fenvaro.bueno.model.CustomerPackageModel;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface CustomerPackageInterface {

    @GET("/Dashboards/Package")
    public void getCustomerPackage(@Query("UserId") int sUserId,
                            Callback<List<CustomerPackageModel>> callback);
}
