package com.fenvaro.bueno.model;

/**
 * Sign-in reply. Status is text ("1" when signed in); Message explains a refusal.
 */
public class GetUserID {

    private String Status;
    private String Message;
    private int UserID;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public int getUserID() {
        return UserID;
    }
}
