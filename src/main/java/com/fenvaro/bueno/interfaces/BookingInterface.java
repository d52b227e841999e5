/*
 * Retrofit declaration of one asynchronous GET to /Booking/OrderPayment. Every argument, including
 * the payment response text and the transaction id and date, is sent as a URL query parameter, and
 * the reply arrives in the callback as a list of OrderDetails.
 */
package com.fenvaro.bueno.interfaces;

import com.fenvaro.bueno.model.OrderDetails;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface BookingInterface {

    /**
     * All ten values are Strings placed in the URL as given, so the caller must format the amount
     * and the date beforehand.
     */
    @GET("/Booking/OrderPayment")
    public void getBookingsData(@Query("IMEI") String sCurrentIMEI,
                                @Query("USER_ID") String sUserId,
                                @Query("ORDER_ID") String sOrder,
                                @Query("CUST_ID") String sCustomerId,
                                @Query("TXN_AMOUNT") String sPayableAmount,
                                @Query("EMAIL") String sEmail,
                                @Query("MOBILE") String sMobile,
                                @Query("PAYTMRESPONSE") String sPaytmResponse,
                                @Query("TXNID") String sTransactionId,
                                @Query("TXNDate") String sTransactionDate,
                                Callback<List<OrderDetails>> callback);
}
