/*
 * Shows a list of referral records, one row per entry, with the email, the discount and labels for
 * sign-up and order state. The adapter keeps the list it is given rather than a copy, so
 * getItemCount and onBindViewHolder read its current contents. MyViewHolder looks up the row views
 * once when a row is inflated, and onBindViewHolder sets text and visibility on them for each
 * position.
 */
package com.fenvaro.bueno.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.model.Reffrals;

import java.util.List;

public class ReferHistoryAdapter extends RecyclerView.Adapter<ReferHistoryAdapter.MyViewHolder> {

    private List<Reffrals> mReffralsList;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_emailid, txt_SignedUp, txt_ordered, txt_pending;
        public View viewLine;

        public MyViewHolder(View view) {
            super(view);
            txt_emailid = (TextView) view.findViewById(R.id.txt_emailid);
            txt_SignedUp = (TextView) view.findViewById(R.id.txt_SignedUp);
            txt_ordered = (TextView) view.findViewById(R.id.txt_ordered);
            txt_pending = (TextView) view.findViewById(R.id.txt_pending);
            viewLine = view.findViewById(R.id.view_line);
        }
    }


    /**
     * The list is stored as passed. After changing it, the caller must notify the adapter for the
     * rows to update, and a null list makes getItemCount throw.
     */
    public ReferHistoryAdapter(Context mContext, List<Reffrals> mReffralsList) {
        this.mContext = mContext;
        this.mReffralsList = mReffralsList;
    }

    @Override
    public ReferHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_customreferrals, parent, false);

        return new ReferHistoryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReferHistoryAdapter.MyViewHolder holder, int position) {
        try {
            holder.txt_emailid.setText(mReffralsList.get(position).getEmail());
            // Active entries show the Rs string, a space and the discount; inactive ones get
            // "(Pending)" appended with no space, so a discount of 50 reads Rs 50(Pending).
            if (mReffralsList.get(position).isActive()) {
                holder.txt_pending.setText(mContext.getResources().getString(R.string.Rs) + " " + mReffralsList.get(position).getDiscount());
            } else {
                holder.txt_pending.setText(mContext.getResources().getString(R.string.Rs) + " " + mReffralsList.get(position).getDiscount() + "(Pending)");
            }
            // Both branches set visibility, so a recycled row never keeps the sign-up label of the
            // entry it showed before.
            if (mReffralsList.get(position).isSignUp()) {
                holder.txt_SignedUp.setVisibility(View.VISIBLE);
            } else {
                holder.txt_SignedUp.setVisibility(View.GONE);
            }
            // An order shows both the ordered label and the divider line; otherwise both are hidden.
            if (mReffralsList.get(position).isOrdered()) {
                holder.txt_ordered.setVisibility(View.VISIBLE);
                holder.viewLine.setVisibility(View.VISIBLE);
            } else {
                holder.txt_ordered.setVisibility(View.GONE);
                holder.viewLine.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mReffralsList.size();
    }
}
