/*
 * Binds a list of Package entries into RecyclerView rows that show a name, a price, a Buy button
 * and a details link. onCreateViewHolder inflates each row, and the ViewHolder finds its views and
 * wires the details link to showPopup, which reads the holder's current position into the list.
 * onBindViewHolder fills the text and sets a Buy listener. That listener fills the adapter-wide
 * parameter fields, copies them into a new map and passes the map, together with the package's
 * BenefitDID, to PaytmActivity. The constructor keeps the given list reference, so later changes
 * to that list show through getItemCount and binding.
 */
package com.fenvaro.bueno.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.activities.PaytmActivity;
import com.fenvaro.bueno.model.Package;
import com.fenvaro.bueno.utils.Utils;
import com.paytm.pgsdk.PaytmPGService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.ViewHolder> {

    /**
     * Read by position when binding, on Buy and in the popup; its size is the row count.
     */
    private List<Package> list;
    /**
     * Must be an Activity and not just a Context: Buy calls overridePendingTransition on it, and
     * the popup calls findViewById on it.
     */
    private Activity mContext;
    /**
     * These ten fields are shared by every row and are rewritten on each Buy click before being
     * copied into a fresh map, so between clicks they hold the values of the last click.
     */
    String ORDER_ID = "";
    String MID = "";
    String CUST_ID = "";
    String CHANNEL_ID = "";
    String INDUSTRY_TYPE_ID = "";
    String WEBSITE = "";
    String TXN_AMOUNT = "";
    String THEME = "";
    String EMAIL = "";
    String MOBILE_NO = "";

    public PackageAdapter(List<Package> list, Activity mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        ViewHolder viewHolder = null;
        try {
            // The row is inflated with a null parent, so the layout params of the row XML's root
            // are not resolved against the RecyclerView. If inflation throws, the trace is printed
            // and null is returned as the holder.
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_item_row, null);
            viewHolder = new ViewHolder(itemLayoutView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;

    }

    /**
     * Builds "ORDER", then 10000 or 20000, then an unpadded number from 0 to 9999. The
     * multiplication binds first, and the second + is string concatenation, not addition. For
     * example, nextInt(2) = 1 and nextInt(10000) = 42 give "ORDER" + 20000 + 42 = "ORDER2000042",
     * while 0 and 7 give "ORDER100007".
     */
    private String generateOrderID() {
        // The generator is seeded with the current time in milliseconds, so the result depends
        // only on the millisecond of the call.
        Random r = new Random(System.currentTimeMillis());
        String orderId = "ORDER" + (1 + r.nextInt(2)) * 10000
                + r.nextInt(10000);
        return orderId;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The "" prefix turns whatever getName() returns into text, so a null name shows as "null"
        // instead of throwing.
        viewHolder.itemPackageName.setText("" + list.get(position).getName());
        // The Rs string resource is followed directly by getCost(), with no separator.
        viewHolder.itemPrice.setText(mContext.getResources().getString(R.string.Rs) + list.get(position).getCost());

        // The listener captures position as it was at bind time and reads that package's
        // BenefitDID when it is clicked.
        viewHolder.btn_Buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaytmPGService.getStagingService();
                final HashMap<String, String> paramMap = new HashMap<String, String>();

                // A new order ID is generated on every click, so tapping Buy twice opens the
                // payment screen twice with different IDs.
                ORDER_ID = generateOrderID();
                // Merchant, channel, industry type, website and theme come from string resources;
                // customer ID, email and mobile come from Utils fields.
                MID = mContext.getResources().getString(R.string.sample_merchant_id_staging);
                CUST_ID = Utils.CustomerID;
                CHANNEL_ID = mContext.getResources().getString(R.string.sample_channel_id);
                INDUSTRY_TYPE_ID = mContext.getResources().getString(R.string.sample_industry_type_id);
                WEBSITE = mContext.getResources().getString(R.string.sample_website);
                // The amount sent is the fixed text "1.0"; getCost() is only displayed.
                TXN_AMOUNT = String.valueOf(1.0);
                THEME = mContext.getResources().getString(R.string.sample_theme);
                EMAIL = Utils.EMAIL;
                MOBILE_NO = Utils.MOBILENO;

                // Resources.getString does not return null, so in practice this guards the three
                // Utils values. If any of them is null, the click does nothing and shows no
                // message.
                if (ORDER_ID != null
                        && MID != null
                        && CUST_ID != null
                        && CHANNEL_ID != null
                        && INDUSTRY_TYPE_ID != null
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
                    // PaytmActivity receives the HashMap as a Serializable extra under "map", the
                    // text "Package" under "Activity", and the package's BenefitDID.
                    Intent i = new Intent(mContext, PaytmActivity.class);
                    i.putExtra("map", paramMap);
                    i.putExtra("Activity", "Package");
                    i.putExtra("BenefitDID", list.get(position).getBenefitDID());
                    // setFlags replaces any flags already on the intent. The slide animation is
                    // applied after startActivity, as overridePendingTransition requires.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                    mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds one row's views. Its constructor also wires the details link, so a recycled holder
     * shows the popup for whichever row it is currently bound to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView itemPackageName;
        private TextView itemPrice, itemDetail;
        private CircleImageView circleImageView;
        private Button btn_Buy;

        public ViewHolder(View view) {
            super(view);
            try {
                // If an id is missing, findViewById gives null and the cast still succeeds. The
                // setOnClickListener below then throws, the catch prints the trace, and the link
                // is left without a listener.
                itemPackageName = (TextView) view.findViewById(R.id.tv_package_name);
                itemPrice = (TextView) view.findViewById(R.id.tv_price);
                itemDetail = (TextView) view.findViewById(R.id.tv_details);
                circleImageView = (CircleImageView) view.findViewById(R.id.circleView);
                btn_Buy = (Button) view.findViewById(R.id.btn_buy);

                itemDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getLocationOnScreen fills location[0] with x and location[1] with y of
                        // the link's top-left corner on screen.
                        int[] location = new int[2];
                        itemDetail.getLocationOnScreen(location);

                        //Initialize the Point with x, and y positions
                        Point p = new Point();
                        p.x = location[0];
                        p.y = location[1];
                        if (p != null)
                            showPopup(mContext, p);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //The method that displays the popup.
        private void showPopup(Activity context, Point p) {

            //Inflate the package details layout
            LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
            // If the Activity has a view with id popup, inflate attaches the details layout to it
            // and returns that view; otherwise it returns the new layout itself. The returned view
            // is what becomes the popup content.
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.package_details_dialog, viewGroup);

            //Creating the PopupWindow
            PopupWindow popup = new PopupWindow(context);
            popup.setContentView(layout);
            popup.setFocusable(true);

            //Some offset to align the popup a bit to the right, and a bit down,
            //relative to the details view's position.
            int OFFSET_X = 10;
            int OFFSET_Y = 37;

            //Clear the default translucent background
            popup.setBackgroundDrawable(new BitmapDrawable());

            //Displaying the popup at the specified location, + offsets.
            popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X,
                    p.y + OFFSET_Y);

            // The texts are filled after showAtLocation; the views are already shown, so they
            // update in place.
            TextView tv_min_order = (TextView) layout.findViewById(R.id.tv_min_order);
            TextView tv_benefit_amt = (TextView) layout.findViewById(R.id.tv_benefit_amount);
            TextView tv_max_benefit = (TextView) layout.findViewById(R.id.tv_max_benefit);
            // getPosition() gives the row this holder is bound to when the link is tapped. Each
            // value is the Rs string followed directly by the number.
            tv_min_order.setText(context.getResources().getString(R.string.Rs) + list.get(getPosition()).getMinOrderValue());
            tv_benefit_amt.setText(context.getResources().getString(R.string.Rs) + list.get(getPosition()).getBenefitAmount());
            tv_max_benefit.setText(context.getResources().getString(R.string.Rs) + list.get(getPosition()).getMaxBenefitAmount());

        }
    }

}
