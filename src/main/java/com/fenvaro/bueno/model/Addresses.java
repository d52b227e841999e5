package com.fenvaro.bueno.model;

import java.io.Serializable;

/**
 * One saved pickup address of the user, as listed in TimeSlotAndServices (written to a cache file,
 * so Serializable).
 */
public class Addresses implements Serializable {

    private String Address;
    private String City;
    private String Pincode;
    private double Latitude;
    private double Longitude;

    public String getAddress() {
        return Address;
    }

    public String getCity() {
        return City;
    }

    public String getPincode() {
        return Pincode;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }
}
