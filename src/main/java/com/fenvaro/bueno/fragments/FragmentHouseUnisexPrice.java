/*
 * Shows a price list from the static list TabPriceFragment.listCategory, which
 * PriceListUnisexAdapter receives with the constant 128. onCreateView inflates the shared
 * fragment_price_list layout, findViews binds the recycler, and setData gives it a vertical
 * LinearLayoutManager, the adapter and a divider. setData needs findViews to have run first.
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
import com.fenvaro.bueno.adapter.PriceListUnisexAdapter;
import com.fenvaro.bueno.utils.SimpleDividerItemDecoration;
import com.fenvaro.bueno.utils.Utils;

public class FragmentHouseUnisexPrice extends Fragment {

    View view;
    LinearLayoutManager mLayoutManager;
    PriceListUnisexAdapter mAdapter;
    RecyclerView recyclerView;
    SharedPreferences prefs;
    Context mContext;

    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_price_list, container,
                false);
        try {
            findViews();
            // setData has its own catch, so a null recycler left by a failed findViews is logged
            // there, and the inflated layout is still returned without rows.
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void findViews() {
        try {
            mContext = getActivity();
            prefs = getActivity().getApplicationContext()
                    .getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);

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
        try {
            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            // The static list is read at view creation, so the adapter shows whatever
            // TabPriceFragment.listCategory holds at that moment.
            mAdapter = new PriceListUnisexAdapter(getActivity(),TabPriceFragment.listCategory,128);
            recyclerView.setAdapter(mAdapter);
            // Called once per freshly inflated view, so dividers are not added twice to the same
            // recycler.
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        } catch(Exception e) {
            e.printStackTrace();
        }

    }
}
