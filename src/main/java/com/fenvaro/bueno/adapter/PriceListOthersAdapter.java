/*
 * Shows prices for one contiguous run of "OTHERS" entries inside a shared Category list. The
 * constructor scans forward from pos while the category name matches. It then copies each matched
 * entry's item name and rate into a new list, which alone drives getItemCount and binding. Later
 * edits to listCategory do not reach the rows.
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
import com.fenvaro.bueno.model.Category;

import java.util.ArrayList;
import java.util.List;

public class PriceListOthersAdapter extends RecyclerView.Adapter<PriceListOthersAdapter.ViewHolder> {

    Context mContext;
    String clothtype_String = "MEN";
    ArrayList<Category> OlistClothNamePrices;
    List<Category> view_lisCategory;
    TextView txt_clothName, txt_clothPrice;
    LinearLayout ll_terms_main, linear_terms;

    /**
     * Gets one category name per match; only its size is used, as the loop bound for copying.
     */
    ArrayList<String> listClothNameOthersPrices = new ArrayList<>();


    public PriceListOthersAdapter(Context context, List<Category> listCategory, int pos) {

        mContext = context;
        view_lisCategory = listCategory;
        OlistClothNamePrices = new ArrayList<>();
        if (OlistClothNamePrices.size() > 0) {
            OlistClothNamePrices.clear();
        }
        // Walks the consecutive "OTHERS" entries starting at pos; the run stops at the end of
        // listCategory.
        for (int i = pos; i < listCategory.size() && listCategory.get(i).getCategoryname().equals("OTHERS"); i++) {
            listClothNameOthersPrices.add(listCategory.get(i).getCategoryname());
        }

        // One row per counted entry, from pos onward.
        for (int j = 0; j < listClothNameOthersPrices.size(); j++) {

            // With pos 40 and 3 matches, k takes 40, 41 and 42. Each copy keeps only item name and
            // rate.
            int k = pos + j;
            OlistClothNamePrices.add(new Category(listCategory.get(k).getItemname(), listCategory.get(k).getRate()));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_custom_price, parent, false);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Only Resources.NotFoundException is caught. If it is thrown, the name is already set and
        // the price keeps its earlier text.
        try {

            // use the views of the holder being bound
            txt_clothName = (TextView) viewHolder.itemView.findViewById(R.id.clothName);
            txt_clothPrice = (TextView) viewHolder.itemView.findViewById(R.id.clothPrice);
            // The name view gets getRate() and the price view gets getItemname() of a copy built
            // as new Category(itemname, rate). Update both together if either changes.
            txt_clothName.setText(OlistClothNamePrices.get(position).getRate());
            txt_clothPrice.setText(mContext.getResources().getString(R.string.Rs) + " " + OlistClothNamePrices.get(position).getItemname() + mContext.getResources().getString(R.string.star));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Zero when the entry at pos is not "OTHERS" or pos is at or past the end; a negative pos
        // throws in the constructor.
        return OlistClothNamePrices.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);

            try {

                // Adapter-wide fields that each new holder replaces, so binding looks the views up
                // again through the bound holder's itemView.
                txt_clothName = (TextView) view.findViewById(R.id.clothName);
                txt_clothPrice = (TextView) view.findViewById(R.id.clothPrice);
                ll_terms_main = (LinearLayout) view.findViewById(R.id.ll_terms_main);
                linear_terms = (LinearLayout) view.findViewById(R.id.linear_terms);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
