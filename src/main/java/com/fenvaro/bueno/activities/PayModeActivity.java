/*
 * Lets the user pay the outstanding balance of one booking by net banking, credit card or debit
 * card through the payment SDK's PayActivity. onCreate reads the booking list and the chosen index
 * from the launching Intent, then wires each radio button's click to its own launcher. Each
 * launcher reads the order number and balance of the booking at that index, stamps the current
 * time, packs the gateway extras and starts PayActivity with request code 1. onActivityResult
 * later picks up that result, logs the key/value pairs the gateway returns and shows its status
 * text as a toast.
 */
package com.fenvaro.bueno.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.atom.mobilepaymentsdk.PayActivity;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.model.CurrentBookings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PayModeActivity extends AppCompatActivity {

    RadioGroup radiopay;
    RadioButton net,credit,debit;
    Button submit;
    Intent intent;
    /**
     * Index into list_bookings chosen by the caller; it is 0 when the "position" extra is absent.
     */
    private int position;
    ArrayList<CurrentBookings> list_bookings ;
    /**
     * Each launcher overwrites ORDER_ID and TXN_AMOUNT from the selected booking just before
     * building its Intent, so they always hold the values of the latest attempt.
     */
    String ORDER_ID="",MID="",CUST_ID="",CHANNEL_ID="",INDUSTRY_TYPE_ID="", WEBSITE="",TXN_AMOUNT="",THEME="",EMAIL="",MOBILE_NO="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_mode);

        radiopay=(RadioGroup)findViewById(R.id.radiopay);
        net=(RadioButton)findViewById(R.id.radionb);
        credit=(RadioButton)findViewById(R.id.radiocardcredit);
        debit =(RadioButton)findViewById(R.id.radiocarddebit);

        submit=(Button)findViewById(R.id.btn_Submit);

        intent=getIntent();
        list_bookings = new ArrayList<CurrentBookings>();
        // The cast replaces the empty list built above. If the launching Intent carries no
        // "bookings" extra, this yields null and the launchers' get() calls throw a
        // NullPointerException, which their catch blocks do not handle.
        list_bookings=(ArrayList<CurrentBookings>)intent.getSerializableExtra("bookings");
        position=intent.getIntExtra("position", 0);

        // Choosing a mode starts payment right away on click; all three listeners pass the same
        // position captured in onCreate.
        net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartTransaction(v, position);
            }
        });

        credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartTransactionCard(v,position);
            }
        });

        debit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartTransactiondebit(v, position);

            }
        });



    }

    /**
     * Debit-card launcher; it builds the same extras as the credit-card launcher and differs only
     * in cardtype "DC".
     */
    private void onStartTransactiondebit(View v, int position) {
        try {

            // The pattern gives day/month/year with a 24-hour time to the second, formatted in the
            // device's default time zone and locale; the same string is logged and sent as "date".
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date = new Date();
            System.out.println(dateFormat.format(date));
            String DATE=dateFormat.format(date);
            // position must lie in 0..size-1 of list_bookings, or get() throws
            // IndexOutOfBoundsException, which the catch below does not handle.
            ORDER_ID =list_bookings.get(position).getOrderNumber();
            // The amount goes to the gateway as the text form of the booking's balance, not the
            // full price.
            TXN_AMOUNT =String.valueOf(list_bookings.get(position).getBalanceAmount());

            Map<String, String> payParams = new HashMap<>();

            Intent newPayIntent = new Intent(this, PayActivity.class);

            newPayIntent.putExtra("merchantId","MERCHANT_ID");
            newPayIntent.putExtra("txnscamt","0");
            newPayIntent.putExtra("loginid","LOGIN_ID");
            newPayIntent.putExtra("password","PASSWORD");
            newPayIntent.putExtra("prodid","MOBILEAPP");
            newPayIntent.putExtra("txncurr","INR");
            newPayIntent.putExtra("clientcode","007");

            newPayIntent.putExtra("custacc","CUSTOMER_ACCOUNT");
            newPayIntent.putExtra("channelid","INT");
            newPayIntent.putExtra("amt",TXN_AMOUNT);
            newPayIntent.putExtra("txnid",ORDER_ID);
            newPayIntent.putExtra("date",DATE);
            // "DC" is the only extra that tells this request apart from the credit-card one, which
            // sends "CC".
            newPayIntent.putExtra("cardtype","DC");
            newPayIntent.putExtra("surcharge","YES");
            newPayIntent.putExtra("signature_request","SIGNATURE_REQUEST_KEY");
            newPayIntent.putExtra("signature_response","SIGNATURE_RESPONSE_KEY");
            newPayIntent.putExtra("ru","https://payment.atomtech.in/paynetz/epi/fts");

            // Request code 1 is the value onActivityResult checks, so all three launchers must
            // keep using it.
            startActivityForResult(newPayIntent, 1);
            // Called right after startActivityForResult so the slide animation applies to this
            // transition.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }
    }

    /**
     * Credit-card launcher; same flow as the debit one with cardtype "CC".
     */
    private void onStartTransactionCard(View v,int position) {
        try {

            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date = new Date();
            System.out.println(dateFormat.format(date));
            String DATE=dateFormat.format(date);
            ORDER_ID =list_bookings.get(position).getOrderNumber();
            TXN_AMOUNT =String.valueOf(list_bookings.get(position).getBalanceAmount());

            Map<String, String> payParams = new HashMap<>();

            Intent newPayIntent = new Intent(this, PayActivity.class);

            newPayIntent.putExtra("merchantId","MERCHANT_ID");
            newPayIntent.putExtra("txnscamt","0");
            newPayIntent.putExtra("loginid","LOGIN_ID");
            newPayIntent.putExtra("password","PASSWORD");
            newPayIntent.putExtra("prodid","MOBILEAPP");
            newPayIntent.putExtra("txncurr","INR");
            newPayIntent.putExtra("clientcode","007");

            newPayIntent.putExtra("custacc","CUSTOMER_ACCOUNT");
            newPayIntent.putExtra("channelid","INT");
            newPayIntent.putExtra("amt", TXN_AMOUNT);
            newPayIntent.putExtra("txnid",ORDER_ID);
            newPayIntent.putExtra("date",DATE);
            newPayIntent.putExtra("cardtype","CC");
            newPayIntent.putExtra("surcharge","YES");
            newPayIntent.putExtra("signature_request","SIGNATURE_REQUEST_KEY");
            newPayIntent.putExtra("signature_response","SIGNATURE_RESPONSE_KEY");
            newPayIntent.putExtra("ru","https://payment.atomtech.in/paynetz/epi/fts");

            startActivityForResult(newPayIntent, 1);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }
    }

    /**
     * Net-banking launcher; unlike the card launchers it sends no channelid, cardtype or surcharge
     * extras and adds discriminator "NB" instead.
     */
    public void onStartTransaction(View view, int position) {
        try {

            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date = new Date();
            System.out.println(dateFormat.format(date));
            String DATE=dateFormat.format(date);
            ORDER_ID =list_bookings.get(position).getOrderNumber();
            TXN_AMOUNT =String.valueOf(list_bookings.get(position).getBalanceAmount());

            Map<String, String> payParams = new HashMap<>();

            Intent newPayIntent = new Intent(this, PayActivity.class);

            newPayIntent.putExtra("merchantId", "MERCHANT_ID");
            newPayIntent.putExtra("txnscamt", "0");
            newPayIntent.putExtra("loginid", "LOGIN_ID");
            newPayIntent.putExtra("password", "PASSWORD");
            newPayIntent.putExtra("prodid", "MOBILEAPP");
            newPayIntent.putExtra("txncurr", "INR");
            newPayIntent.putExtra("clientcode", "007");

            newPayIntent.putExtra("custacc", "CUSTOMER_ACCOUNT");
            newPayIntent.putExtra("amt", TXN_AMOUNT);
            newPayIntent.putExtra("txnid", ORDER_ID);
            newPayIntent.putExtra("date", DATE);
            newPayIntent.putExtra("discriminator", "NB");
            newPayIntent.putExtra("signature_request", "SIGNATURE_REQUEST_KEY");
            newPayIntent.putExtra("signature_response", "SIGNATURE_RESPONSE_KEY");
            newPayIntent.putExtra("ru", "https://payment.atomtech.in/paynetz/epi/fts");

            startActivityForResult(newPayIntent, 1);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three launchers use request code 1. A result with null data shows no toast.
        if (requestCode == 1) {
            if (data != null) {
                String message = data.getStringExtra("status");
                String[] resKey = data.getStringArrayExtra("responseKeyArray");
                String[] resValue = data.getStringArrayExtra("responseValueArray");
                // Keys and values are paired by index, so resValue must be at least as long as
                // resKey or the loop throws ArrayIndexOutOfBoundsException.
                if (resKey != null && resValue != null) {
                    for (int i=0 ; i<resKey.length ; i++) {
                        System.out.println("  "+ i +" resKey : "+resKey[i] + " resValue : " + resValue[i]);

                    }
                }
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
