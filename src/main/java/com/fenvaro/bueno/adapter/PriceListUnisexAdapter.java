/*
 * Lists the consecutive UNISEX entries of a category list as price rows, starting at a given
 * index. The constructor first counts how many entries from listposition onward have the category
 * name UNISEX. It then builds one new Category per counted entry, from that entry's item name and
 * rate, into UlistClothNamePrices, which getItemCount and onBindViewHolder read. Rows use
 * layout_custom_price, and no terms block is filled.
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

public class PriceListUnisexAdapter extends RecyclerView.Adapter<PriceListUnisexAdapter.ViewHolder> {
    TextView txt_clothName, txt_clothPrice;
    Context mContext;
    ArrayList<Category> UlistClothNamePrices;
    List<Category> view_lisCategory;
    LinearLayout ll_terms_main, linear_terms;
    String clothtype_String = "MEN";
    ArrayList<String> listClothNameUnisexPrices = new ArrayList<String>();

    public PriceListUnisexAdapter(Context mContext, List<Category> listCategory, int listposition) {
        this.mContext = mContext;
        this.view_lisCategory = listCategory;
        UlistClothNamePrices = new ArrayList<>();
        if (UlistClothNamePrices.size() > 0) {
            UlistClothNamePrices.clear();
        }
        // The run stops at the first entry whose category is not UNISEX, or at the end of the
        // list. With listposition 3, entries 3 and 4 UNISEX and entry 5 not, the count is 2. A
        // listposition at or beyond the size gives 0, and a null category name at a checked index
        // throws.
        for (int i = listposition; i < listCategory.size() && listCategory.get(i).getCategoryname().equals("UNISEX"); i++) {
            listClothNameUnisexPrices.add(listCategory.get(i).getCategoryname());
        }
        for (int i = 0; i < listClothNameUnisexPrices.size(); i++) {
            // Offset by listposition, so a count of 2 from index 3 reads entries 3 and 4 in order.
            UlistClothNamePrices.add(new Category(listCategory.get(i + listposition).getItemname(), listCategory.get(i + listposition).getRate()));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_custom_price, viewGroup, false);
        return new PriceListUnisexAdapter.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // The views of the holder being bound, not of the last holder created.
            txt_clothName = (TextView) holder.itemView.findViewById(R.id.clothName);
            txt_clothPrice = (TextView) holder.itemView.findViewById(R.id.clothPrice);
            txt_clothName.setText(UlistClothNamePrices.get(position).getRate());
            // The text is the Rs string, a space, the value, then the star string.
            txt_clothPrice.setText(mContext.getResources().getString(R.string.Rs) + " " + UlistClothNamePrices.get(position).getItemname() + mContext.getResources().getString(R.string.star));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Zero when no UNISEX run starts at listposition.
        return UlistClothNamePrices.size();
    }

    /**
     * The constructor stores the found views in the adapter's shared fields, which
     * onBindViewHolder then overwrites with the bound row's own views.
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

}
