package com.fenvaro.bueno.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Values shared between screens, the names of the preferences file and the notification table,
 * and small helpers for preferences, toasts and the network state.
 */
public class Utils {

    public static final String APP_PREFRENCE_NAME = "BuenoPreferences";
    // Key of the signed-in flag in APP_PREFRENCE_NAME; some screens read it from there directly.
    public static final String SIGN_IN_STATUS = "SIGN_IN_STATUS";
    public static final String MAIL_ID = "support@mail.example";

    // Notification store, see database.DBHelper and database.NotificationController.
    public static final String DATABASE_NAME = "bueno.db";
    public static final String NotificationTableName = "notifications";
    public static final String NotificationMessage = "message";
    public static final String NotificationDate = "date";
    public static final String NotificationTime = "time";
    public static final String Column_MessageID = "message_id";
    public static final String NotificationReadUnread = "read_unread";

    public static int User_Id = 0;
    public static int regid = 0;
    // Sent with the new password as its flag; RegisterUserActivity sets it.
    public static int UpdateOrNewFlag = 0;
    public static String IMEI_CODE = "";
    public static String GCM_RegisterID = "";
    public static String MOBILENO = "";
    public static String USERNAME = "";
    public static String EMAIL = "";
    public static String REFERRALCODE = "";
    public static String ADDRESS = "";
    public static String CITY = "";
    public static String Pincode = "";
    public static String OTP_CODE = "";
    public static String SetPassword = "";
    public static String ConfirmPassword = "";
    public static String SignIn_UserName = "";
    public static String SignIn_Password = "";
    public static String CustomerID = "";
    public static String REMARK = "";
    public static String pass_messageID = "";

    // pickupflag is set while a pickup screen has the address screen open; that screen then
    // keeps the new address below for it instead of registering the user.
    public static boolean pickupflag = false;
    public static boolean FlagNewAddress = false;
    public static String address_new = "";
    public static String city_new = "";
    public static String pincode_new = "";
    public static double Latitude_newaddress = 0;
    public static double Longitude_newaddress = 0;

    /**
     * Reads a flag from APP_PREFRENCE_NAME; false when it was never saved.
     */
    public static boolean getPref(String key, Context context) {
        SharedPreferences pref = context.getSharedPreferences(APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    public static void savePreferences(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREFRENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
