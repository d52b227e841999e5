/*
 * Single-method listener that is handed the SMS text through otpReceived.
 */
package com.fenvaro.bueno.interfaces;

public interface OTPListener {
    void otpReceived(String smsText);
}
