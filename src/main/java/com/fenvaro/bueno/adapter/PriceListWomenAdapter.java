/*
 * Lists the consecutive WOMEN entries of a category list as price rows, starting at a given index.
 * The constructor counts the run of entries from listposition whose category name is WOMEN. It
 * then copies the item name and rate of that many entries into new Category objects in
 * WlistClothNamePrices, the list that getItemCount and onBindViewHolder read. Each row is inflated
 * from layout_custom_price, and its name and price text are set on bind.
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

public class PriceListWomenAdapter extends RecyclerView.Adapter<PriceListWomenAdapter.ViewHolder> {
    TextView txt_clothName, txt_clothPrice;
    Context mContext;
    ArrayList<Category> WlistClothNamePrices;
    List<Category> view_lisCategory;
    LinearLayout ll_terms_main, linear_terms;
    String clothtype_String = "MEN";
    ArrayList<String> listClothNameWoMenPrices = new ArrayList<String>();

    public PriceListWomenAdapter(Context mContext, List<Category> listCategory, int listposition) {
        this.mContext = mContext;
        this.view_lisCategory = listCategory;
        WlistClothNamePrices = new ArrayList<>();
        if (WlistClothNamePrices.size() > 0) {
            WlistClothNamePrices.clear();
        }
        // Counting stops at the first entry that is not WOMEN or at the end of the list. Entries
        // of that category further on are not included, and a listposition at or past the size
        // yields no rows.
        for (int i = listposition; i < listCategory.size() && listCategory.get(i).getCategoryname().equals("WOMEN"); i++) {
            // Only the length of this list is used afterwards; its contents are all the string
            // WOMEN.
            listClothNameWoMenPrices.add(listCategory.get(i).getCategoryname());
        }
        // One row per counted entry, from listposition onward. A run of 6 at 14 gives indexes
        // 14 to 19.
        for (int i = listposition; i < listposition + listClothNameWoMenPrices.size(); i++) {
            WlistClothNamePrices.add(new Category(listCategory.get(i).getItemname(), listCategory.get(i).getRate()));
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_custom_price, viewGroup, false);
        return new PriceListWomenAdapter.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // The views of the holder being bound, not of the last holder created.
            txt_clothName = (TextView) holder.itemView.findViewById(R.id.clothName);
            txt_clothPrice = (TextView) holder.itemView.findViewById(R.id.clothPrice);
            txt_clothName.setText(WlistClothNamePrices.get(position).getRate());
            // The text is the Rs string, a space, the value, then the star string.
            txt_clothPrice.setText(mContext.getResources().getString(R.string.Rs) + " " + WlistClothNamePrices.get(position).getItemname() + mContext.getResources().getString(R.string.star));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Equals the length of the WOMEN run found in the constructor.
        return WlistClothNamePrices.size();
    }

    /**
     * The found views go into the adapter's shared fields, and any exception while finding them is
     * logged, not thrown.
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
