/*
 * Fills shared latitude and longitude fields, turns them into a one-line address with the platform
 * Geocoder, and checks or reports network access. getCurrentLocation writes ApplicationEx.latitude
 * and longitude, and getCurrentLocationAddress reads those same static fields, so the address
 * reflects whatever location was last stored there. The address lookup first calls
 * isConnectionAvailable and returns an empty string when offline.
 */
package com.fenvaro.bueno.maputils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.fenvaro.bueno.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocateMeUtils {

	/**
	 * Get Current location Latitude and Longitude and store them in ApplicationEx.
	 */
	public static void getCurrentLocation(Context ctx) {
		GetCurrentLocation latLongService = new GetCurrentLocation(ctx);
		ApplicationEx.latitude=latLongService.getLatitude();
		ApplicationEx.longitude=latLongService.getLongitude();
	}

	/**
	 * Get Current Address from Latitude and Longitude
	 */
	public static String getCurrentLocationAddress(Context context) {
		// Stays null if getFromLocation throws, which makes the final return give an empty string.
		List<Address> addresses = null;
		try {

			if (!isConnectionAvailable(context)) {
				return "";
			}
			Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			// Asks for at most one result, so only the first match is ever used.
			addresses = geocoder.getFromLocation(
					ApplicationEx.latitude, ApplicationEx.longitude, 1);

			if (addresses == null || addresses.isEmpty()) {
				return "";
			}
			System.out.println(addresses.get(0).getAddressLine(0) + ", "
					+ addresses.get(0).getAdminArea() + ", "
					+ addresses.get(0).getCountryName());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The result is the address line, admin area and country name joined by a comma and a
		// space.
		return (addresses==null)?"":addresses.get(0).getAddressLine(0) + ", "
				+ addresses.get(0).getAdminArea() + ", "
				+ addresses.get(0).getCountryName();

	}

	public static boolean isConnectionAvailable(Context context) {

		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetwork = conn
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetwork = conn
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// A null NetworkInfo counts as no link; either Wi-Fi or mobile being available and
		// connected or connecting is enough to return true.
		if ((wifiNetwork != null && wifiNetwork.isAvailable() && wifiNetwork
				.isConnectedOrConnecting())
				|| (mobileNetwork != null && mobileNetwork.isAvailable() && mobileNetwork
						.isConnectedOrConnecting())) {
			return true;
		} else {
			return false;
		}

	}

	public static void displayNetworkMessage(Context context) {
		Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

	}

}
