package com.fenvaro.grantpermissions;

import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What to do once the permissions of one request are answered: onGranted when all of them are
 * granted, otherwise onDenied with the first one refused. Exactly one of the two is called.
 */
public abstract class PermissionsResultAction {

    private final Set<String> mPermissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void registerPermissions(String[] permissions) {
        Collections.addAll(mPermissions, permissions);
    }

    /**
     * Takes the answer for one permission; returns true once this action has been told its
     * result. Permissions it did not ask for are ignored.
     */
    synchronized boolean onResult(String permission, int result) {
        if (!mPermissions.remove(permission)) {
            return false;
        }
        if (result != PackageManager.PERMISSION_GRANTED) {
            onDenied(permission);
            return true;
        }
        if (mPermissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
