/*
 * Shows a user's pick-up request history in a RecyclerView and lets a pending request be cancelled
 * on the server. onBindViewHolder copies each PickUpRequestHistory's dates, cloth count, service,
 * a 12-hour request time, status and pick-up id into its row, and shows the cancel button only for
 * one exact status text. Tapping cancel opens a confirmation dialog. "Yes" checks the network and
 * calls CallRetrofitForCancelRequest, which sends the stored user id and the row's pick-up id.
 * When the server reports status 0, that call removes the row from the shared list and notifies
 * the RecyclerView.
 */
package com.fenvaro.bueno.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.AdapterCallBack;
import com.fenvaro.bueno.interfaces.PickUpRequestInterface;
import com.fenvaro.bueno.model.CancelStatus;
import com.fenvaro.bueno.model.PickUpRequestHistory;
import com.fenvaro.bueno.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BindAdapter_PickUpHistory extends RecyclerView.Adapter<BindAdapter_PickUpHistory.MyViewHolder> {

    private Context mContext;
    /**
     * Static, so every instance of this adapter shares one list: each constructor call replaces
     * it, and a successful cancel removes entries from it.
     */
    private static List<PickUpRequestHistory> dataObjects;
    private SharedPreferences pref;
    MyViewHolder myViewHolder;
    private AdapterCallBack mAdapterCallBack = null;
    private OnItemClickListener listener;


    public BindAdapter_PickUpHistory(Context context, List<PickUpRequestHistory> dataObjectList) {
        dataObjects = dataObjectList;
        this.mContext = context;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by onCreateViewHolder each time a row is created. CallRetrofitForCancelRequest reads
         * preferences through it, so it relies on at least one row having been created first.
         */
        public static Context mContext;
        TextView txt_requestedDate, txt_pickUpDate, txt_clothesQuantity, txt_services, txt_requestedTime,
                txt_Status, txt_pickUpId;
        Button btn_cancel;
        LinearLayout main_ll;
        public MyViewHolder(View itemView) {
            super(itemView);
            try{
                txt_requestedDate = (TextView) itemView.findViewById(R.id.pickUpRequestedDate);
                txt_pickUpDate = (TextView) itemView.findViewById(R.id.pickUpDate);
                txt_clothesQuantity = (TextView) itemView.findViewById(R.id.clothesQuantity);
                txt_services = (TextView) itemView.findViewById(R.id.services);
                btn_cancel = (Button) itemView.findViewById(R.id.btn_Cancel);
                txt_pickUpId = (TextView) itemView.findViewById(R.id.txt_pickUpId);
                txt_requestedTime = (TextView) itemView.findViewById(R.id.pickUpRequestedTime);
                txt_Status = (TextView) itemView.findViewById(R.id.status);
                main_ll = (LinearLayout)itemView.findViewById(R.id.main_ll);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        public void bind(final PickUpRequestHistory item){

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder.mContext=parent.getContext();
        // Null root: the row is inflated without the parent's layout params and is attached later
        // by the RecyclerView.
        View mView = LayoutInflater.from(MyViewHolder.mContext).inflate(R.layout.layout_linear_pickuphistory, null);
        MyViewHolder mViewHolder = new MyViewHolder(mView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // An exception that escapes the inner try blocks stops binding at that step, so the later
        // fields of this row keep whatever text the view already had.
        try{
            // The position as of this bind; both the confirmation dialog and the server callback
            // use it to choose which entry to remove.
            final int pos = position;
            holder.bind(dataObjects.get(position));
            final PickUpRequestHistory dataObject = dataObjects.get(position);
            if(dataObject.getCreatedDate() != null){
                String createdDate = dataObject.getCreatedDate();
                // Only the text before the first "T" is parsed. If it fails to parse, the date is
                // still shown and the rest of this row is bound.
                try{
                    StringTokenizer createdTokenizer = new StringTokenizer(createdDate, "T");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
                    Date requestedDate = sdf.parse(createdTokenizer.nextElement().toString());

                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/mm/yyyy");
                    String formattedDate1 = sdf1.format(requestedDate);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The full server string is shown, including any part after "T".
                holder.txt_requestedDate.setText(String.valueOf(dataObject.getCreatedDate()));
            }

            if(dataObject.getPickupDate() != null){
                String pickupDate = dataObject.getPickupDate();
                try{
                    String pickupDateOnly = new StringTokenizer(pickupDate, "T").nextElement().toString();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
                    Date requestedDate = sdf.parse(pickupDateOnly);

                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/mm/yyyy");
                    String formattedDate = sdf1.format(requestedDate);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // As with the created date, the pick-up date is displayed exactly as received.
                holder.txt_pickUpDate.setText(dataObject.getPickupDate());
            }

            // Surrounding whitespace is trimmed from the cloth count before display; a null count
            // leaves the view untouched.
            if(dataObject.getNoOfCloths() != null){
                holder.txt_clothesQuantity.setText(dataObject.getNoOfCloths().trim());
            }

            if(dataObject.getServiceName() != null){
                holder.txt_services.setText(dataObject.getServiceName());
            }

            if(dataObject.getCreatedTime() != null){
                try{
                    // Expects three ":"-separated numeric fields. Fewer fields or non-numbers throw,
                    // and the time is then shown as the server sent it.
                    StringTokenizer stringTokenizer = new StringTokenizer(dataObject.getCreatedTime().toString(),":");
                    int hh = Integer.parseInt(stringTokenizer.nextElement().toString());
                    int mm = Integer.parseInt(stringTokenizer.nextElement().toString());
                    int ss = Integer.parseInt(stringTokenizer.nextElement().toString());
                    // Hours from 12 get "pm" and hours below 12 "am", in 12-hour form (hour 12 stays
                    // 12, hour 0 shows as 12). Only seconds are zero-padded, e.g. "14:05:07" gives "2:5:07pm".
                    if(hh >= 12){
                        if(hh > 12) hh -= 12;
                        if(ss < 10){
                            holder.txt_requestedTime.setText(String.valueOf(hh + ":" + mm + ":" + "0"+ ss + "pm"));
                        }else{
                            holder.txt_requestedTime.setText(String.valueOf(hh + ":" + mm + ":" + ss + "pm"));
                        }
                    }else{
                        if(hh == 0) hh = 12;
                        if(ss < 10){
                            holder.txt_requestedTime.setText(String.valueOf(hh + ":" + mm + ":" + "0"+ ss + "am"));
                        }else{
                            holder.txt_requestedTime.setText(String.valueOf(hh + ":" + mm + ":" + ss + "am"));
                        }
                    }
                }catch (Exception e){
                    // Any parse failure lands here, including a missing field, since nextElement
                    // throws NoSuchElementException.
                    e.printStackTrace();
                    holder.txt_requestedTime.setText(dataObject.getCreatedTime());
                }
            }

            try{
                // A null or empty status changes neither the status text nor the button
                // visibility.
                if(dataObject.getStatus() != null && !dataObject.getStatus().equals("")){
                    holder.txt_Status.setText(dataObject.getStatus());
                    // This is an exact match that includes the trailing space, so "PickUp Request"
                    // without the space hides the button.
                    if(dataObject.getStatus().equals("PickUp Request ")){
                        holder.btn_cancel.setVisibility(View.VISIBLE);
                    }else{
                        holder.btn_cancel.setVisibility(View.GONE);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The id shown here is read back from this view when the cancel is confirmed, so the
            // request uses String.valueOf(getPickupID()).
            holder.txt_pickUpId.setText(String.valueOf(dataObject.getPickupID()));
            // A new listener is set on every bind, replacing the one left from the row's previous
            // item.
            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                .setTitle("Alert!!!");
                        builder.setMessage("Are you sure to cancel request?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When offline, only a snackbar on main_ll is shown and no request
                                // is sent; the dialog is dismissed in both cases.
                                if(CommonMethods.isOnline(mContext)){
                                    CallRetrofitForCancelRequest(holder.txt_pickUpId.getText().toString(), pos);
                                }else{
                                    CommonMethods.showSnackBar(holder.main_ll, mContext.getResources().getString(R.string.no_network));
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // show() builds and displays the dialog, and the title views can only be
                        // found after it, so the styling below must follow this call.
                        Dialog alertDialog = builder.show();
                        Resources res = mContext.getResources();
                        // Platform view ids are looked up by name at runtime. When the dialog has
                        // no matching view, findViewById returns null and the null check skips
                        // that styling.
                        int titleDividerId = res.getIdentifier( "android:id/titleDivider", null, null );
                        View titleDivider = alertDialog.findViewById(titleDividerId);
                        if(titleDivider != null){
                            titleDivider.setBackgroundColor(Color.RED);
                        }

                        int titleId = res.getIdentifier("android:id/alertTitle", null, null);
                        TextView title = (TextView) alertDialog.findViewById(titleId);
                        if (title != null) {
                            title.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                            // The title font is loaded from the app's assets on every tap.
                            Typeface face = Typeface.createFromAsset(mContext.getAssets(), "fonts/Pompiere-Regular.otf");
                            title.setTypeface(face);
                            title.setTextSize(mContext.getResources().getDimension(R.dimen.twenty_four_sp));
                        }
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataObjects.size();
    }

    /**
     * Shows the progress indicator, sends the cancel request, and dismisses the progress on
     * success, on failure and on a synchronous exception.
     */
    private void CallRetrofitForCancelRequest(String PickupId, final int position){
        try{
            CommonMethods.showProgress(mContext);
            // The user id comes from the app preferences; when "User_Id" is absent, "0" is sent.
            pref = MyViewHolder.mContext.getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
            PickUpRequestInterface mInterface = ServiceGenerator.createService(PickUpRequestInterface.class);
            mInterface.cancelRequest(String.valueOf(pref.getInt("User_Id", 0)), PickupId, new Callback<List<CancelStatus>>() {
                @Override
                public void success(List<CancelStatus> list, Response response) {
                    // A row is removed only for HTTP 200 with a non-empty list whose first entry
                    // has status id 0. Any other reply leaves the list unchanged and shows no
                    // message.
                    if(response.getStatus() == 200){
                        if(list != null && list.size() > 0){
                            if((list.get(0).getStatusID()) == 0) {
                                // position is the index captured when the row was bound, so this
                                // removes whatever entry sits at that index now.
                                dataObjects.remove(position);
                                notifyItemRemoved(position); // Notify recycler view item removed
                                //so that it can reflect the item removal
                                notifyItemRangeChanged(position, dataObjects.size());
                            }
                        }
                    }
                    CommonMethods.dismissProgress();
                }

                @Override
                public void failure(RetrofitError error) {
                    // Only logs the error; the row stays in place.
                    error.printStackTrace();
                    CommonMethods.dismissProgress();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            CommonMethods.dismissProgress();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PickUpRequestHistory dataObject);
    }

}
