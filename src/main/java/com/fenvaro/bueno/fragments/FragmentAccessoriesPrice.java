/*
 * Shows one price list in a vertical RecyclerView. onCreateView inflates the shared price-list
 * layout, findViews looks up the recycler, and setData attaches a linear layout manager, a divider
 * and a PriceListTopWareAdapter. The adapter is built from the static
 * FragmentPriceTabs.listModelPriceLists with the value 3, where the bottom-ware tab passes 1.
 * findViews must run before setData, which uses recyclerView.
 */
package com.fenvaro.bueno.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.adapter.PriceListTopWareAdapter;
import com.fenvaro.bueno.utils.SimpleDividerItemDecoration;
import com.fenvaro.bueno.utils.Utils;

public class FragmentAccessoriesPrice extends Fragment {

    Context mContext;
    View view;
    SharedPreferences prefs;
    PriceListTopWareAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_price_list, container, false);

        try {
            findViews();
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void findViews() {
        try {
            mContext = getActivity();
            prefs = getActivity().getApplicationContext().getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_price_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setData() {

        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The list is read from FragmentPriceTabs when the view is created, so it must already
        // hold the data this tab displays.
        mAdapter = new PriceListTopWareAdapter(getActivity(), FragmentPriceTabs.listModelPriceLists, 3);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

    }
}
