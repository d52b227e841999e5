/*
 * Declares an asynchronous GET to /CustomerNotification/NotificationHistory that sends a user id
 * and a message id as query values and passes a list of Notifications to the callback.
 */
package com.fenvaro.bueno.interfaces;

import com.fenvaro.bueno.model.Notifications;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface NotificationInterface {

    @GET("/CustomerNotification/NotificationHistory")
    void getNotifications(@Query("UserId") String sUserId,
                          @Query("MessageId") String sMessageId,
                          Callback<List<Notifications>> response);
}
