/*
 * Lets Robolectric tests force a successful Paytm payment. When the static flag is set,
 * startPaymentTransaction never reaches the real service; it builds a success bundle and hands it
 * to the callback through the main looper. When the flag is clear, the call goes through a
 * reflector to the real method. The resetter clears the flag between tests, so any test that needs
 * a success must set the flag itself.
 */
package com.fenvaro.bueno;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Tests only: while {@link #paid} is set, the payment page answers a successful payment
 * (STATUS TXN_SUCCESS); otherwise the Paytm stand-in answers as it always does, unpaid.
 */
@Implements(PaytmPGService.class)
public class ShadowPaytmPGService {
    /**
     * The flag is static, so every shadowed service sees it. It is package-private so that tests
     * in this package can set it directly.
     */
    static boolean paid;

    @RealObject
    private PaytmPGService realService;

    @Implementation
    protected void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                           final PaytmPaymentTransactionCallback callback) {
        if (!paid) {
            // A @Direct call runs the original method and bypasses this shadow. Calling the method
            // normally would come straight back here.
            reflector(ServiceReflector.class, realService).startPaymentTransaction(context, hideHeader,
                    sendAllChecksumResponseParamsToPG, callback);
            return;
        }
        final Bundle response = new Bundle();
        response.putString("STATUS", "TXN_SUCCESS");
        response.putString("RESPMSG", "Txn Successful.");
        // The callback is posted rather than called, so it fires only after this method has
        // returned and the test lets the main looper run.
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionSuccess(response));
    }

    @Resetter
    public static void reset() {
        paid = false;
    }

    @ForType(PaytmPGService.class)
    interface ServiceReflector {
        @Direct
        void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                     PaytmPaymentTransactionCallback callback);
    }
}
