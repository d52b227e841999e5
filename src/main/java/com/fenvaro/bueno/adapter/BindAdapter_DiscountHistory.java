/*
 * Fills a RecyclerView with discount-history rows built from the layout_discount_history layout.
 * onCreateViewHolder inflates a row and stores the parent's context in a static field that every
 * holder shares. The holder's constructor then looks up its six text views, and onBindViewHolder
 * writes the same fixed day, month, year, order number, order value and discount text into each
 * row. The row count is a constant, so the adapter never reads its list.
 */
package com.fenvaro.bueno.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.model.Discount_History;

import java.util.List;

public class BindAdapter_DiscountHistory extends RecyclerView.Adapter<BindAdapter_DiscountHistory.MyViewHolder> {

    private List<Discount_History> list;
    private Context mContext;

    public BindAdapter_DiscountHistory(Context context) {
        mContext = context;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so it holds the context of whichever parent last created a holder, and every
         * holder shares it.
         */
        static Context mContext;
        private TextView txt_date, txt_mon, txt_year, txt_orderNo,
                txt_orderValue, txt_order_discount;
        public MyViewHolder(View view) {
            super(view);
            try{
                txt_date = view.findViewById(R.id.txt_date);
                txt_mon = view.findViewById(R.id.txt_mon);
                txt_year = view.findViewById(R.id.txt_year);
                txt_orderNo = view.findViewById(R.id.txt_orderNo);
                txt_orderValue = view.findViewById(R.id.txt_orderValue);
                txt_order_discount = view.findViewById(R.id.txt_order_discount);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder.mContext=parent.getContext();
        // Inflated with a null root, so the row gets no layout params from the parent and the
        // RecyclerView attaches it later.
        View mView = LayoutInflater.from(MyViewHolder.mContext).inflate(R.layout.layout_discount_history, null);
        MyViewHolder mViewHolder = new MyViewHolder(mView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try{
            // Every position receives identical text; the position argument is not used.
            holder.txt_date.setText("1");
            holder.txt_mon.setText("JAN");
            holder.txt_year.setText("2017");
            holder.txt_orderNo.setText("01-2536");
            holder.txt_orderValue.setText("1200");
            holder.txt_order_discount.setText("200");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Always five rows, whatever data the adapter was given.
        return 5;
    }

}
