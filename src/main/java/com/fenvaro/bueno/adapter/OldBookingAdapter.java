/*
 * Lists a customer's past bookings, each row showing order details, amounts, a status and a Pay
 * Now button. Binding copies an OldBookings entry's values into the row's text views and takes the
 * status from the last entry of the booking's description. The button calls onStartTransaction
 * with the row's position. That method collects the payment parameters from the booking, string
 * resources and Utils into adapter fields, and starts PaytmActivity with them in a map.
 * descriptionEntries, the status string and the payment fields are adapter-wide, so each bind or
 * click overwrites what the previous one left.
 */
package com.fenvaro.bueno.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.activities.PaytmActivity;
import com.fenvaro.bueno.model.OldBookings;
import com.fenvaro.bueno.utils.Utils;
import com.paytm.pgsdk.PaytmPGService;

import java.util.HashMap;
import java.util.List;

public class OldBookingAdapter extends RecyclerView.Adapter<OldBookingAdapter.MyViewHolder> {
    Context mContext;
    List<OldBookings> list_bookings;
    /**
     * The "|"-separated entries of the description of the row bound most recently.
     */
    String[] descriptionEntries;
    /**
     * The status of the booking being bound: emptied on each bind, then set when the description's
     * last entry splits into exactly two "~" parts.
     */
    String current_status_String = "";

    /**
     * Payment parameters for the click being handled; each call of onStartTransaction replaces all
     * ten.
     */
    String ORDER_ID = "", MID = "", CUST_ID = "", CHANNEL_ID = "", INDUSTRY_TYPE_ID = "", WEBSITE = "",
            TXN_AMOUNT = "", THEME = "", EMAIL = "", MOBILE_NO="";

    /**
     * The list is kept as given, and rows read it by position on each bind and click.
     */
    public OldBookingAdapter(Context mContext, List<OldBookings> list_bookings) {
        this.mContext = mContext;
        this.list_bookings = list_bookings;
    }

    @Override
    public int getItemCount() {
        return list_bookings.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        // Any exception while binding is printed, so views not yet set keep whatever the recycled
        // row showed before.
        try {
            OldBookings oldBookings = list_bookings.get(position);
            // Only the order number and date are checked for null; the other values go through
            // String.valueOf, which turns a null object into the text "null".
            if (oldBookings.getOrderNumber() != null) {
                viewHolder.txt_order_id.setText(String.valueOf(oldBookings.getOrderNumber()));
            }
            if (oldBookings.getOrderDate() != null) {
                viewHolder.txt_order_date.setText(String.valueOf(oldBookings.getOrderDate()));
            }
            viewHolder.txt_storeName.setText(String.valueOf(oldBookings.getStorename()));
            viewHolder.txt_dueDate.setText(String.valueOf(oldBookings.getDueDate()));

                viewHolder.txt_deliveryDate.setText(String.valueOf(oldBookings.getDeliveryDate()));

            viewHolder.txt_delivered_NoOfItems.setText(String.valueOf(oldBookings.getBalanceItem()));
            viewHolder.txt_noofclothes.setText(String.valueOf(oldBookings.getItemCount()));
            viewHolder.txt_gross.setText(String.valueOf(oldBookings.getGross()));
            viewHolder.txt_totalGross.setText(String.valueOf(oldBookings.getTotal_Gross()));
            viewHolder.txt_tax.setText(String.valueOf(oldBookings.getTaxAmount()));
            viewHolder.txt_totalAmount.setText(String.valueOf(oldBookings.getTotal_Gross()));
            viewHolder.txt_amountPaid.setText(String.valueOf(oldBookings.getAmountPaid()));
            viewHolder.txt_balanceDue.setText(String.valueOf(oldBookings.getBalanceAmount()));
            viewHolder.txt_discount.setText(String.valueOf(oldBookings.getDiscount()));
            viewHolder.txt_other_adjustment.setText(String.valueOf(oldBookings.getOtherAdjustment()));
            viewHolder.txt_loyality_disc.setText(String.valueOf(oldBookings.getLoyalityDiscount()));

            // A new listener is set on each bind and captures this bind's position, so a click
            // pays for the booking at that position.
            viewHolder.btn_PayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStartTransaction(position);
                }
            });

            // The description is a "|"-separated history of "~"-separated entries; the last entry holds the current status.
            // Without one the status is shown empty, not as the booking bound before had it.
            current_status_String = "";
            if (list_bookings.get(position).getDescription() != null) {
                descriptionEntries = list_bookings.get(position).getDescription().split("\\|");
                if (descriptionEntries.length > 0) {
                    // For a description "A~x|B~ Ready " the last entry "B~ Ready " splits into "B"
                    // and " Ready ", giving the status "Ready".
                    String[] entryParts = descriptionEntries[descriptionEntries.length - 1].split("~");
                    // An entry with no "~", or with more than one, leaves the status empty; "B~"
                    // also gives one part, because split drops trailing empty strings.
                    if (entryParts.length == 2) {
                        current_status_String = entryParts[1].trim();
                    }
                }
            }
            // The same status is shown in two views of the row.
            viewHolder.txt_delivery_status.setText(current_status_String);
            viewHolder.txt_orderstatus.setText(current_status_String);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the whole string as an hour and adds a suffix: " 15" gives "3PM" and "9" gives "9AM".
     * Text that is not a number prints the error and returns null.
     */
    private String getAMPM(String timeString) {
        String label = null;
        try {
            int hour = Integer.parseInt(timeString.trim());
            if (hour <= 12) {
                label = hour + "AM";

            } else {
                label = hour - 12 + "PM";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return label;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates the same booking layout.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_old_booking, null);
        MyViewHolder mHolder = new MyViewHolder(mView);
        return mHolder;
    }

    /**
     * Builds the ten-entry payment map and starts PaytmActivity only when every value is non-null;
     * otherwise the click does nothing.
     */
    public void onStartTransaction(int position) {
        PaytmPGService.getStagingService();

        HashMap<String, String> paramMap = new HashMap<String, String>();

        ORDER_ID = list_bookings.get(position).getOrderNumber();
        MID = mContext.getResources().getString(R.string.sample_merchant_id_staging);
        CUST_ID = list_bookings.get(position).getCustomerId();
        CHANNEL_ID = mContext.getResources().getString(R.string.sample_channel_id);
        INDUSTRY_TYPE_ID = mContext.getResources().getString(R.string.sample_industry_type_id);
        WEBSITE = mContext.getResources().getString(R.string.sample_website);

        // The amount charged is the booking's balance due; String.valueOf always gives text, so
        // this value is never null.
        TXN_AMOUNT = String.valueOf(list_bookings.get(position).getBalanceAmount());

        THEME = mContext.getResources().getString(R.string.sample_theme);
        // Email and mobile number come from Utils, so both must be set there before a payment can
        // start.
        EMAIL = Utils.EMAIL;
        MOBILE_NO = Utils.MOBILENO;

        if (ORDER_ID != null && MID != null && CUST_ID != null && CHANNEL_ID != null && INDUSTRY_TYPE_ID != null
                && WEBSITE != null && TXN_AMOUNT != null && THEME != null && EMAIL != null && MOBILE_NO != null) {
            paramMap.put("ORDER_ID", ORDER_ID);
            paramMap.put("MID", MID);
            paramMap.put("CUST_ID", CUST_ID);
            paramMap.put("CHANNEL_ID", CHANNEL_ID);
            paramMap.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
            paramMap.put("WEBSITE", WEBSITE);
            paramMap.put("TXN_AMOUNT", TXN_AMOUNT);
            paramMap.put("THEME", THEME);
            paramMap.put("EMAIL", EMAIL);
            paramMap.put("MOBILE_NO", MOBILE_NO);

            Intent i = new Intent(mContext, PaytmActivity.class);
            // The HashMap is passed as a Serializable extra under the key "map".
            i.putExtra("map", paramMap);
            i.putExtra("Activity", "BookingOrder");
            // The stored context need not be an Activity, and starting an activity from a
            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        }


    }


    /**
     * Holds every view of one booking row, looked up once per inflated row so binds reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public Context mContext;
        private TextView txt_order_id;
        private TextView txt_order_date;
        TextView txt_storeName;
        TextView txt_dueDate;
        TextView txt_delivered_NoOfItems;
        private TextView txt_orderstatus;

        private TextView txt_gross;
        private TextView txt_tax;
        private TextView txt_discount;
        private TextView txt_totalGross;
        private TextView txt_amountPaid;
        private TextView txt_balanceDue;
        private TextView txt_noofclothes;
        private TextView txt_deliveryDate;
        private TextView txt_totalAmount;
        private TextView txt_delivery_status;
        private TextView  txt_other_adjustment;
        private Button btn_PayNow;
        private TextView txt_loyality_disc;

        /**
         * A failed lookup is caught and printed, leaving the views not yet found null.
         */
        public MyViewHolder(View view) {
            super(view);
            try {
                txt_order_id = view.findViewById(R.id.txt_order_id);
                txt_order_date = view.findViewById(R.id.txt_order_date);
                txt_storeName = view.findViewById(R.id.txt_store_name);
                txt_dueDate = view.findViewById(R.id.txt_duedate);
                txt_delivered_NoOfItems = view.findViewById(R.id.txt_delivered_noofitems);
                txt_orderstatus = view.findViewById(R.id.txt_orderstatus);
                txt_gross = view.findViewById(R.id.txt_gross);
                txt_tax = view.findViewById(R.id.txt_tax);
                txt_discount = view.findViewById(R.id.txt_discount);
                txt_totalGross = view.findViewById(R.id.txt_totalGross);
                txt_amountPaid = view.findViewById(R.id.txt_amountPaid);
                txt_balanceDue = view.findViewById(R.id.txt_balanceDue);
                txt_noofclothes = view.findViewById(R.id.txt_noOfClothes);
                txt_deliveryDate = view.findViewById(R.id.txt_delivery_date);
                txt_totalAmount = view.findViewById(R.id.txt_total_amount);
                txt_delivery_status = view.findViewById(R.id.txt_delivery_status);
                txt_discount = view.findViewById(R.id.txt_discount);
                txt_other_adjustment = view.findViewById(R.id.txt_other_adjustment);
                btn_PayNow = view.findViewById(R.id.btn_PayNow);
                txt_loyality_disc=view.findViewById(R.id.txt_loyality_disc);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
