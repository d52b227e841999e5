/*
 * Binds a list of CustomerPackageModel objects to cust_pack_single_row rows in a RecyclerView.
 * onCreateViewHolder inflates a row, and ViewHolder finds its nine text views once per row.
 * onBindViewHolder then writes a 1-based "Package N" label and each model field as text into those
 * views. The row count follows the size of the list passed to the constructor.
 */
package com.fenvaro.bueno.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.model.CustomerPackageModel;

import java.util.List;

public class CustPackAdapter extends RecyclerView.Adapter<CustPackAdapter.ViewHolder> {


    Context mContext;
    List<CustomerPackageModel> customerPackageModels;

    public CustPackAdapter(Context context,List<CustomerPackageModel> customerPackageModels) {
      mContext = context;
      this.customerPackageModels = customerPackageModels;
    }

    @Override
    public CustPackAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cust_pack_single_row, parent, false);
        // The parent is passed with attachToRoot false, so the row gets the parent's layout params
        // while the RecyclerView still does the attaching.
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustPackAdapter.ViewHolder holder, final int position) {

        CustomerPackageModel currentModel = customerPackageModels.get(position);


        // The label is 1-based from the position, so the first row shows " Package 1" with a
        // leading space.
        holder.mPackageTxt.setText( " Package "+(position+1) );

        // Prefixing "" turns every value, numbers included, into text; a null field shows as the
        // word "null".
        holder.mpackageName.setText(""+currentModel.getPackageName());
        holder.mcost.setText(""+currentModel.getCost());
        holder.msrtDate.setText(""+currentModel.getStartDate());
        holder.mendDate.setText(""+currentModel.getEnddate());
        holder.mdiscount.setText(""+currentModel.getDiscount());
        holder.morderValue.setText(""+currentModel.getOrderValue());
        holder.mbalValue.setText(""+currentModel.getBalanceValue());
        holder.mstatus.setText(""+currentModel.getStatusmessage());

    }



    @Override
    public int getItemCount() {
        // Follows the list given to the constructor, which must not be null.
        return customerPackageModels.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mpackageName, mcost, msrtDate, mendDate, mdiscount, morderValue, mbalValue,mPackageTxt, mstatus;


        public ViewHolder(View view) {
            super(view);
            mpackageName = (TextView) view.findViewById(R.id.mpck_name_txt);
            mcost = (TextView) view.findViewById(R.id.mcost_txt);
            msrtDate = (TextView) view.findViewById(R.id.mstart_date_txt);
            mendDate = (TextView) view.findViewById(R.id.mend_date_txt);
            mdiscount = (TextView) view.findViewById(R.id.mdiscount_txt);
            morderValue = (TextView) view.findViewById(R.id.mord_val_txt);
            mbalValue = (TextView) view.findViewById(R.id.mbal_val_txt);
            mPackageTxt = (TextView) view.findViewById(R.id.mPackageTxt);
            mstatus = (TextView) view.findViewById(R.id.mstatus);
        }
    }
}
