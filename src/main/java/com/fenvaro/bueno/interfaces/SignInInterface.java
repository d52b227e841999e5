/*
 * Holds the sign-in calls: a form-encoded login POST, a forgot-password GET keyed by mobile number
 * and IMEI, and a dashboard GET that returns one ServiceTable for a user.
 */
package com.fenvaro.bueno.interfaces;

import com.fenvaro.bueno.model.ForgetPassword;
import com.fenvaro.bueno.model.GetUserID;
import com.fenvaro.bueno.model.ServiceTable;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface SignInInterface {
    /**
     * Only the password travels in the form body; the username and the version code and name are
     * query parameters, and the reply arrives as a list of GetUserID.
     */
    @FormUrlEncoded
    @POST("/Registration/UserLogin")
    public void sendData(@Query("Username") String Username,
                         @Field("Password") String password,
                         @Query("VersionCode") String versionCode,
                         @Query("VersionName") String versionName,
                            Callback<List<GetUserID>> getUserIDCallback);
    @GET("/Registration/forgotpassword")
    public void forgetPwd(@Query("MobileNo") String MobileNo, @Query("IMEI") String IMEI,
                          Callback<List<ForgetPassword>> callback);

    @GET("/Dashboards/dashboards")
    public void getOffersAndServices(@Query("UserId") String sUserId, Callback<ServiceTable> callBack);

}
