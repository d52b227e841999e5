/*
 * Fills a price list screen from the static TabPriceFragment.listCategory, handing it to
 * PriceListOthersAdapter with 164 as the last argument. The view is inflated first, then findViews
 * finds the recycler, and then setData binds it, in that order. An exception inside either helper
 * is printed and the view is returned anyway, so the user sees an empty list instead of a crash.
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
import com.fenvaro.bueno.adapter.PriceListOthersAdapter;
import com.fenvaro.bueno.utils.SimpleDividerItemDecoration;
import com.fenvaro.bueno.utils.Utils;

public class FragmentOthersPrice extends Fragment {
    View view;
    Context mContext;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    PriceListOthersAdapter mAdapter;
    SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation sits before the try, so only errors after it are caught and logged.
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
            prefs = getActivity().getApplicationContext().getSharedPreferences(Utils.APP_PREFRENCE_NAME,
                    getActivity().getApplicationContext().MODE_PRIVATE);

            // If this lookup yields null, setData's first call throws, and its own catch prints
            // the error, so nothing is bound.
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

            // The recycler's size never depends on its contents, so item changes need no layout
            // pass on its parent.
            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new PriceListOthersAdapter(getActivity(), TabPriceFragment.listCategory, 164);
            recyclerView.setAdapter(mAdapter);
            // Each onCreateView inflates a new recycler, so exactly one divider decoration is
            // present per view.
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(
                    getActivity()
            ));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
