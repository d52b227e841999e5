package com.fenvaro.bueno.model;

/**
 * A branch shown on the store map; the coordinates are text and null when unknown.
 */
public class StoreModel {

    private String BranchName;
    private String BranchAddress;
    private String Latitude;
    private String Longitude;

    public String getBranchName() {
        return BranchName;
    }

    public String getBranchAddress() {
        return BranchAddress;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }
}
