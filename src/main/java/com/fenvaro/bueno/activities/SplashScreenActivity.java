/*
 * Shows a full-screen splash layout, makes sure the manifest permissions are granted on Android
 * 6.0 and later, then records the device ID, checks GCM support and registers for GCM before
 * routing to the next screen. onCreate calls checkDevice either directly or through
 * requestForPermissions, whose onGranted callback calls it; onRequestPermissionsResult must pass
 * results to PermissionsManager for that callback to fire. checkDevice stores the IMEI and the GCM
 * registration ID in static Utils fields, and TransactionStatusActivity later sends that IMEI to
 * the server. After a fixed delay it opens DrawerActivity or FirstScreenActivity, chosen by the
 * saved sign-in flag. With no network, or when a permission is denied, an indefinite snackbar
 * offers Retry.
 */
package com.fenvaro.bueno.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.utils.Utils;
import com.fenvaro.grantpermissions.PermissionsManager;
import com.fenvaro.grantpermissions.PermissionsResultAction;

public class SplashScreenActivity extends AppCompatActivity {
    private Context mContext;
    private SharedPreferences prefs;
    /**
     * Guards the receiver so registerReceiver runs at most once per instance, and so onDestroy
     * only unregisters a receiver that was actually registered.
     */
    private boolean isReceiverRegistered = false;
    /**
     * Delay in milliseconds before checkDevice navigates away: 5000 ms is 5 seconds.
     */
    private static final int SPLASH_DISPLAY_TIME = 5000; //Splash Screen Time period
    Activity mActivity;
    RelativeLayout main_relative;
    CoordinatorLayout main_cl;
    /**
     * Kept as a field so the Retry click listener can dismiss the same instance it was attached
     * to.
     */
    Snackbar snackbar = null;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView or Android throws, so this
            // call has to stay ahead of the next line.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_splash_screen);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity = this;
            main_cl = (CoordinatorLayout) findViewById(R.id.main_cl);
            main_relative = (RelativeLayout) findViewById(R.id.main_relative);
            mContext = getApplicationContext();

            // Runtime permissions exist only from API 23 (M); on older devices the manifest
            // permissions are granted at install time, so checkDevice runs straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionsManager.getInstance().hasAllPermissions(mContext, PermissionsManager.getInstance().getManifestPermissions(this))) {
                    requestForPermissions();
                } else {
                    checkDevice();
                }
            } else {
                checkDevice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only once permissions are settled. It reads the IMEI through TelephonyManager, opens
     * the private preferences, checks GCM support, and then either registers and schedules
     * navigation or shows the no-network snackbar. Any exception is printed and stops the
     * remaining steps.
     */
    private void checkDevice() {
        try {
            final TelephonyManager mngr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            //getting IMEI Code of Device
            Utils.IMEI_CODE = mngr.getDeviceId();

            //Shared Prefrence
            prefs = getApplicationContext().getSharedPreferences(Utils.APP_PREFRENCE_NAME, getApplicationContext().MODE_PRIVATE);

            //GCM Registration
            checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
            // These GCMRegistrar checks throw if the device or manifest cannot use GCM. Their own
            // catch prints the exception and startup goes on, so navigation is still scheduled.
            try {
                GCMRegistrar.checkDevice(mContext);
                GCMRegistrar.checkManifest(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Registration and navigation happen only when online. Otherwise nothing is scheduled
            // and the splash stays visible until the user acts on the snackbar.
            if (CommonMethods.isOnline(mContext)) {
                gcmRegistration();
                // The Handler is created on the main thread, so the Runnable runs on the main
                // looper 5000 ms later and can start activities directly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        /* Start the drawer if signed in, otherwise the first screen. */
                        try {
                            Intent mainIntent = new Intent();
                            // A true sign-in flag sends the user to DrawerActivity, and false or
                            // no saved flag sends them to FirstScreenActivity.
                            if (Utils.getPref(Utils.SIGN_IN_STATUS, getApplicationContext())) {
                                mainIntent.setClass(SplashScreenActivity.this, DrawerActivity.class);
                            } else {
                                mainIntent.setClass(SplashScreenActivity.this, FirstScreenActivity.class);
                            }

                            startActivity(mainIntent);
                            // finish removes the splash from the back stack, so Back on the next
                            // screen does not return here. The transition override follows
                            // startActivity so the slide animation applies to this switch.
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, SPLASH_DISPLAY_TIME);
            } else {
                showSnakBar(main_cl, getResources().getString(R.string.no_network));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the display-message receiver once, then fills Utils.GCM_RegisterID. When
     * GCMRegistrar holds an empty ID it asks GCM to register first; otherwise it copies the stored
     * ID.
     */
    private void gcmRegistration() {
        try {
            if (!isReceiverRegistered) {
                registerReceiver(mHandleMessageReceiver, new IntentFilter("com.fenvaro.germanlaundry.DISPLAY_MESSAGE"));
                isReceiverRegistered = true;
            }

            // Get GCM registration id
            if (GCMRegistrar.getRegistrationId(mContext).equals("")) {
                GCMRegistrar.register(mContext, "YOUR_GCM_SENDER_ID");
                Utils.GCM_RegisterID = GCMRegistrar.getRegistrationId(mContext);

                if (GCMRegistrar.isRegisteredOnServer(mContext)) {
                }
            } else {
                Utils.GCM_RegisterID = GCMRegistrar.getRegistrationId(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws a NullPointerException whose text is R.string.error_config formatted with name.
     * Because checkDevice calls it inside its try, that exception would be printed and would skip
     * the rest of checkDevice.
     */
    private void checkNotNull(Object reference, String name) {
        if (reference == null) {
            throw new NullPointerException(getString(R.string.error_config, name));
        }
    }

    /**
     * Registered for the display-message action in gcmRegistration. onReceive is empty, so
     * matching broadcasts are received and ignored.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister GCM Receiver
        if (isReceiverRegistered) {
            try {
                unregisterReceiver(mHandleMessageReceiver);
                GCMRegistrar.onDestroy(this);

            } catch (IllegalArgumentException e) {
            }
            isReceiverRegistered = false;
        }
    }

    private void requestForPermissions() {
        try {
            // The PermissionsResultAction continues startup through checkDevice when permissions
            // are granted, and shows the Retry snackbar when one is denied.
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {

                @Override
                public void onGranted() {
                    checkDevice();
                }

                @Override
                public void onDenied(String permission) {
                    showSnakBar(main_cl, getResources().getString(R.string.permission_request_msg));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system's result to PermissionsManager, which is what triggers the onGranted or
        // onDenied callback registered in requestForPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Shared by the no-network and permission-denied cases. LENGTH_INDEFINITE keeps the bar up
     * until it is acted on, and Retry always calls requestForPermissions and then dismisses the
     * bar stored in the field.
     */
    private void showSnakBar(CoordinatorLayout mcoordinatelayout, String msg) {
        snackbar = Snackbar.make(mcoordinatelayout, msg, Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestForPermissions();
                        snackbar.dismiss();
                    }
                });
        snackbar.setActionTextColor(Color.BLUE);
        View snackbarView = snackbar.getView();
        // snackbar_text is the design library's id for the snackbar's message TextView, which lets
        // its colour be changed here.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();

    }
}
