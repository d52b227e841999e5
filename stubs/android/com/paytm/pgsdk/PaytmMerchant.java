/*
 * Stand-in for PaytmMerchant of the Paytm payment gateway SDK (billing, not served): the
 * merchant's checksum addresses. They are only kept; the stand-in never calls them.
 */
package com.paytm.pgsdk;

public class PaytmMerchant {
    final String checksumGenerationUrl;
    final String checksumVerificationUrl;

    public PaytmMerchant(String checksumGenerationUrl, String checksumVerificationUrl) {
        this.checksumGenerationUrl = checksumGenerationUrl;
        this.checksumVerificationUrl = checksumVerificationUrl;
    }
}
