package com.fenvaro.bueno.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.model.CurrentBookings;

import java.util.ArrayList;

/**
 * Shows the booking at "position" of the "bookings" list passed in by CurrentBookingAdapter. A
 * booking with a balance due gets a Pay Now button, which opens PayModeActivity with the same two
 * extras.
 */
public class OrdrerDetailsActivity extends AppCompatActivity {

    private ArrayList<CurrentBookings> list_bookings;
    private int position;

    TextView txt_gross, txt_tax, txt_discount, txt_totalGross, txt_orderDate;
    TextView txt_noOfClothes, txt_orderNumber, txt_storeName, txt_amountPaid, txt_balanceDue, txt_dueDate;
    Button btn_PayNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Order Details");
        }
        try {
            Intent intent = getIntent();
            list_bookings = (ArrayList<CurrentBookings>) intent.getSerializableExtra("bookings");
            position = intent.getIntExtra("position", 0);
            findViews();
            setDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        txt_orderDate = (TextView) findViewById(R.id.txt_order_date);
        txt_orderNumber = (TextView) findViewById(R.id.txt_order_no);
        txt_storeName = (TextView) findViewById(R.id.txt_store_name);
        txt_dueDate = (TextView) findViewById(R.id.txt_duedate);
        txt_noOfClothes = (TextView) findViewById(R.id.txt_noOfClothes);
        txt_gross = (TextView) findViewById(R.id.txt_gross);
        txt_tax = (TextView) findViewById(R.id.txt_tax);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        txt_totalGross = (TextView) findViewById(R.id.txt_total_gross);
        txt_amountPaid = (TextView) findViewById(R.id.txt_paid_amount);
        txt_balanceDue = (TextView) findViewById(R.id.txt_balance_due);
        btn_PayNow = (Button) findViewById(R.id.btn_PayNow);
    }

    private void setDetails() {
        // A missing list or a position outside it leaves the screen empty.
        if (list_bookings == null || position < 0 || position >= list_bookings.size()) {
            return;
        }
        CurrentBookings booking = list_bookings.get(position);
        txt_orderNumber.setText("Order No: " + booking.getOrderNumber());
        txt_orderDate.setText("Order Date: " + booking.getOrderDate());
        txt_storeName.setText("Store: " + booking.getStorename());
        txt_dueDate.setText("Delivery Date: " + booking.getDeliverydate());
        txt_noOfClothes.setText("No. of Clothes: " + booking.getItemCount());
        txt_gross.setText("Gross: " + booking.getGross());
        txt_tax.setText("Tax: " + booking.getTaxAmount());
        txt_discount.setText("Discount: " + booking.getDiscount());
        txt_totalGross.setText("Total: " + booking.getTotal_Gross());
        txt_amountPaid.setText("Amount Paid: " + booking.getAmountPaid());
        txt_balanceDue.setText("Balance Due: " + booking.getBalanceAmount());

        // Only a booking with something left to pay can be paid.
        if (booking.getBalanceAmount() > 0.0) {
            btn_PayNow.setVisibility(View.VISIBLE);
        } else {
            btn_PayNow.setVisibility(View.GONE);
        }
        btn_PayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrdrerDetailsActivity.this, PayModeActivity.class);
                i.putExtra("bookings", list_bookings);
                i.putExtra("position", position);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        return super.onOptionsItemSelected(item);
    }
}
