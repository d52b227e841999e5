/*
 * Binds a list of bookings into RecyclerView rows, each showing an order number, an order date and
 * a six-step progress track (request, pickup, wash, ready, out for delivery, delivery) coloured
 * from a status parsed out of the booking's description. The constructor stores the bookings list
 * and the hosting activity in static fields, so the static view holder's row click and the
 * per-bind read-more click can both open the order details screen with the whole list and a
 * position. onCreateViewHolder inflates each row and records the parent's context in the holder's
 * static context, which the row click uses to build its intent. A payment launcher and a read-more
 * panel filler also live here; the filler binds into views that findLinearViews looks up under
 * linearView.
 */
package com.fenvaro.bueno.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.atom.mobilepaymentsdk.PayActivity;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.activities.OrdrerDetailsActivity;
import com.fenvaro.bueno.model.CurrentBookings;

import java.util.ArrayList;

/**
 * Row count and every bind read the static list_bookings, so constructing a second adapter
 * replaces the list that all earlier adapters and their holders see.
 */
public class CurrentBookingAdapter extends RecyclerView.Adapter<CurrentBookingAdapter.MyViewHolder>{


    /**
     * Static so that MyViewHolder, a static nested class, can pass it to the details screen from
     * its own click listener without a reference to the adapter instance.
     */
    static ArrayList<CurrentBookings> list_bookings;
    /**
     * Replaced with a new empty list on every row or read-more click; nothing in this class reads
     * it afterwards.
     */
    static ArrayList<String> list_displayBookings;
    Context mContext;
    /**
     * Root under which findLinearViews looks up the read-more panel views; it must refer to a view
     * containing those ids before setReadMoreView is called.
     */
    View linearView;
    View removeView;
    RecyclerView mRecycler1;
    /**
     * Static, and overwritten by each constructor call; both click listeners and
     * onStartTransaction start their activities through it.
     */
    public static Activity mActivity;
    int viewPosition=0;
    String MID="";
    boolean viewFlag=false;
    String CUST_ID="";
    String ORDER_ID="";
    String CHANNEL_ID="";
    String INDUSTRY_TYPE_ID="";
    String WEBSITE="";
    String TXN_AMOUNT="";
    String THEME="";
    String EMAIL="";
    String MOBILE_NO="";
    String STR_PAYMENT="IMPS";
    String LOGIN_ID="YOUR_LOGIN_ID";
    String PASSWORD="YOUR_PASSWORD";
    String PROD_ID="NSE";
    String TXN_CURR="INR";
    String SIGN_REQ="YOUR_SIGNATURE_REQUEST_KEY";
    String SIGN_RESP="YOUR_SIGNATURE_RESPONSE_KEY";
    /**
     * Holds only the status of the row bound most recently, since every onBindViewHolder call
     * overwrites it before reading it.
     */
    String current_status_String="";

    private OnItemClickListener mListener;
    /**
     * Holds the split description of the row bound most recently; like the status it is shared by
     * all rows and rewritten on each bind.
     */
    String[] descriptionEntries;

    /**
     * The list is kept by reference, so later changes the caller makes to it show up on the next
     * bind once the adapter is notified.
     */
    public CurrentBookingAdapter(RecyclerView mRecyclerView, Context mContext, ArrayList<CurrentBookings> listBookings, Activity mActivity){
        mRecycler1 = mRecyclerView;
        this.mContext = mContext;
        list_bookings = listBookings;
        this.mActivity = mActivity;
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw a NullPointerException, because
        // the size is read without a check.
        return list_bookings.size();
    }

    /**
     * Fills the order id and date, derives the current status from the description, colours the
     * progress track for that status and attaches a read-more click that opens the details screen.
     * The outer try catches only Resources.NotFoundException; the colouring has its own catch-all.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Copied to a final local so the anonymous read-more listener can capture it; the
            // listener keeps this binding-time index even if items move before the next rebind.
            final int pos=position;
            // reachedColor marks a reached step and grayColor a step not reached. A six-digit
            // "#rrggbb" string parses to a fully opaque colour.
            int reachedColor = Color.parseColor("#00abbd");
            int c2 = Color.parseColor("#ff9900");
            int grayColor = Color.parseColor("#aaaaaa");
            // The row is shown only while the list has items; otherwise the whole relative
            // container is hidden.
            if(list_bookings.size()>0 && list_bookings!=null) {
                holder.relative.setVisibility(View.VISIBLE);
                // A leading space is prepended to both the order number and the order date.
                holder.txt_order_id.setText(" "+list_bookings.get(position).getOrderNumber());
                holder.txt_order_date.setText(" "+list_bookings.get(position).getOrderDate());
                // The description is a '|'-separated history; the current status follows '~' in its last entry.
                // Without one the status is empty, not the one of the row bound before.
                current_status_String = "";
                if (list_bookings.get(position).getDescription() != null) {
                    // The regex needs the escaped bar because a bare '|' means alternation.
                    // Example: "a~Request|b~Wash" gives ["a~Request", "b~Wash"], and the last
                    // entry splits into ["b", "Wash"], so the status becomes "Wash". Trailing
                    // empty pieces are dropped, so "b~Wash|" still ends in "b~Wash".
                    descriptionEntries = list_bookings.get(position).getDescription().split("\\|");
                    // The array can be empty when the description is made only of bars, such as
                    // "|" or "||", because split drops every trailing empty string.
                    if (descriptionEntries.length > 0) {
                        String[] entryParts = descriptionEntries[descriptionEntries.length-1].split("~");
                        // An entry with no '~' or with more than one gives a length other than
                        // two, so the status stays empty and the default case grays the whole
                        // track.
                        if (entryParts.length == 2) {
                            // Trimming lets " Wash " match the "Wash" case exactly.
                            current_status_String = entryParts[1].trim();
                        }
                    }
                }
                // A literal "null" text in the description is treated as no status at all, which
                // sends the row to the default case.
                if (current_status_String == null || current_status_String.equals("null"))
                    current_status_String = "";

                try {
                    // A switch on a String uses equals, so the match is case-sensitive: "wash" or
                    // "WASH" falls through to the default case.
                    switch (current_status_String) {
                        // Each case first paints every step up to the current one with
                        // reachedColor and later steps gray. It then regrays any earlier step
                        // whose name does not occur anywhere in the description. The regray checks
                        // must come after the blanket colouring or they would be overwritten.
                        case "Request":
                            // Each step is an icon and a label plus its connector views: v1 for
                            // request, v2 for pickup, v3 for wash, v4 and v5 together for ready,
                            // v6 for out for delivery, and v7 and v8 together for delivery.
                            holder.v1.setBackgroundColor(reachedColor);
                            holder.img_request.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_request.setTextColor(reachedColor);
                            holder.v2.setBackgroundColor(grayColor);
                            holder.img_pickup.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_pickup.setTextColor(grayColor);
                            holder.v3.setBackgroundColor(grayColor);
                            holder.img_wash.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_wash.setTextColor(grayColor);
                            holder.v4.setBackgroundColor(grayColor);
                            holder.v5.setBackgroundColor(grayColor);
                            holder.img_ready.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_ready.setTextColor(grayColor);
                            holder.v6.setBackgroundColor(grayColor);
                            holder.img_out_for_del.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_out_for_del.setTextColor(grayColor);
                            holder.v7.setBackgroundColor(grayColor);
                            holder.v8.setBackgroundColor(grayColor);
                            holder.img_delivery.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_delivery.setTextColor(grayColor);
                            // Reaching any named case means the description was non-null, so these
                            // contains calls are safe. Each is a plain substring test over the
                            // whole description, so a step name anywhere (either side of any '~')
                            // keeps that step coloured. The current step is never rechecked
                            // because its own name came from the description.
                            if (!list_bookings.get(position).getDescription().contains("Request")){
                                holder.v1.setBackgroundColor(grayColor);
                                holder.img_request.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_request.setTextColor(grayColor);
                            }
                            break;
                        case "Pickup":
                            holder.v1.setBackgroundColor(reachedColor);
                            holder.img_request.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_request.setTextColor(reachedColor);
                            holder.v2.setBackgroundColor(reachedColor);
                            holder.img_pickup.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_pickup.setTextColor(reachedColor);
                            holder.v3.setBackgroundColor(grayColor);
                            holder.img_wash.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_wash.setTextColor(grayColor);
                            holder.v4.setBackgroundColor(grayColor);
                            holder.v5.setBackgroundColor(grayColor);
                            holder.img_ready.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_ready.setTextColor(grayColor);
                            holder.v6.setBackgroundColor(grayColor);
                            holder.img_out_for_del.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_out_for_del.setTextColor(grayColor);
                            holder.v7.setBackgroundColor(grayColor);
                            holder.v8.setBackgroundColor(grayColor);
                            holder.img_delivery.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_delivery.setTextColor(grayColor);
                            // Example for "Pickup": a description "x~Pickup" lacks "Request", so
                            // the request step is regrayed while the pickup step keeps
                            // reachedColor.
                            if (!list_bookings.get(position).getDescription().contains("Request")){
                                holder.v1.setBackgroundColor(grayColor);
                                holder.img_request.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_request.setTextColor(grayColor);
                            }
                            if (!list_bookings.get(position).getDescription().contains("Pickup")){
                                holder.v2.setBackgroundColor(grayColor);
                                holder.img_pickup.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_pickup.setTextColor(grayColor);
                            }
                            break;
                        case "Wash":
                            holder.v1.setBackgroundColor(reachedColor);
                            holder.img_request.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_request.setTextColor(reachedColor);
                            holder.v2.setBackgroundColor(reachedColor);
                            holder.img_pickup.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_pickup.setTextColor(reachedColor);
                            holder.v3.setBackgroundColor(reachedColor);
                            holder.img_wash.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_wash.setTextColor(reachedColor);
                            holder.v4.setBackgroundColor(grayColor);
                            holder.v5.setBackgroundColor(grayColor);
                            holder.img_ready.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_ready.setTextColor(grayColor);
                            holder.v6.setBackgroundColor(grayColor);
                            holder.img_out_for_del.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_out_for_del.setTextColor(grayColor);
                            holder.v7.setBackgroundColor(grayColor);
                            holder.v8.setBackgroundColor(grayColor);
                            holder.img_delivery.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_delivery.setTextColor(grayColor);
                            // For "Wash" only request and pickup are rechecked; wash itself must
                            // appear in the description for this case to be chosen.
                            if (!list_bookings.get(position).getDescription().contains("Request")){
                                holder.v1.setBackgroundColor(grayColor);
                                holder.img_request.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_request.setTextColor(grayColor);
                            }
                            if (!list_bookings.get(position).getDescription().contains("Pickup")){
                                holder.v2.setBackgroundColor(grayColor);
                                holder.img_pickup.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_pickup.setTextColor(grayColor);
                            }
                            break;
                        case "Ready":
                            holder.v1.setBackgroundColor(reachedColor);
                            holder.img_request.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_request.setTextColor(reachedColor);
                            holder.v2.setBackgroundColor(reachedColor);
                            holder.img_pickup.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_pickup.setTextColor(reachedColor);
                            holder.v3.setBackgroundColor(reachedColor);
                            holder.img_wash.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_wash.setTextColor(reachedColor);
                            holder.v4.setBackgroundColor(reachedColor);
                            holder.v5.setBackgroundColor(reachedColor);
                            holder.img_ready.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_ready.setTextColor(reachedColor);
                            holder.v6.setBackgroundColor(grayColor);
                            holder.img_out_for_del.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_out_for_del.setTextColor(grayColor);
                            holder.img_out_for_del.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_out_for_del.setTextColor(grayColor);
                            holder.v7.setBackgroundColor(grayColor);
                            holder.v8.setBackgroundColor(grayColor);
                            holder.img_delivery.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_delivery.setTextColor(grayColor);
                            // For "Ready" the three earlier steps, request, pickup and wash, are
                            // each regrayed when their name is absent from the description.
                            if (!list_bookings.get(position).getDescription().contains("Request")){
                                holder.v1.setBackgroundColor(grayColor);
                                holder.img_request.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_request.setTextColor(grayColor);
                            }
                            if (!list_bookings.get(position).getDescription().contains("Pickup")){
                                holder.v2.setBackgroundColor(grayColor);
                                holder.img_pickup.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_pickup.setTextColor(grayColor);
                            }
                            if (!list_bookings.get(position).getDescription().contains("Wash")){
                                holder.v3.setBackgroundColor(grayColor);
                                holder.img_wash.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_wash.setTextColor(grayColor);
                            }
                            break;
                        case "Out For Delivery":
                            holder.v1.setBackgroundColor(reachedColor);
                            holder.img_request.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_request.setTextColor(reachedColor);
                            holder.v2.setBackgroundColor(reachedColor);
                            holder.img_pickup.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_pickup.setTextColor(reachedColor);
                            holder.v3.setBackgroundColor(reachedColor);
                            holder.img_wash.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_wash.setTextColor(reachedColor);
                            holder.v4.setBackgroundColor(reachedColor);
                            holder.v5.setBackgroundColor(reachedColor);
                            holder.img_ready.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_ready.setTextColor(reachedColor);
                            holder.v6.setBackgroundColor(reachedColor);
                            holder.img_out_for_del.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_out_for_del.setTextColor(reachedColor);
                            holder.v7.setBackgroundColor(grayColor);
                            holder.v8.setBackgroundColor(grayColor);
                            holder.img_delivery.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_delivery.setTextColor(grayColor);
                            // For "Out For Delivery" all four earlier steps are rechecked, and the
                            // ready check grays both of its connectors, v4 and v5.
                            if (!list_bookings.get(position).getDescription().contains("Request")) {
                                holder.v1.setBackgroundColor(grayColor);
                                holder.img_request.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_request.setTextColor(grayColor);
                            }

                            if (!list_bookings.get(position).getDescription().contains("Pickup")) {
                                holder.v2.setBackgroundColor(grayColor);
                                holder.img_pickup.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_pickup.setTextColor(grayColor);
                            }

                            if (!list_bookings.get(position).getDescription().contains("Wash")) {
                                holder.v3.setBackgroundColor(grayColor);
                                holder.img_wash.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_wash.setTextColor(grayColor);
                            }

                            if (!list_bookings.get(position).getDescription().contains("Ready")) {
                                holder.v4.setBackgroundColor(grayColor);
                                holder.v5.setBackgroundColor(grayColor);
                                holder.img_ready.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_ready.setTextColor(grayColor);
                            }
                            break;
                        case "Delivered":
                            holder.v1.setBackgroundColor(reachedColor);
                            holder.img_request.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_request.setTextColor(reachedColor);
                            holder.v2.setBackgroundColor(reachedColor);
                            holder.img_pickup.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_pickup.setTextColor(reachedColor);
                            holder.v3.setBackgroundColor(reachedColor);
                            holder.img_wash.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_wash.setTextColor(reachedColor);
                            holder.v4.setBackgroundColor(reachedColor);
                            holder.v5.setBackgroundColor(reachedColor);
                            holder.img_ready.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_ready.setTextColor(reachedColor);
                            holder.v6.setBackgroundColor(reachedColor);
                            holder.img_out_for_del.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_out_for_del.setTextColor(reachedColor);
                            holder.v7.setBackgroundColor(reachedColor);
                            holder.v8.setBackgroundColor(reachedColor);
                            holder.img_delivery.setColorFilter(reachedColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_delivery.setTextColor(reachedColor);

                            // Example for "Delivered": with description "a~Request|b~Delivered",
                            // the pickup, wash, ready and out-for-delivery checks all regray their
                            // steps, leaving only request and delivery in reachedColor.
                            if (!list_bookings.get(position).getDescription().contains("Request")) {
                                holder.v1.setBackgroundColor(grayColor);
                                holder.img_request.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_request.setTextColor(grayColor);
                            }

                            if (!list_bookings.get(position).getDescription().contains("Pickup")) {
                                holder.v2.setBackgroundColor(grayColor);
                                holder.img_pickup.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_pickup.setTextColor(grayColor);
                            }

                            if (!list_bookings.get(position).getDescription().contains("Wash")) {
                                holder.v3.setBackgroundColor(grayColor);
                                holder.img_wash.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_wash.setTextColor(grayColor);
                            }

                            if (!list_bookings.get(position).getDescription().contains("Ready")) {
                                holder.v4.setBackgroundColor(grayColor);
                                holder.v5.setBackgroundColor(grayColor);
                                holder.img_ready.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_ready.setTextColor(grayColor);
                            }

                            if (!list_bookings.get(position).getDescription().contains("Out For Delivery")) {
                                holder.v6.setBackgroundColor(grayColor);
                                holder.img_out_for_del.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                                holder.txt_out_for_del.setTextColor(grayColor);
                            }
                            break;
                        default:
                            // Grays every view, covering an empty status, the literal "null" and
                            // any unrecognised name. Holders are recycled, so without this branch
                            // colours left by the previously bound row would remain.
                            holder.v1.setBackgroundColor(grayColor);
                            holder.img_request.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_request.setTextColor(grayColor);
                            holder.v2.setBackgroundColor(grayColor);
                            holder.img_pickup.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_pickup.setTextColor(grayColor);
                            holder.v3.setBackgroundColor(grayColor);
                            holder.img_wash.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_wash.setTextColor(grayColor);
                            holder.v4.setBackgroundColor(grayColor);
                            holder.v5.setBackgroundColor(grayColor);
                            holder.img_ready.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_ready.setTextColor(grayColor);
                            holder.v6.setBackgroundColor(grayColor);
                            holder.img_out_for_del.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_out_for_del.setTextColor(grayColor);
                            holder.v7.setBackgroundColor(grayColor);
                            holder.v8.setBackgroundColor(grayColor);
                            holder.img_delivery.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                            holder.txt_delivery.setTextColor(grayColor);
                            break;
                        }
                }catch (Exception e1){
                    // A failure here is only logged; the row keeps its text but the track may be
                    // left partly coloured.
                    e1.printStackTrace();
                }
                // A new listener is set on every bind, so a recycled holder opens the position of
                // the row it now shows, not the one it showed before.
                holder.img_readMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        list_displayBookings = new ArrayList<>();
                        try {
                            Intent i = new Intent(mContext, OrdrerDetailsActivity.class);
                            // An ArrayList goes through the Serializable overload of putExtra, so
                            // each CurrentBookings element has to serialize when the intent is
                            // marshalled.
                            i.putExtra("bookings", list_bookings);
                            // The details screen receives the full list plus this index rather
                            // than one booking.
                            i.putExtra("position", pos);
                            mActivity.startActivity(i);
                            // overridePendingTransition has to follow startActivity to take effect
                            // for that transition.
                            mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            else {
                holder.relative.setVisibility(View.GONE);
            }
        }catch (Resources.NotFoundException e){
            // Only missing resources are caught here; other runtime errors outside the inner try
            // propagate to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Launches the payment activity with fixed extras; neither view nor pos affects any value
     * sent. Because it uses startActivityForResult with request code 1, the outcome arrives in
     * mActivity's onActivityResult with requestCode 1.
     */
    public  void onStartTransaction(View view,int pos) {
        Intent newPayIntent = new Intent(mContext, PayActivity.class);
        newPayIntent.putExtra("merchantId", "YOUR_MERCHANT_ID");
        newPayIntent.putExtra("txnscamt", "0");
        newPayIntent.putExtra("loginid", "YOUR_LOGIN_ID");
        newPayIntent.putExtra("password", "YOUR_PASSWORD");
        newPayIntent.putExtra("prodid", "NSE");
        newPayIntent.putExtra("txncurr", "INR");
        newPayIntent.putExtra("clientcode", "001");
        newPayIntent.putExtra("custacc", "100000036600");
        newPayIntent.putExtra("amt", "12.000" );
        newPayIntent.putExtra("txnid","12345" );
        newPayIntent.putExtra("date","25/08/2015 18:31:00" );
        newPayIntent.putExtra("signature_request","YOUR_SIGNATURE_REQUEST_KEY" );
        newPayIntent.putExtra("signature_response","YOUR_SIGNATURE_RESPONSE_KEY");
        newPayIntent.putExtra("ru","https://paynetzuat.atomtech.in/mobilesdk/param");
        newPayIntent.putExtra("discriminator", "NB");
        mActivity.startActivityForResult(newPayIntent, 1);
    }

    private void SaveTransactionDetails() {

    }

    /**
     * Callback with no arguments; mListener is the only field typed with it.
     */
    public interface OnItemClickListener
    {
        void onItemClick();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder created overwrites this static context, and the row click listener in
        // MyViewHolder builds its intent from it.
        MyViewHolder.mContext = parent.getContext();
        // Inflating with a null root means the layout_ attributes on the row layout's root are not
        // applied against the parent; the RecyclerView's LayoutManager supplies default layout
        // params instead.
        View mView=LayoutInflater.from(MyViewHolder.mContext).inflate(R.layout.layout_currentbooking, null);
        return new MyViewHolder(mView);
    }

    /**
     * Turns an hour string into a label: "9" gives "9AM", "12" gives "12AM", "15" gives "3PM", and
     * "0" gives "0AM". Non-numeric text is logged and null is returned; a null argument throws
     * from trim, which the NumberFormatException catch does not handle.
     */
    private String getAMPM(String hourText)
    {
        int hourInt = 0 ;
        String label = null;
        try {
            hourInt = Integer.parseInt(hourText.trim());

            if (hourInt <= 12){
                label =hourInt+"AM";
            }
            else
                label = (hourInt - 12)+"PM";
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * Copies the booking at position into the read-more panel fields found by findLinearViews and
     * wires the pay button to onStartTransaction. Any failure, such as a missing view, is logged
     * and leaves the remaining fields unset.
     */
    private void setReadMoreView(final int position )
    {
        findLinearViews();
        try
        {
            txt_orderDate.setText(list_bookings.get(position).getOrderDate());
            txt_orderNumber.setText(list_bookings.get(position).getOrderNumber());
            txt_storeName.setText(list_bookings.get(position).getStorename());
            txt_noOfClothes.setText(list_bookings.get(position).getItemCount());
            txt_dueDate.setText(list_bookings.get(position).getDeliverydate());
            txt_gross.setText(String.valueOf(list_bookings.get(position).getGross()));
            txt_tax.setText(String.valueOf(list_bookings.get(position).getTaxAmount()));
            txt_discount.setText(String.valueOf(list_bookings.get(position).getDiscount()));
            txt_totalGross.setText(String.valueOf(list_bookings.get(position).getTotal_Gross()));
            txt_amountPaid.setText(String.valueOf(list_bookings.get(position).getAmountPaid()));
            txt_balanceDue.setText(String.valueOf(list_bookings.get(position).getBalanceAmount()));
            // Sets the clothes count again from String.valueOf, replacing the value written a few
            // lines above.
            txt_noOfClothes.setText(String.valueOf(list_bookings.get(position).getItemCount()));
            // The pay button is only ever made visible here; a zero balance, for example 0.0,
            // leaves it in whatever state it was already in.
            if (list_bookings.get(position).getBalanceAmount() > 0.0)
            {
                btn_PayNow.setVisibility(View.VISIBLE);
            }
            btn_PayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position passed to setReadMoreView is captured here, so the click uses
                    // that index even if the list changes later.
                    onStartTransaction(view,position);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up the panel views under linearView into the adapter's shared fields. If linearView is
     * null the resulting exception is logged and the fields keep their earlier values.
     */
    private void findLinearViews(){
        try {
            txt_orderDate = (TextView) linearView.findViewById(R.id.txt_order_date);
            txt_orderNumber = (TextView) linearView.findViewById(R.id.txt_order_no);
            txt_storeName = (TextView) linearView.findViewById(R.id.txt_store_name);
            txt_dueDate = (TextView) linearView.findViewById(R.id.txt_duedate);
            txt_noOfClothes = (TextView) linearView.findViewById(R.id.txt_noOfClothes);
            txt_gross = (TextView) linearView.findViewById(R.id.txt_gross);
            txt_tax = (TextView) linearView.findViewById(R.id.txt_tax);
            txt_discount = (TextView) linearView.findViewById(R.id.txt_discount);
            txt_totalGross = (TextView) linearView.findViewById(R.id.txt_total_gross);
            txt_amountPaid = (TextView) linearView.findViewById(R.id.txt_paid_amount);
            txt_balanceDue = (TextView) linearView.findViewById(R.id.txt_balance_due);
            btn_PayNow = (Button) linearView.findViewById(R.id.btn_PayNow);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * One set of panel fields per adapter, written by findLinearViews and read by setReadMoreView,
     * so only one read-more panel can be bound at a time.
     */
    TextView txt_gross,txt_tax,txt_discount,txt_totalGross,txt_orderDate;
    TextView txt_noOfClothes,txt_orderNumber,txt_storeName,txt_amountPaid,txt_balanceDue,txt_dueDate;
    Button btn_PayNow;
    /**
     * Static nested class, so it reaches only the adapter's static members: the bookings list, the
     * activity and the list reset on click.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_order_id,img_readMore,txt_order_date,txt_pickup,txt_wash,txt_ready,txt_out_for_del,txt_delivery,txt_request;
        ImageView img_pickup,img_wash,img_ready,img_out_for_del,img_delivery,img_request;
        /**
         * Shared by every holder and set in onCreateViewHolder before each holder is constructed.
         */
        public static Context mContext;
        LinearLayout linear_payment_details;
        RelativeLayout relative;
        /**
         * Connector views of the track: v4 and v5 belong to the ready step and v7 and v8 to the
         * delivery step, and onBindViewHolder always colours each pair together.
         */
        View v1,v2,v3,v6,v7,v4,v5,v8;
        /**
         * Separate from the adapter's field of the same name; only the adapter's copy drives the
         * colouring.
         */
        String current_status_String = "";
        int grayColor;
        public MyViewHolder(final View view) {
            super(view);
            try
            {
                linear_payment_details = (LinearLayout)view.findViewById(R.id.linear_payment_details);
                txt_order_id=(TextView)view.findViewById(R.id.txt_order_id);
                txt_order_date=(TextView)view.findViewById(R.id.txt_order_date);
                img_readMore=(TextView) view.findViewById(R.id.img_ReadMore);
                txt_pickup=(TextView) view.findViewById(R.id.txt_pickup);
                txt_wash=(TextView) view.findViewById(R.id.txt_wash);
                txt_ready=(TextView) view.findViewById(R.id.txt_ready);
                txt_out_for_del=(TextView) view.findViewById(R.id.txt_out_for_delivery);
                txt_delivery=(TextView) view.findViewById(R.id.txt_delivery);
                txt_request=(TextView) view.findViewById(R.id.txt_request);
                img_pickup=(ImageView) view.findViewById(R.id.img_pickup);
                img_wash=(ImageView) view.findViewById(R.id.img_wash);
                img_ready=(ImageView) view.findViewById(R.id.img_ready);
                img_out_for_del=(ImageView) view.findViewById(R.id.img_out_for_del);
                img_delivery=(ImageView) view.findViewById(R.id.img_delivery);
                img_request=(ImageView) view.findViewById(R.id.img_request);
                v1=view.findViewById(R.id.v1);
                v2=view.findViewById(R.id.v2);
                v3=view.findViewById(R.id.v3);
                v6=view.findViewById(R.id.v6);
                v7=view.findViewById(R.id.v7);
                v4=view.findViewById(R.id.v4);
                v5=view.findViewById(R.id.v5);
                v8=view.findViewById(R.id.v8);
                relative=(RelativeLayout)view.findViewById(R.id.relative);

                grayColor = Color.parseColor("#aaaaaa");
                // Gives the ready and out-for-delivery icons a gray tint before the first bind;
                // every branch of the bind's switch sets these tints again.
                img_ready.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
                img_out_for_del.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);

            // The listener is attached inside the try, so if any earlier lookup throws, the row
            // gets no click handler.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    list_displayBookings = new ArrayList<>();
                    try {
                        Intent i = new Intent(mContext, OrdrerDetailsActivity.class);
                        i.putExtra("bookings", list_bookings);
                        // The position is read at click time, unlike the read-more listener, which
                        // keeps the index from binding; it can be RecyclerView.NO_POSITION (-1)
                        // while the item is being removed.
                        i.putExtra("position", getPosition());
                        mActivity.startActivity(i);
                        mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    }
                });
            }
            catch (Exception e)
            {
                // A lookup failure is only logged; the holder is still returned with the fields
                // after the failing line left null.
                e.printStackTrace();
            }
        }
    }
}
