/*
 * Stand-in for PaytmPGService of the Paytm payment gateway SDK (billing, not served). Payments
 * can't be made here, so every transaction answers UNPAID: the callback's onTransactionFailure
 * with a response like the gateway's for a failed payment (STATUS TXN_FAILURE, RESPMSG). Nothing
 * is sent anywhere, the merchant's checksum addresses included.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class PaytmPGService {
    static final String FAILURE_MESSAGE = "Payment failed: the payment service is not available.";

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    /**
     * The merchant and certificate are not used, as no checksum is asked for.
     */
    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object certificate) {
        this.order = order;
    }

    /**
     * Answers on the main thread once the caller's current work is done, as the gateway's page
     * would after it closes.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        Map<String, String> params = order != null ? order.requestParamMap : null;
        if (params != null) {
            response.putString("ORDERID", params.get("ORDER_ID"));
            response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        }
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", FAILURE_MESSAGE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionFailure(FAILURE_MESSAGE, response);
            }
        });
    }
}
