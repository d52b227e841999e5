package com.fenvaro.bueno.model;

/**
 * One entry of the profile reply: the user's details and profile address. Type ("Wallet" or
 * "Discount") names what DiscountAvailed holds; DiscountAvailed is null when there is no amount.
 */
public class ProfileData {

    private String UserNickName;
    private String EmailID;
    private String MobileNo;
    private String Type;
    private Double DiscountAvailed;
    private String RefCode;
    private int CustomerID;
    private String CustomerAddress;
    private String CityName;
    private String Pincode;
    private String Latitude;
    private String Longitude;

    public String getUserNickName() {
        return UserNickName;
    }

    public String getEmailID() {
        return EmailID;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getType() {
        return Type;
    }

    public Double getDiscountAvailed() {
        return DiscountAvailed;
    }

    public String getRefCode() {
        return RefCode;
    }

    public int getCustomerID() {
        return CustomerID;
    }

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public String getCityName() {
        return CityName;
    }

    public String getPincode() {
        return Pincode;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }
}
