/*
 * Collects the registration and profile endpoints: checking a mobile number, creating a profile,
 * sending and resending an OTP, setting a password, reading the profile and fetching city
 * locations. Each method is asynchronous and hands its parsed reply to the trailing callback.
 * Every call is a GET except setPassword, which is a form-encoded POST.
 */
package com.fenvaro.bueno.interfaces;

import com.fenvaro.bueno.model.CollectCities;
import com.fenvaro.bueno.model.GetStatus;
import com.fenvaro.bueno.model.ProfileData;
import com.fenvaro.bueno.model.RegisterIdReturn;
import com.fenvaro.bueno.model.UserDetails;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RegisterInterface {

    @GET("/Registration/CheckMobileNO")
    public void checkMobileNo(@Query("MobileNo") String sMobileNo,
                              Callback<List<UserDetails>> callback);
    /**
     * The path is /Registration/UserProfile, and all twelve String values go in the query string.
     * Query names are case-sensitive as written, for example referalcode and address in lowercase.
     */
    @GET("/Registration/UserProfile")
    public void registerUser(@Query("UserName") String sUserName,
                         @Query("MobileNo") String sMobileNo,
                         @Query("EmailId") String sEmailId,
                         @Query("referalcode") String sReferalCode,
                         @Query("address") String sAddress,
                         @Query("IMEI") String sImei,
                         @Query("GCMID") String sGcmId,
                         @Query("Pincode") String sPincode,
                         @Query("UserId") String sUserID,
                         @Query("Cityname") String sCityName,
                         @Query("Latitude") String Latitude,
                         @Query("Longitude") String Longitude,
                         Callback<List<RegisterIdReturn>> response);
    /**
     * Sends the entered OTP together with the IMEI and mobile number; the reply is a list of
     * GetStatus.
     */
    @GET("/Registration/OTP")
    public void sendotp(@Query("OTP") String OtpString, @Query("IMEI") String IMEI,
                        @Query("MobileNo") String sMobileNo, Callback<List<GetStatus>> callback);

    @FormUrlEncoded
    @POST("/Registration/Password")
    public void setPassword(@Field("SetPassword") String sPassword,
                            @Field("ConfirmPassword") String sConfirmPassword,
                            @Query("IMEI") String Imei,
                            @Query("MobileNo") String sMobile,
                            @Query("flag") int Flag,
                            Callback<List<GetStatus>> callback);

    /**
     * The registration id goes under the query name Regid, alongside the mobile number.
     */
    @GET("/Registration/ResendOTP")
    public void resendOTP(@Query("MobileNo") String sMobileNo,
                          @Query("Regid") String sRegId,
                          Callback<List<GetStatus>> callback);

    @GET("/registration/MyProfile")
    public void getProfile(@Query("Userid") String sUserId, Callback<List<ProfileData>> response);

    /**
     * Although it is declared here, the path is under /PickUp; it returns a single CollectCities
     * object.
     */
    @GET("/PickUp/GetCityLocation")
    public void collectCities(@Query("UserId") String UserID,
                              Callback<CollectCities> response);
}
