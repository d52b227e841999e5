/*
 * Declares one asynchronous GET to /Registration/EditProfile that sends every editable profile
 * value as a String query parameter: user id, mobile, email, address, pincode, name, city and
 * coordinates. The outcome is reported as a list of GetStatus.
 */
package com.fenvaro.bueno.interfaces;

import com.fenvaro.bueno.model.GetStatus;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface UpdateProfileInterface {
    /**
     * The city goes under the query name Cityname and the coordinates under Latitude and
     * Longitude, the same names RegisterInterface.registerUser uses.
     */
    @GET("/Registration/EditProfile")
    public void updateUser(@Query("UserId") String sUserId,
                           @Query("MobileNo") String sMobileNo,
                           @Query("EmailId") String sEmailId,
                           @Query("address") String sAddress,
                           @Query("Pincode") String sPincode,
                           @Query("UserName") String sUserName,
                           @Query("Cityname") String sCity,
                           @Query("Latitude") String Latitude,
                           @Query("Longitude") String Longitude,
                           Callback<List<GetStatus>> response);
}
