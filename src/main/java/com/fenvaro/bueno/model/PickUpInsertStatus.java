package com.fenvaro.bueno.model;

/**
 * Reply to a pickup request: Status 0 when it was stored, 1 when refused, with a message.
 */
public class PickUpInsertStatus {

    private int Status;
    private String Message;

    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }
}
