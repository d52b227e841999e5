/*
 * Shows the result of a payment for one order. onCreate keeps the launching Intent and sends its
 * order, customer, amount and response extras to BookingInterface.getBookingsData through
 * Retrofit. The request also carries the IMEI, user ID, email and mobile number from static Utils
 * fields. The callback reads the first OrderDetails of the reply. Status 1 reveals the payment and
 * transaction rows and fills them, while status 0 hides them, shows a failure heading and displays
 * the server's status message in a snackbar. The progress indicator shown before the call is
 * dismissed on each handled path of the callback. The Home button and Back both start
 * DrawerActivity.
 */
package com.fenvaro.bueno.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.BookingInterface;
import com.fenvaro.bueno.model.OrderDetails;
import com.fenvaro.bueno.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TransactionStatusActivity extends AppCompatActivity {
    TextView txt_success_transaction, txt_payment;
    TextView txt_transactionNo, txt_transactionDateTime, txt_orderno, txt_orderDate,txt_transactionAmount,contact_email;
    ArrayList<OrderDetails> listOrderDetails;
    Intent intent;
    LinearLayout linear_received,layout_transaction,linear_dateTime;
    TextView txt_paymentHeading;
    String ActivityScreen;
    BookingInterface mBookingInterface;
    CoordinatorLayout main_cl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_transactionstatus);

            // Stored in a field before callRetrofitForPaymentData runs, because that method reads
            // the extras both to build the request and later inside the callback.
            intent=getIntent();
            setToolBar();
            findViews();
            callRetrofitForPaymentData();
            ActivityScreen = getIntent().getStringExtra("Activity");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setToolBar() {
        // The action bar may be absent depending on the theme, so the Up arrow is enabled only
        // when one exists.
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home starts DrawerActivity with a slide animation but does not finish this activity, and
        // the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home)
        {

            Intent intent=new Intent(getApplicationContext(), DrawerActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        return super.onOptionsItemSelected(item);
    }

    private void findViews() {
        try
        {
            txt_success_transaction=(TextView)findViewById(R.id.txt_success_transaction);
            txt_payment=(TextView)findViewById(R.id.txt_payment);
            txt_orderno=(TextView)findViewById(R.id.txt_orderno);
            txt_orderDate=(TextView)findViewById(R.id.txt_orderDate);
            txt_transactionNo=(TextView)findViewById(R.id.txt_transactionNo);
            txt_transactionAmount=(TextView)findViewById(R.id.txt_transactionAmount);
            txt_transactionDateTime=(TextView)findViewById(R.id.txt_transactionDateTime);
            contact_email=(TextView)findViewById(R.id.contact_email);
            linear_received=(LinearLayout)findViewById(R.id.linear_received);
            layout_transaction=(LinearLayout)findViewById(R.id.layout_transaction);
            linear_dateTime=(LinearLayout)findViewById(R.id.linear_dateTime);
            txt_paymentHeading=(TextView)findViewById(R.id.txt_paymentHeading);
            main_cl = (CoordinatorLayout)findViewById(R.id.main_cl);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows progress, then makes an asynchronous call whose success or failure callback fills the
     * views and dismisses the progress. findViews must have run before the callback fires, since
     * the callback writes to those view fields.
     */
    private void callRetrofitForPaymentData() {
        CommonMethods.showProgress(TransactionStatusActivity.this);
        // The field is shadowed by the callback parameter of the same name. The callback reads
        // only the parameter, so this list stays empty.
        listOrderDetails = new ArrayList<OrderDetails>();
        mBookingInterface = ServiceGenerator.createService(BookingInterface.class);
        // Retrofit 1 runs retrofit.Callback methods on the Android main thread, which is why
        // success can update views directly. User_Id is converted with String.valueOf because the
        // interface takes strings.
        mBookingInterface.getBookingsData(Utils.IMEI_CODE, String.valueOf(Utils.User_Id), intent.getStringExtra("ORDER_ID"), intent.getStringExtra("CUST_ID"), intent.getStringExtra("TXN_AMOUNT"), Utils.EMAIL, Utils.MOBILENO, intent.getStringExtra("PAYTMRESPONSE"), "0", "11/08/2016", new retrofit.Callback<List<OrderDetails>>() {
            @Override
            public void success(List<OrderDetails> listOrderDetails, Response response) {

                try {
                    // Only an HTTP 200 response with at least one order updates the screen.
                    if (response.getStatus() == 200 && listOrderDetails != null && listOrderDetails.size() > 0) {

                        // Only status ids 1 and 0 are handled. Any other value leaves the views as
                        // laid out, although the progress is still dismissed below.
                        if(listOrderDetails.get(0).getStausId()==1)
                        {
                            txt_success_transaction.setText(getResources().getString(R.string.success_transaction));
                            txt_payment.setVisibility(View.VISIBLE);
                            linear_received.setVisibility(View.VISIBLE);
                            layout_transaction.setVisibility(View.VISIBLE);
                            linear_dateTime.setVisibility(View.VISIBLE);
                            txt_paymentHeading.setVisibility(View.VISIBLE);
                            // With a TXN_AMOUNT extra of "250", this reads "Payment Of " followed
                            // by the R.string.Rs text and then "250 received".
                            txt_payment.setText("Payment Of "+getResources().getString(R.string.Rs)+intent.getStringExtra("TXN_AMOUNT")+" received");
                            txt_orderno.setText(intent.getStringExtra("ORDER_ID"));
                            txt_orderDate.setText(listOrderDetails.get(0).getOrderDate());
                            txt_transactionNo.setText(listOrderDetails.get(0).getTXNID());
                            txt_transactionAmount.setText(intent.getStringExtra("TXN_AMOUNT"));
                            txt_transactionDateTime.setText(listOrderDetails.get(0).getTXNDate());
                            contact_email.setText(Utils.MAIL_ID);
                        }
                        else if(listOrderDetails.get(0).getStausId()==0)
                        {
                            // On failure the transaction number and date are left unset, and only
                            // the order number, order date, amount and contact email are filled.
                            txt_success_transaction.setText(getResources().getString(R.string.failed_transaction));
                            txt_payment.setVisibility(View.GONE);
                            linear_received.setVisibility(View.GONE);
                            layout_transaction.setVisibility(View.GONE);
                            linear_dateTime.setVisibility(View.GONE);
                            txt_paymentHeading.setVisibility(View.GONE);

                            txt_orderno.setText(intent.getStringExtra("ORDER_ID"));
                            txt_orderDate.setText(listOrderDetails.get(0).getOrderDate());
                            txt_transactionAmount.setText(intent.getStringExtra("TXN_AMOUNT"));
                            contact_email.setText(Utils.MAIL_ID);
                            CommonMethods.showSnackBar(main_cl,listOrderDetails.get(0).getStatusMessage());

                        }
                        CommonMethods.dismissProgress();
                    } else {
                        CommonMethods.dismissProgress();
                    }

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();

                    CommonMethods.dismissProgress();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                CommonMethods.dismissProgress();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, then DrawerActivity is started explicitly
        // with a slide animation rather than returning to the previous screen.
        super.onBackPressed();
        Intent intent=new Intent(getApplicationContext(), DrawerActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }
}
