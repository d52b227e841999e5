package com.fenvaro.bueno.model;

import java.io.Serializable;

/**
 * Reply to the mobile number check: a status that picks the next registration screen, the
 * registration id, and the details already known for that number. Passed between screens as an
 * intent extra, so Serializable.
 */
public class UserDetails implements Serializable {

    private int StatusId;
    private String StatusMessage;
    private int RegistrationID;
    private String CustomerName;
    private String CustomerMobile;
    private String CustomerEmail;
    private String CustomerAddress;
    private String Pincode;
    private String CityName;

    public int getStatusId() {
        return StatusId;
    }

    public String getStatusMessage() {
        return StatusMessage;
    }

    public int getRegistrationID() {
        return RegistrationID;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getCustomerMobile() {
        return CustomerMobile;
    }

    public String getCustomerEmail() {
        return CustomerEmail;
    }

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public String getPincode() {
        return Pincode;
    }

    public String getCityName() {
        return CityName;
    }
}
