/*
 * Lists notifications in a RecyclerView, one row for each Notifications item, showing its message,
 * date and a 12-hour time. onBindViewHolder splits the item's time on ":" and passes the first two
 * fields to getAMPM, which builds the label.
 */
package com.fenvaro.bueno.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.model.Notifications;

import java.util.List;
import java.util.StringTokenizer;

public class BindAdapter_notifications extends RecyclerView.Adapter<BindAdapter_notifications.MyViewHolder> {

    private List<Notifications> list;
    private Context mContext;

    public BindAdapter_notifications(Context context, List<Notifications> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try{
            Notifications n = list.get(position);
            holder.txt_message.setText(n.getMessage());
            holder.txt_date.setText(n.getDate());
            // For example, "15:30:00" gives hour "15" and minute "30", shown as "3:30 PM". With
            // fewer than two fields nextElement throws; the catch logs it and leaves the time view
            // unset, though the message and date are already set.
            StringTokenizer stringTokenizer = new StringTokenizer(n.getTime().toString(), ":");
            String hour = stringTokenizer.nextElement().toString();
            String minute = stringTokenizer.nextElement().toString();
            // getAMPM returns null for a non-numeric hour, and that null is passed straight to
            // setText.
            String time = getAMPM(hour, minute);
            holder.txt_time.setText(time);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hours below 12 get "AM" and the others "PM", in 12-hour form: "15" and "30" give "3:30 PM",
     * hour 12 gives "12:.. PM" and hour 0 "12:.. AM". The minute text is kept as given. A
     * non-numeric hour returns null.
     */
    private String getAMPM(String hour, String minute) {
        String label = null;
        try {
            // trim lets an hour with surrounding spaces, such as " 9", parse.
            int hourOfDay = Integer.parseInt(hour.trim());
            if (hourOfDay < 12) {
                label = (hourOfDay == 0 ? 12 : hourOfDay) + ":" + minute + " AM";
            } else {
                label = (hourOfDay == 12 ? hourOfDay : hourOfDay - 12) + ":" + minute + " PM";
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return label;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so all holders share the context of the parent that last created a row.
         */
        static Context mContext;
        private TextView txt_message, txt_date, txt_time;
        public MyViewHolder(View view) {
            super(view);
            try{
               txt_message = view.findViewById(R.id.txt_message);
               txt_date = view.findViewById(R.id.txt_date);
               txt_time = view.findViewById(R.id.txt_time);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder.mContext=parent.getContext();
        // Null root, so the row takes no layout params from the parent.
        View mView = LayoutInflater.from(MyViewHolder.mContext).inflate(R.layout.layout_notifications, null);
        MyViewHolder mViewHolder = new MyViewHolder(mView);
        return mViewHolder;
    }
}
