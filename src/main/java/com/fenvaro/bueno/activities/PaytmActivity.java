/*
 * Runs a Paytm PG SDK transaction built from an order-parameter map in the launching Intent, then
 * routes the outcome by the "Activity" extra. onCreate builds the order from that map and a
 * merchant from two checksum endpoints, then starts a production transaction whose callback
 * handles each result. For "BookingOrder", every callback closes this screen and opens
 * TransactionStatusActivity with the order id, customer id, amount and the SDK's response or
 * message. For "Package", a success posts the response to the customer-benefits service, which
 * then opens DrawerActivity on its package view. The flag checked in onResume closes the screen
 * when it resumes a second time.
 */
package com.fenvaro.bueno.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.CustomerBenifitInterface;
import com.fenvaro.bueno.model.Benefit;
import com.fenvaro.bueno.utils.Utils;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaytmActivity extends AppCompatActivity{
    /**
     * False until the first onResume. That call sets it, and any later resume finishes the
     * activity.
     */
    private boolean flag = false;
    /**
     * Application context, used for toasts that are shown after finish() has already been called.
     */
    private Context mContext;
    Intent i;
    HashMap<String, String> paramMap;
    /**
     * "BookingOrder" and "Package" select the post-payment routing; any other value or null gets
     * only toasts, plus finish() on the non-success callbacks.
     */
    private String ActivityScreen;
    /**
     * Benefit id forwarded to the benefits service on a "Package" success; it is 0 when the extra
     * is absent.
     */
    private int BenefitDID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          mContext = getApplicationContext();

          i = getIntent();
          ActivityScreen = i.getStringExtra("Activity");
          BenefitDID = i.getIntExtra("BenefitDID", 0);

        paramMap = new HashMap<String,String>();
        // For "BookingOrder", the map must contain ORDER_ID, CUST_ID and TXN_AMOUNT, because each
        // callback calls toString() on those values and a missing key throws NullPointerException.
        paramMap = (HashMap<String,String>) i.getSerializableExtra("map");

        PaytmOrder Order = new PaytmOrder(paramMap);

        PaytmMerchant Merchant = new PaytmMerchant("https://203.0.113.10/PAYTMInt/GenerateChecksum.aspx","https://203.0.113.10/PAYTMInt/VerifyChecksum.aspx");

        PaytmPGService Service = PaytmPGService.getProductionService();

        // The order and merchant must be set on the service before startPaymentTransaction below
        // uses them.
        Service.initialize(Order, Merchant, null);

        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {

                Utils.showToast(mContext,inErrorMessage);

                // finish() only marks the activity for closing; the rest of the callback still
                // runs, so starting TransactionStatusActivity afterwards works and leaves this
                // screen off the back stack.
                finish();
                if("BookingOrder".equals(ActivityScreen)) {

                    Intent i = new Intent(getApplicationContext(),TransactionStatusActivity.class);
                    i.putExtra("message","Payment Transaction is Failed");
                    i.putExtra("ORDER_ID",paramMap.get("ORDER_ID").toString());
                    i.putExtra("CUST_ID",paramMap.get("CUST_ID").toString());
                    i.putExtra("TXN_AMOUNT",paramMap.get("TXN_AMOUNT").toString());
                    i.putExtra("PAYTMRESPONSE", inErrorMessage);
                    startActivity(i);
                }

            }

            @Override
            public void onTransactionSuccess(Bundle inResponse) {

                Log.d("LOG", "Payment Transaction is successful " + inResponse);
                Toast.makeText(getApplicationContext(), "Payment Transaction is successful ", Toast.LENGTH_LONG).show();

                // A "Package" success does not call finish() here; the activity stays open until
                // the benefits call returns HTTP 200.
                if("BookingOrder".equals(ActivityScreen)) {
                    finish();
                    Intent i = new Intent(getApplicationContext(),TransactionStatusActivity.class);
                    i.putExtra("message","Payment Transaction is successful");
                    i.putExtra("ORDER_ID",paramMap.get("ORDER_ID").toString());
                    i.putExtra("CUST_ID",paramMap.get("CUST_ID").toString());
                    i.putExtra("TXN_AMOUNT",paramMap.get("TXN_AMOUNT").toString());
                    i.putExtra("PAYTMRESPONSE", inResponse.toString());
                    startActivity(i);
                } else if ("Package".equals(ActivityScreen)) {
                    // The Bundle's toString() text is what gets stored as the payment response.
                    callRetrofitForSaveCustomerBenefits(BenefitDID, inResponse.toString());
                }



            }

            @Override
            public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {

                // Every failure callback follows the same pattern as someUIErrorOccurred: toast,
                // finish, then a status screen only for "BookingOrder".
                Utils.showToast(mContext,inErrorMessage);

                finish();
                if("BookingOrder".equals(ActivityScreen)) {

                    Intent i = new Intent(getApplicationContext(),TransactionStatusActivity.class);
                    i.putExtra("message","Payment Transaction is Failed");
                    i.putExtra("ORDER_ID",paramMap.get("ORDER_ID").toString());
                    i.putExtra("CUST_ID",paramMap.get("CUST_ID").toString());
                    i.putExtra("TXN_AMOUNT",paramMap.get("TXN_AMOUNT").toString());
                    i.putExtra("PAYTMRESPONSE",inErrorMessage);
                    startActivity(i);

                }
            }

            @Override
            public void networkNotAvailable() {

                Utils.showToast(mContext,"Network is not available.");

                finish();
                if("BookingOrder".equals(ActivityScreen)) {

                    Intent i = new Intent(getApplicationContext(), TransactionStatusActivity.class);
                    i.putExtra("message", "Payment Transaction is Failed");
                    i.putExtra("ORDER_ID",paramMap.get("ORDER_ID").toString());
                    i.putExtra("CUST_ID",paramMap.get("CUST_ID").toString());
                    i.putExtra("TXN_AMOUNT",paramMap.get("TXN_AMOUNT").toString());
                    // No SDK message exists for this case, so the status screen receives the same
                    // fixed text as the toast.
                    i.putExtra("PAYTMRESPONSE", "Network is not available.");
                    startActivity(i);
                }
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {

                Utils.showToast(mContext,inErrorMessage);

                finish();
                if("BookingOrder".equals(ActivityScreen)) {

                    Intent i = new Intent(getApplicationContext(),TransactionStatusActivity.class);

                    i.putExtra("message","Payment Transaction is Failed");
                    i.putExtra("ORDER_ID",paramMap.get("ORDER_ID").toString());
                    i.putExtra("CUST_ID",paramMap.get("CUST_ID").toString());
                    i.putExtra("TXN_AMOUNT",paramMap.get("TXN_AMOUNT").toString());
                    i.putExtra("PAYTMRESPONSE",inErrorMessage);
                    startActivity(i);
                }

            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {

                Utils.showToast(mContext,inErrorMessage);

                finish();
                if("BookingOrder".equals(ActivityScreen)) {

                    Intent i = new Intent(getApplicationContext(),TransactionStatusActivity.class);
                    i.putExtra("message","Payment Transaction is Failed");
                    i.putExtra("ORDER_ID",paramMap.get("ORDER_ID").toString());
                    i.putExtra("CUST_ID",paramMap.get("CUST_ID").toString());
                    i.putExtra("TXN_AMOUNT",paramMap.get("TXN_AMOUNT").toString());
                    i.putExtra("PAYTMRESPONSE",inErrorMessage);
                    startActivity(i);

                }
            }

            @Override
            public void onBackPressedCancelTransaction() {

                // Backing out of the payment page is reported to the status screen as a failed
                // transaction.
                Utils.showToast(mContext,"User clicked on back.");

                finish();
                if("BookingOrder".equals(ActivityScreen)) {

                    Intent i = new Intent(getApplicationContext(),TransactionStatusActivity.class);
                    i.putExtra("message","Payment Transaction is Failed");
                    i.putExtra("ORDER_ID",paramMap.get("ORDER_ID").toString());
                    i.putExtra("CUST_ID",paramMap.get("CUST_ID").toString());
                    i.putExtra("TXN_AMOUNT",paramMap.get("TXN_AMOUNT").toString());
                    i.putExtra("PAYTMRESPONSE","User clicked on back.");
                    startActivity(i);

                }
            }
        });

    }


    /**
     * Installs R.id.toolbar as the support action bar and shows the up arrow whenever an action
     * bar is present.
     */
    private void setToolBar() {

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }


    }

    /**
     * Sends the logged-in user id, the benefit id, the payment response and 0 to
     * saveCustomerBenefits, keeping a progress indicator up until either callback runs.
     */
    private void callRetrofitForSaveCustomerBenefits(int BenefitDID,String PaytmResponse) {

        CommonMethods.showProgress(this);

        CustomerBenifitInterface mInterface = ServiceGenerator.createService(CustomerBenifitInterface.class);

        mInterface.saveCustomerBenefits(String.valueOf(Utils.User_Id), String.valueOf(BenefitDID),PaytmResponse,0, new retrofit.Callback<List<Benefit>>() {
            @Override
            public void success(List<Benefit> benefits, Response response) {

                CommonMethods.dismissProgress();
                // Only HTTP 200 navigates on. Any other status dismisses the progress and keeps
                // this screen open. benefits must be non-empty, or get(0) throws.
                if (response.getStatus()==200){
                    if (benefits.get(0).getStatusId() == 0) {
                        Utils.showToast(getApplicationContext(),benefits.get(0).getStatusMessage());
                    } else {
                        Utils.showToast(getApplicationContext(),benefits.get(0).getStatusMessage());
                    }
                    // Closes this screen and opens DrawerActivity with PackageFragment set to
                    // true, so the drawer shows the package view.
                    finish();
                    Intent i = new Intent(getApplicationContext(), DrawerActivity.class);
                    i.putExtra("PackageFragment", true);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {

                // Every failure, whatever its cause, shows the timeout message and leaves this
                // screen open.
                retrofitError.printStackTrace();
                Utils.showToast(getApplicationContext(),getResources().getString(R.string.timeout_msg));
                CommonMethods.dismissProgress();

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();

        // The first resume comes straight after onCreate and only sets the flag. A later resume,
        // such as returning from the SDK's payment page, closes this screen with the slide
        // animation.
        if(flag){
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else
            flag =true;
    }


}
