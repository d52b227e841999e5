package com.fenvaro.bueno;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.fenvaro.bueno.interfaces.OTPListener;

/**
 * Receives incoming SMS (Telephony SMS_RECEIVED) and hands the text of each one to the listener
 * that OtpcodeActivity binds.
 */
public class OtpReader extends BroadcastReceiver {

    private static OTPListener otpListener;

    public static void bind(OTPListener listener) {
        otpListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null || otpListener == null) {
            return;
        }
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return;
        }
        // A long SMS comes in parts; their bodies are joined in order.
        StringBuilder text = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                message = SmsMessage.createFromPdu((byte[]) pdu, bundle.getString("format"));
            } else {
                message = SmsMessage.createFromPdu((byte[]) pdu);
            }
            text.append(message.getMessageBody());
        }
        otpListener.otpReceived(text.toString());
    }
}
