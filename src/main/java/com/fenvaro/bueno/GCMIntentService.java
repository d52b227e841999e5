/*
 * Receives callbacks from the GCM library, logs registration and error events, and turns each
 * pushed message into a notification or a screen launch. onMessage takes the "message" extra and
 * passes it to generateNotification. That method parses the text as a JSON array, reads fields
 * from the first object, fills in defaults, and branches on MessageType. Types 0 and 3 post
 * notifications with a downloaded picture, types 1 and 4 post text notifications, and type 2 opens
 * the slideshow activity directly. Notification ids and most pending-intent request codes come
 * from the current time, so messages that arrive apart show as separate entries.
 */
package com.fenvaro.bueno;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.fenvaro.bueno.activities.AdViewActivity;
import com.fenvaro.bueno.activities.DrawerActivity;
import com.fenvaro.bueno.activities.SignInActivity;
import com.fenvaro.bueno.activities.WebViewActivity;
import com.fenvaro.bueno.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
    /**
     * Log tag used by every callback in this service.
     */
    private static final String TAG = "Crisp Fold";
    /**
     * Context of the latest message; generateNotification sets it first, and the type 4 branch
     * reads preferences through it.
     */
    Context mContext;
    private NotificationManager mNotificationManager;

    public GCMIntentService() {
        super("");
    }

    /**
     * Method called on device registered
     **/
    @Override
    protected void onRegistered(Context context, String registrationId) {
        // The registration id is only logged here; nothing in this class stores it or sends it on.
        Log.i(TAG, "Device registered: regId = " + registrationId);
    }

    /**
     * Method called on device unregistred
     */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        // isRegisteredOnServer reads a flag kept by GCMRegistrar; both outcomes only log and
        // change no state.
        if (!GCMRegistrar.isRegisteredOnServer(context)) {
            Log.i(TAG, "Ignoring unregister callback");
        }
    }

    /**
     * Method called on Receiving a new message
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");
        // The payload is read from the "message" extra as a JSON array string and passed on as is.
        String message = intent.getStringExtra("message");
        // notifies user
        generateNotification(context, message);
    }

    /**
     * Method called on receiving a deleted message
     */
    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
    }

    /**
     * Method called on Error
     */
    @Override
    public void onError(Context context, String errorId) {
        // Non-recoverable errors are only logged; this class does not retry.
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        // log message
        Log.i(TAG, "Received recoverable error: " + errorId);
        // Returning the base class result keeps the library's own decision on whether to retry the
        // failed call.
        return super.onRecoverableError(context, errorId);
    }

    private static final int BIG_PICTURE_STYLE = 2;
    int style = BIG_PICTURE_STYLE;
    boolean processStarted = false;

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    private void generateNotification(Context context, String message) {
        // Must be set before the branches below, because the type 4 sign-in check reads
        // preferences through mContext.
        mContext = context;

        // Every field starts empty, so a key missing from the JSON is handled the same way as an
        // empty value in the fallbacks below.
        String title_String = "";
        String summery_String = "";
        String imageurl_String = "";
        String messagetype_String = ""; // 0 image
        // 1 text
        // 2
        // slider
        String weburl_String = "";
        String advertisementurl_String = "";

        long when = System.currentTimeMillis();

        try {

            // Masking keeps the low 28 bits, so the cast always gives a non-negative int no larger
            // than 268435455. For example, when = 0x18F3A2B4C5D gives id 0xA2B4C5D. Ids repeat
            // about every 74.5 hours, and two messages in the same millisecond share an id, so the
            // later one replaces the earlier.
            int notificationId = (int) (when & 0xfffffff);
            // Any text that is not a JSON array throws JSONException, which the outer catch
            // prints, so no notification is shown.
            JSONArray jaArray = new JSONArray(message);

            // An empty array posts nothing. Only the first object is read, and any later objects
            // are ignored.
            if (jaArray.length() != 0) {
                JSONObject jValue = jaArray.getJSONObject(0);
                if (jValue.has("MessageTitle")) {
                    title_String = jValue.getString("MessageTitle");
                }
                if (jValue.has("MessageDetails")) {
                    summery_String = jValue.getString("MessageDetails");
                }
                if (jValue.has("MessageType")) {
                    messagetype_String = jValue.getString("MessageType");
                }
                if (jValue.has("ImageURL")) {
                    imageurl_String = jValue.getString("ImageURL");
                }
                if (jValue.has("WebURL")) {
                    weburl_String = jValue.getString("WebURL");
                }

                if (jValue.has("AdvertisementURL")) {
                    advertisementurl_String = jValue.getString("AdvertisementURL");
                }

                if (!(weburl_String.equals("null")) && weburl_String.equals("")) {

                }

                // getString returns the text "null" for a JSON null value, so this turns an
                // explicit null WebURL into an empty string.
                if (weburl_String.equals("null")) {
                    weburl_String = "";
                }

                // A missing, empty or JSON-null title falls back to the app name. The summary
                // below gets a fixed fallback text under the same rule.
                if (title_String.equals("null") || title_String.equals("")) {
                    title_String = getResources().getString(R.string.app_name);
                }
                if (summery_String.equals("null") || summery_String.equals("")) {
                    summery_String = "Crisp Fold we redefine dry cleaning.";
                }
                // Image
                if (messagetype_String.equals("0")) {
                    // MessageType is compared as text. getString turns a numeric 0 into "0", so
                    // numbers match too. A type outside 0 to 4 matches no branch and posts
                    // nothing.
                    Bitmap remote_picture = null;

                    NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
                    s.setBigContentTitle(title_String);
                    s.setSummaryText(summery_String);
                    try {
                        // The download runs on the thread that called onMessage and blocks it
                        // until it ends. An empty or "null" ImageURL makes new URL throw
                        // MalformedURLException, which is an IOException, so remote_picture stays
                        // null.
                        remote_picture = BitmapFactory.decodeStream((InputStream) new URL(imageurl_String)
                                .getContent());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    s.bigPicture(remote_picture);
                    // Tapping opens WebViewActivity with the URL under WEBURL_INTENT. The URL is
                    // empty when WebURL was missing or null.
                    Intent notificationIntent = new Intent(this, WebViewActivity.class);
                    notificationIntent.putExtra("WEBURL_INTENT", weburl_String);
                    // notificationId as the request code keeps each message's PendingIntent
                    // separate. FLAG_ONE_SHOT lets it fire only once.
                    PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, notificationIntent,
                            PendingIntent.FLAG_ONE_SHOT);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    // A builder holds one style, so the later setStyle(s) replaces the
                    // BigTextStyle and the expanded view shows the picture.
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(title_String)
                            .setStyle(
                                    new NotificationCompat.BigTextStyle().bigText(summery_String))
                            .setContentText(summery_String).setTicker(summery_String).setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_HIGH).setSound(alarmSound)
                            .setContentIntent(contentIntent).setStyle(s);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Posting under an id that is already shown replaces that notification instead
                    // of adding a new one.
                    mNotificationManager.notify(notificationId, mBuilder.build());

                }
                // Text
                else if (messagetype_String.equals("1")) {
                    // setOngoing stops the user from swiping the entry away, so tapping it,
                    // through setAutoCancel, is what removes it.
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_launcher).setContentTitle(title_String)
                            .setContentText(summery_String).setOngoing(true)
                            .setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true);
                    // The FragmentOpen extra carries the screen name "Notifications" for
                    // DrawerActivity.
                    Intent myIntent = new Intent(context, DrawerActivity.class);
                    myIntent.putExtra("FragmentOpen", "Notifications");
                    // The per-message request code keeps this FragmentOpen extra apart from that of
                    // other notifications still shown (FLAG_UPDATE_CURRENT would overwrite it).
                    PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, myIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(contentIntent);
                    NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotifyMgr.notify(notificationId, mBuilder.build());
                }
                // Slide show
                else if (messagetype_String.equals("2")) {

                    if (jValue.has("AdvertisementURL")) {
                        advertisementurl_String = jValue.getString("AdvertisementURL");
                    }

                    // A comma-separated list such as "a.jpg,b.jpg" becomes ["a.jpg", "b.jpg"]. An
                    // empty or missing AdvertisementURL gives a one-element array holding an empty
                    // string.
                    String ad_images[] = advertisementurl_String.split(",");

                    Bundle b = new Bundle();
                    b.putStringArray("ad_images", ad_images);
                    Intent intent = new Intent(this, AdViewActivity.class);
                    intent.putExtras(b);
                    // The call starts from a Service context, not an Activity, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start the activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This type posts no notification; the slideshow activity is started right
                    // away.
                    startActivity(intent);

                }
                // Rating
                else if (messagetype_String.equals("3")) {
                    try {
                        Bitmap remote_picture = null;

                        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
                        s.setBigContentTitle(title_String);
                        s.setSummaryText(summery_String);
                        try {
                            remote_picture = BitmapFactory.decodeStream((InputStream) new URL(imageurl_String)
                                    .getContent());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        s.bigPicture(remote_picture);
                        // The market: URI asks the Play Store app to open this app's own listing,
                        // using the package name from getPackageName.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        final String appPackageName = getPackageName();
                        intent.setData(Uri.parse("market://details?id=" + appPackageName));
                        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, intent,
                                PendingIntent.FLAG_ONE_SHOT);

                        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle(title_String)
                                .setStyle(
                                        new NotificationCompat.BigTextStyle().bigText(summery_String))
                                .setContentText(summery_String).setTicker(summery_String).setAutoCancel(true)
                                .setPriority(Notification.PRIORITY_HIGH).setSound(alarmSound)
                                .setContentIntent(contentIntent).setStyle(s);
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.notify(notificationId, mBuilder.build());
                    } catch (ActivityNotFoundException anfe) {

                        // On ActivityNotFoundException the same picture notification is rebuilt,
                        // with the store's web page as the tap target.
                        Bitmap remote_picture = null;

                        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
                        s.setBigContentTitle(title_String);
                        s.setSummaryText(summery_String);
                        try {
                            remote_picture = BitmapFactory.decodeStream((InputStream) new URL(imageurl_String)
                                    .getContent());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        s.bigPicture(remote_picture);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        final String appPackageName = getPackageName();
                        intent.setData(Uri
                                .parse("https://play.google.com/store/apps/details?id="
                                        + appPackageName));
                        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, intent,
                                PendingIntent.FLAG_ONE_SHOT);

                        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle(title_String)
                                .setStyle(
                                        new NotificationCompat.BigTextStyle().bigText(summery_String))
                                .setContentText(summery_String).setTicker(summery_String).setAutoCancel(true)
                                .setPriority(Notification.PRIORITY_HIGH).setSound(alarmSound)
                                .setContentIntent(contentIntent).setStyle(s);

                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.notify(notificationId, mBuilder.build());
                    }

                }
                // Bookings; signed-out users are sent to sign in
                else if (messagetype_String.equals("4")) {
                    // When the sign-in flag read through Utils.getPref is true, the tap opens the
                    // "My Bookings" screen. Otherwise it opens SignInActivity.
                    if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext)) {
                        try {
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.ic_launcher).setContentTitle(title_String)
                                    .setContentText(summery_String).setOngoing(true)
                                    .setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true);
                            Intent myIntent = new Intent(context, DrawerActivity.class);
                            myIntent.putExtra("FragmentOpen", "My Bookings");
                            PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, myIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.setContentIntent(contentIntent);
                            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotifyMgr.notify(notificationId, mBuilder.build());
                        } catch (Exception e) {
                            // Any exception while building or posting is printed and swallowed, so
                            // this message shows nothing.
                            e.printStackTrace();
                        }
                    }
                    else {
                        try {
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    .setContentTitle(title_String)
                                    .setContentText(summery_String)
                                    .setOngoing(true)
                                    .setDefaults(Notification.DEFAULT_SOUND)
                                    .setAutoCancel(true);
                            // Request code 0 makes every signed-out booking notification share one
                            // PendingIntent. That is harmless here because the intent carries no
                            // extras.
                            PendingIntent contentIntent = PendingIntent
                                    .getActivity(this, 0, new Intent(this,
                                                    SignInActivity.class),
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.setContentIntent(contentIntent);
                            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotifyMgr.notify(notificationId, mBuilder.build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors, including wrong value types from getString or getJSONObject, end here,
            // and the message is dropped without a notification.
            e.printStackTrace();
        }

    }
}
