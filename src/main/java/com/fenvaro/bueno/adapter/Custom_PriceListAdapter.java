/*
 * Builds a scrolling list of price sections from one ModelPriceList, with one row for each entry
 * of the section-title list. Rows at positions 0 to 4 copy cloth name and price pairs from five
 * category lists of the model into a nested PriceListAdapter shown in a grid. The row at the final
 * position hides the grid and instead fills a linear layout with one inflated text row per
 * terms-and-conditions entry. Each bind overwrites the fields listClothNamePrices and mAdapter, so
 * they only describe the row bound most recently.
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
import com.fenvaro.bueno.common.ExpandableHeightGridView;
import com.fenvaro.bueno.model.ClothNamePrice;
import com.fenvaro.bueno.model.ModelPriceList;
import com.fenvaro.bueno.model.TermsAndConditions;

import java.util.ArrayList;
import java.util.List;

public class Custom_PriceListAdapter extends RecyclerView.Adapter<Custom_PriceListAdapter.Price_ViewHolder> {
    Context mContext;
ModelPriceList mPriceLists;
    /**
     * Section titles; their count is the item count, and the last index is taken as the terms row,
     * so the list must end with that section's title.
     */
    ArrayList<String> WearTypes;
    ArrayList<ClothNamePrice> listClothNamePrices;
    TextView txt_price_type;
    PriceListAdapter mAdapter;

    public Custom_PriceListAdapter(Context context,ModelPriceList priceLists,ArrayList<String> wearTypes) {
        mContext=context;
       mPriceLists=priceLists;
        WearTypes=wearTypes;

    }
    boolean gridViewResized = false;

    /**
     * Sets the grid height to the grid's current height times items / columns, using integer
     * division: 9 items in 3 columns give 3 rows, so the height becomes three times its present
     * value.
     */
    private void resizeGridView(ExpandableHeightGridView gridView, int items, int columns) {

        ViewGroup.LayoutParams params = gridView.getLayoutParams();

        // The present measured height stands in for one row, so it is 0 until the grid has been
        // laid out.
        int oneRowHeight = gridView.getHeight();

        int rows = (items / columns);

        params.height = oneRowHeight * rows;

        gridView.setLayoutParams(params);

    }

    @Override
    public int getItemCount() {
        // One row per title, including the final terms row.
        return WearTypes.size();
    }

    @Override
    public void onBindViewHolder(final Price_ViewHolder mHolder, int position) {
        // The last section shows the terms and conditions instead of a price grid
        if(position==(WearTypes.size()-1)){
            mHolder.linear_terms.setVisibility(View.VISIBLE);
            mHolder.txt_price_type.setText(WearTypes.get(position).toString());
            // The terms row only has text rows, so the price grid is removed from layout.
            mHolder.grid_price_list.setVisibility(View.GONE);
            // The position argument is passed along but is not used by setTermsAndConditions.
            setTermsAndConditions(mPriceLists.getTermsConditionobj(),mHolder.linear_terms,position);

        }else{
            mHolder.grid_price_list.setExpanded(true);
            mHolder.txt_price_type.setText(WearTypes.get(position).toString());
            // A fresh list for each bind, so the nested adapter of an earlier row keeps its own
            // list rather than one later refilled for another section.
            listClothNamePrices=new ArrayList<>();
            // Position picks the model's category list: 0 top wear, 1 bottom wear, 2 dress and
            // saree, 3 accessories, 4 household linen. Any other position that is not the last
            // leaves the list empty, so its grid shows no cells.
            switch (position){
                case 0:
                    if(listClothNamePrices.size()>0){listClothNamePrices.clear();}
                  // Each source entry becomes a new ClothNamePrice with only its name and price,
                  // so a category with 3 items yields 3 grid cells.
                  for(int i=0;i<mPriceLists.getTop_Wearobj().size();i++){
                      listClothNamePrices.add(new ClothNamePrice(mPriceLists.getTop_Wearobj().get(i).getClothName(),
                              mPriceLists.getTop_Wearobj().get(i).getClothPrice()));
                  }

                    break;
                case 1:
                    if(listClothNamePrices.size()>0){listClothNamePrices.clear();}
                    for(int i=0;i<mPriceLists.getBottom_Wearobj().size();i++){
                        listClothNamePrices.add(new ClothNamePrice(mPriceLists.getBottom_Wearobj().get(i).getClothName(),
                                mPriceLists.getBottom_Wearobj().get(i).getClothPrice()));
                    }

                    break;
                case 2:
                    if(listClothNamePrices.size()>0){listClothNamePrices.clear();}
                    for(int i=0;i<mPriceLists.getDress_Sareeobj().size();i++){
                        listClothNamePrices.add(new ClothNamePrice(mPriceLists.getDress_Sareeobj().get(i).getClothName(),
                                mPriceLists.getDress_Sareeobj().get(i).getClothPrice()));
                    }

                    break;
                case 3:
                    if(listClothNamePrices.size()>0){listClothNamePrices.clear();}
                    for(int i=0;i<mPriceLists.getAccessoriesobj().size();i++){
                        listClothNamePrices.add(new ClothNamePrice(mPriceLists.getAccessoriesobj().get(i).getClothName(),
                                mPriceLists.getAccessoriesobj().get(i).getClothPrice()));
                    }

                    break;
                case 4:
                    if(listClothNamePrices.size()>0){listClothNamePrices.clear();}
                    for(int i=0;i<mPriceLists.getHouseHold_Linenobj().size();i++){
                        listClothNamePrices.add(new ClothNamePrice(mPriceLists.getHouseHold_Linenobj().get(i).getClothName(),
                                mPriceLists.getHouseHold_Linenobj().get(i).getClothPrice()));
                    }

                    break;
            }
            // A new nested adapter is built on every bind, carrying the section title along with
            // its cells.
            mAdapter=new PriceListAdapter(mContext,listClothNamePrices,WearTypes.get(position).toString());
            mHolder.grid_price_list.setAdapter(mAdapter);
mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the given layout with one text row per term, in list order, with black text.
     */
    private void setTermsAndConditions(final List<TermsAndConditions> listTerms,final LinearLayout linear_terms,final int postion) {
        TextView txt_terms;
        try{
            // Recycled holders still hold the rows of an earlier bind; clearing first keeps the
            // terms from being added twice.
            if(linear_terms.getChildCount()>0){
                linear_terms.removeAllViews();
            }
            for (int i=0;i<listTerms.size();i++){
                View mView= LayoutInflater.from(mContext).inflate(R.layout.layout_termsandconditions,null);
                txt_terms=mView.findViewById(R.id.txt_terms);
                txt_terms.setText(listTerms.get(i).getTermsAndConditions().toString());
                txt_terms.setTextColor(mContext.getResources().getColor(R.color.Black));
                linear_terms.addView(mView);



            }
        }catch (Resources.NotFoundException e){
            // A missing layout, view or colour resource ends the loop; rows added before it stay
            // in the layout.
            e.printStackTrace();
        }


    }

    @Override
    public Price_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same layout holding both the price grid and the terms container; only
        // the final-position branch of the bind hides the grid and shows the terms.
        View mView= LayoutInflater.from(mContext).inflate(R.layout.layout_custompricelist,null);
        Price_ViewHolder mViewHolder=new Price_ViewHolder(mView);
        return mViewHolder;
    }
/**
 * Looks up the title, grid and terms container once per inflated row, so binds reuse them.
 */
public class Price_ViewHolder extends RecyclerView.ViewHolder{
    TextView txt_price_type;
    ExpandableHeightGridView grid_price_list;
    LinearLayout linear_terms;
    public Price_ViewHolder(View itemView) {
        super(itemView);
        txt_price_type=itemView.findViewById(R.id.txt_typeOfWear);
        grid_price_list=itemView.findViewById(R.id.grid_cloth_price);
        linear_terms=itemView.findViewById(R.id.linear_terms);
    }
}

}
