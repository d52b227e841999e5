/*
 * Stand-in for PayActivity of the Atom mobile payment SDK (billing, not served). Payments can't be
 * made here, so it answers UNPAID: it finishes at once with RESULT_CANCELED and a failed
 * transaction's data ("status", "responseKeyArray", "responseValueArray") for the caller's
 * onActivityResult.
 */
package com.atom.mobilepaymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    static final String FAILURE_MESSAGE = "Transaction Failed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent();
        result.putExtra("status", FAILURE_MESSAGE);
        result.putExtra("responseKeyArray", new String[]{"txnid", "amt", "status", "desc"});
        result.putExtra("responseValueArray", new String[]{request.getStringExtra("txnid"),
                request.getStringExtra("amt"), "F", "The payment service is not available."});
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
