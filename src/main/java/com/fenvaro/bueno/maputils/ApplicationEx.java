package com.fenvaro.bueno.maputils;

import android.app.Application;

/**
 * The app's Application; holds the last known position for the map screens, 0,0 until one is
 * found (see LocateMeUtils).
 */
public class ApplicationEx extends Application {

    public static double latitude = 0.0;
    public static double longitude = 0.0;
}
