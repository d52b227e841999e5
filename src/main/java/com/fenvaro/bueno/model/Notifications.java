/*
 * Holds one notification message with its ID, creation date, time, a status pair and a shown flag.
 * The constructor fills ID, message, date and time; StatusMessage and StatusId wait for their
 * setters, and isShown starts false.
 */
package com.fenvaro.bueno.model;

import java.io.Serializable;

public class Notifications implements Serializable{
    private int MessageID;
    private String Message;
    /**
     * Read and written through getDate and setDate, not through accessors named after the field.
     */
    private String CreatedDate;
    private String Time;
    private String StatusMessage;
    private int StatusId;

    public Notifications(int id, String message, String date, String time) {
        this.MessageID = id;
        this.Message = message;
        this.CreatedDate = date;
        this.Time = time;
    }

    public int getMessageID() {
        return MessageID;
    }

    public String getStatusMessage() {
        return StatusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        StatusMessage = statusMessage;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int statusId) {
        StatusId = statusId;
    }

    public void setMessageID(int MessageID) {
        this.MessageID = MessageID;
    }
    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
    public String getDate() {
        return CreatedDate;
    }

    public void setDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public void setTime(String time) {
        this.Time = time;
    }
    public String getTime() {
        return Time;
    }
    /**
     * Starts false and changes only through setShown; like the other fields it is serializable, as
     * the class implements Serializable.
     */
    private boolean isShown = false;

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean isShown) {
        this.isShown = isShown;
    }
}
