/*
 * Shows one category of a price list as rows of cloth name and price, with a terms and conditions
 * block under the last row. The constructor copies name and price pairs from one of five lists in
 * the ModelPriceList, chosen by an int, into listClothNamePrices, which getItemCount and
 * onBindViewHolder read. onCreateViewHolder inflates each row from layout_custom_price.
 * onBindViewHolder fills the bound holder's views and calls setTermsAndConditions only for the
 * final position.
 */
package com.fenvaro.bueno.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.model.ClothNamePrice;
import com.fenvaro.bueno.model.ModelPriceList;
import com.fenvaro.bueno.model.TermsAndConditions;

import java.util.ArrayList;
import java.util.List;

public class PriceListTopWareAdapter extends RecyclerView.Adapter<PriceListTopWareAdapter.ViewHolder> {
    /**
     * Shared by every row: the ViewHolder constructor and onBindViewHolder both overwrite these,
     * so they hold only the views from the most recent call.
     */
    TextView txt_clothName, txt_clothPrice;
    Context mContext;
    ArrayList<ClothNamePrice> listClothNamePrices;
    LinearLayout ll_terms_main, linear_terms;
    String clothtype_String = "";
    /**
     * Kept so the last row can read the terms list when it is bound.
     */
    ModelPriceList view_listModelPriceLists;

    /**
     * listclothType picks the source: 0 reads getTop_Wearobj, 1 getBottom_Wearobj, 2
     * getDress_Sareeobj, 3 getAccessoriesobj, 4 getHouseHold_Linenobj. Any other value matches no
     * case and leaves the list empty, so the adapter shows no rows.
     */
    public PriceListTopWareAdapter(Context mContext, ModelPriceList priceModel, int listclothType) {
        this.mContext = mContext;
        this.view_listModelPriceLists = priceModel;
        this.listClothNamePrices = new ArrayList<>();
        if (this.listClothNamePrices.size() > 0) {
            this.listClothNamePrices.clear();
        }
        switch (listclothType) {
            case 0:
                if (this.listClothNamePrices.size() > 0) {
                    this.listClothNamePrices.clear();
                }
                // Each entry becomes a new ClothNamePrice in the adapter's own list, so adding or
                // removing entries in the model's list later does not change the row count.
                for (int i = 0; i < priceModel.getTop_Wearobj().size(); i++) {
                    this.listClothNamePrices.add(new ClothNamePrice(priceModel.getTop_Wearobj().get(i).getClothName(), priceModel.getTop_Wearobj().get(i).getClothPrice()));
                }
                break;
            case 1:
                if (this.listClothNamePrices.size() > 0) {
                    this.listClothNamePrices.clear();
                }
                for (int i = 0; i < priceModel.getBottom_Wearobj().size(); i++) {
                    this.listClothNamePrices.add(new ClothNamePrice(priceModel.getBottom_Wearobj().get(i).getClothName(), priceModel.getBottom_Wearobj().get(i).getClothPrice()));
                }
                break;
            case 2:
                if (this.listClothNamePrices.size() > 0) {
                    this.listClothNamePrices.clear();
                }
                for (int i = 0; i < priceModel.getDress_Sareeobj().size(); i++) {
                    this.listClothNamePrices.add(new ClothNamePrice(priceModel.getDress_Sareeobj().get(i).getClothName(), priceModel.getDress_Sareeobj().get(i).getClothPrice()));
                }
                break;
            case 3:
                if (this.listClothNamePrices.size() > 0) {
                    this.listClothNamePrices.clear();
                }
                for (int i = 0; i < priceModel.getAccessoriesobj().size(); i++) {
                    this.listClothNamePrices.add(new ClothNamePrice(priceModel.getAccessoriesobj().get(i).getClothName(), priceModel.getAccessoriesobj().get(i).getClothPrice()));
                }
                break;
            case 4:
                if (this.listClothNamePrices.size() > 0) {
                    this.listClothNamePrices.clear();
                }
                for (int i = 0; i < priceModel.getHouseHold_Linenobj().size(); i++) {
                    this.listClothNamePrices.add(new ClothNamePrice(priceModel.getHouseHold_Linenobj().get(i).getClothName(), priceModel.getHouseHold_Linenobj().get(i).getClothPrice()));
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Zero when the type matched no case or the chosen source list was empty.
        return listClothNamePrices.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // The views of the holder being bound, not of the last holder created.
            txt_clothName = (TextView) holder.itemView.findViewById(R.id.clothName);
            txt_clothPrice = (TextView) holder.itemView.findViewById(R.id.clothPrice);
            ll_terms_main = (LinearLayout) holder.itemView.findViewById(R.id.ll_terms_main);
            linear_terms = (LinearLayout) holder.itemView.findViewById(R.id.linear_terms);
            txt_clothName.setText(listClothNamePrices.get(position).getClothName());
            // The text is the Rs string, a space, the price, then the star string with no space,
            // so a price of 250 gives Rs + " 250" + star.
            txt_clothPrice.setText(mContext.getResources().getString(R.string.Rs) + " " + listClothNamePrices.get(position).getClothPrice() + mContext.getResources().getString(R.string.star));
            // Only the last position shows the terms block: with 4 rows, position 3 shows it and
            // positions 0 to 2 hide it. The GONE branch is needed because a recycled holder that
            // last showed the final row would otherwise keep the block visible.
            if ((listClothNamePrices.size() - 1) == position) {
                ll_terms_main.setVisibility(View.VISIBLE);
                setTermsAndConditions(view_listModelPriceLists.getTermsConditionobj(), linear_terms);
            } else {
                ll_terms_main.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public PriceListTopWareAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_custom_price, viewGroup, false);
        PriceListTopWareAdapter.ViewHolder viewHolder = new PriceListTopWareAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    /**
     * Keeps no view references of its own; its constructor writes into the adapter's shared
     * fields, and any exception there is logged, not thrown.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                txt_clothName = (TextView) itemView.findViewById(R.id.clothName);
                txt_clothPrice = (TextView) itemView.findViewById(R.id.clothPrice);
                ll_terms_main = (LinearLayout) itemView.findViewById(R.id.ll_terms_main);
                linear_terms = (LinearLayout) itemView.findViewById(R.id.linear_terms);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the container from scratch. Existing children are removed first, so rebinding the
     * last row or reusing its holder does not stack a second copy of the terms. Each entry
     * inflates one layout_termsandconditions view with black text, appended in list order. An
     * empty list leaves the container empty.
     */
    private void setTermsAndConditions(List<TermsAndConditions> list, LinearLayout view) {
        try {
            if (view.getChildCount() > 0) {
                view.removeAllViews();
            }
            for (int i = 0; i < list.size(); i++) {
                View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_termsandconditions, null);
                TextView txt_terms = (TextView) mView.findViewById(R.id.txt_terms);
                txt_terms.setText(list.get(i).getTermsAndConditions().toString());
                txt_terms.setTextColor(mContext.getResources().getColor(R.color.Black));
                view.addView(mView);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
