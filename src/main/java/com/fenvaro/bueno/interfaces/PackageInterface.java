/*
 * Declares an asynchronous GET to /Wallet/WalletDetails that sends the user id and returns a list
 * of the model Package type, written fully qualified.
 */
package com.fenvaro.bueno.interfaces;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface PackageInterface {
    @GET("/Wallet/WalletDetails")
    void getPackageList(
            @Query("UserID") String sUserId,
            Callback<List<com.fenvaro.bueno.model.Package>> response);
}
