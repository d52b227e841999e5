/*
 * Shows discount history records in a list, one row per DiscountHistory entry. Each row shows the
 * order number and three amounts, each prefixed with the currency string resource. The day, month,
 * year and time are cut out of the record's date text. The date text is split at "T" into a date
 * part and a time part, the date is reformatted by CommonMethods.changeDateFormat and split on
 * "-", and the time loses any fraction after "." before CommonMethods.getTimeInFormat formats it.
 */
package com.fenvaro.bueno.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.model.DiscountHistory;

import java.util.List;

public class DiscountHistoryAdapter extends RecyclerView.Adapter<DiscountHistoryAdapter.ViewHolder>{
    private List<DiscountHistory> list;
    private Activity mContext;
    public DiscountHistoryAdapter(List<DiscountHistory> list, Activity mContext) {
        this.list = list;
        this.mContext=mContext;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        ViewHolder viewHolder=null;
        try {
            final View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discount_history_row, null);
            viewHolder = new ViewHolder(itemLayoutView);
        }catch (Exception e){
            e.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Concatenating with "" turns the order id into text, since setText with a bare int would
        // be read as a resource id.
        viewHolder.itemOrderNo.setText(""+list.get(position).getOrderID());
        viewHolder.itemAmount.setText(mContext.getResources().getString(R.string.Rs)+list.get(position).getTotalAmount());
        viewHolder.itemDiscount.setText(mContext.getResources().getString(R.string.Rs)+list.get(position).getDiscount());
        viewHolder.itemBillAmount.setText(mContext.getResources().getString(R.string.Rs)+list.get(position).getBillamount());
        // A value shaped like <date>T<hh:mm:ss>.<fraction> gives the date at index 0 and the time
        // with its fraction at index 1.
        String arr[]=list.get(position).getDate().toString().split("T");
        if(arr!=null && arr.length>0){
            // After reformatting, the "-" parts are shown in reverse order: part 2 as the day,
            // part 1 as the month and part 0 as the year.
            String dateParts[]=CommonMethods.changeDateFormat(arr[0]).split("-");
            if(dateParts!=null && dateParts.length>0) {
                viewHolder.itemDay.setText(dateParts[2]);
                viewHolder.itemMonth.setText(dateParts[1]);
                viewHolder.itemYear.setText(dateParts[0]);
            }
            // The dot is escaped because split takes a regular expression; "10:15:30.5" gives
            // "10:15:30" as the text to format.
            String arrinside[]=arr[1].split("\\.");
            if(arrinside!=null && arrinside.length>0){
                String time= CommonMethods.getTimeInFormat(arrinside[0]);
                viewHolder.itemTime.setText(time);
            }
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the eight text views of one row, looked up once when the row is inflated; a failed
     * lookup is printed and leaves the remaining fields null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{


        private TextView itemDay;
        private TextView itemMonth;
        private TextView itemYear;
        private TextView itemTime;
        private TextView itemOrderNo;
        private TextView itemAmount;
        private TextView itemDiscount;
        private TextView itemBillAmount;

        public ViewHolder(View view) {
            super(view);
            try{
                itemDay=(TextView) view.findViewById(R.id.tv_day);

                itemMonth=(TextView)view.findViewById(R.id.tv_month);
                itemYear=(TextView)view.findViewById(R.id.tv_year);
                itemTime=(TextView)view.findViewById(R.id.tv_time);
                itemOrderNo=(TextView)view.findViewById(R.id.tv_order_no);
                itemAmount=(TextView)view.findViewById(R.id.tv_amt);
                itemDiscount=(TextView)view.findViewById(R.id.tv_discount);
                itemBillAmount=(TextView)view.findViewById(R.id.tv_Billamount);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
