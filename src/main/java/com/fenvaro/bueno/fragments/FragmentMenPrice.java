/*
 * Builds a scrolling list of prices from the static TabPriceFragment.listCategory, using
 * PriceListMenAdapter with 0 as its last argument. onCreateView calls findViews first because
 * setData works on the recycler that findViews looks up. Errors in either step are printed and the
 * inflated view is still returned, so a failure leaves the page empty rather than closing the app.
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
import com.fenvaro.bueno.adapter.PriceListMenAdapter;
import com.fenvaro.bueno.utils.SimpleDividerItemDecoration;
import com.fenvaro.bueno.utils.Utils;

public class FragmentMenPrice extends Fragment {
    View view;
    Context mContext;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    PriceListMenAdapter mAdapter;
    SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated outside the try block, so a missing layout still fails loudly,
        // while later lookup or binding errors are swallowed.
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

            // Fixed size means adapter changes never resize the recycler itself, so RecyclerView
            // can skip relayout of its parent.
            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new PriceListMenAdapter(getActivity(), TabPriceFragment.listCategory, 0);
            recyclerView.setAdapter(mAdapter);
            // The recycler is freshly inflated on every onCreateView, so the divider is added once
            // per view and does not stack.
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(
                    getActivity()
            ));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
