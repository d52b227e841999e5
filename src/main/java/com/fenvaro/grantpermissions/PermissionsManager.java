package com.fenvaro.grantpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for runtime permissions and keeps the actions waiting for the answer. The
 * activity that asked passes the answer on through notifyPermissionsChange from its
 * onRequestPermissionsResult.
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static PermissionsManager mInstance;

    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    /**
     * Every permission the app's manifest asks for; none if the package cannot be read.
     */
    public synchronized String[] getManifestPermissions(Activity activity) {
        try {
            PackageInfo packageInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                return packageInfo.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new String[0];
    }

    public synchronized boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the manifest's permissions that are not granted yet. When all are granted
     * already, the action hears onGranted at once; otherwise it waits for the answer.
     */
    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : getManifestPermissions(activity)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        String[] permissions = missing.toArray(new String[missing.size()]);
        action.registerPermissions(permissions);
        mPendingActions.add(action);
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * Reports the system's answer to the waiting actions; each one that has its result is
     * dropped.
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // A copy, as an action may ask again from its callback.
        for (PermissionsResultAction action : new ArrayList<>(mPendingActions)) {
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                if (action.onResult(permissions[i], results[i])) {
                    mPendingActions.remove(action);
                    break;
                }
            }
        }
    }
}
