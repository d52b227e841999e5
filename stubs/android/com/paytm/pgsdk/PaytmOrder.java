/*
 * Stand-in for PaytmOrder of the Paytm payment gateway SDK (billing, not served): the order's
 * request parameters (ORDER_ID, CUST_ID, TXN_AMOUNT, ...).
 */
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {
    final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap;
    }
}
