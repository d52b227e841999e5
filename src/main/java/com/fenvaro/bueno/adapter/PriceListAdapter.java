/*
 * Supplies one price row per ClothNamePrice to a list widget. Each getView call inflates
 * layout_custom_price and fills it with the cloth name and a price line.
 */
package com.fenvaro.bueno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.model.ClothNamePrice;

import java.util.List;

public class PriceListAdapter extends BaseAdapter {

    Context mContext;
    List<ClothNamePrice> listOfClothes;
    TextView txt_clothName, txt_clothPrice;
    String clothtype_String="";

    public PriceListAdapter(Context context, List<ClothNamePrice> listOfClothesPrices,String clothtype) {

        mContext = context;
        listOfClothes = listOfClothesPrices;
        clothtype_String=clothtype;

    }

    @Override
    public int getCount() {
        return listOfClothes.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as an Integer, not the ClothNamePrice at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The view passed in is never reused, so every call builds a new row, attached to the
        // parent only through layout params.
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_custom_price, viewGroup, false);

        txt_clothName=(TextView) mView.findViewById(R.id.clothName);
        txt_clothPrice=(TextView) mView.findViewById(R.id.clothPrice);
        txt_clothName.setText(listOfClothes.get(i).getClothName());
        // Reads as the Rs string, a space, the price, then the star string with no space before
        // it.
        txt_clothPrice.setText(mContext.getResources().getString(R.string.Rs)+" "+listOfClothes.get(i).getClothPrice()+mContext.getResources().getString(R.string.star));

        return mView;
    }
}
