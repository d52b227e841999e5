/*
 * Shows a price list in a vertical RecyclerView. onCreateView inflates the shared price-list
 * layout, findViews looks up the RecyclerView, and setData gives it a linear layout manager, a
 * PriceListTopWareAdapter over the static FragmentPriceTabs.listModelPriceLists, and a divider
 * decoration. findViews must run first, because setData uses the recyclerView field it assigns.
 * Exceptions from either step are printed and swallowed, so the inflated view is returned even
 * when setup fails.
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

public class FragmentTopWarePrice extends Fragment {
    View view;
    Context mContext;

    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    PriceListTopWareAdapter mAdapter;

    SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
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
            prefs = getActivity().getApplicationContext().getSharedPreferences(Utils.APP_PREFRENCE_NAME, getActivity().getApplicationContext().MODE_PRIVATE);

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
            // Tells RecyclerView that adapter changes never alter its own size, so it can skip a
            // full re-layout when items change.
            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            // The adapter is handed the static list as it stands when this view is built, so what
            // appears depends on that field's contents at this point.
            mAdapter = new PriceListTopWareAdapter(getActivity(), FragmentPriceTabs.listModelPriceLists, 0);
            recyclerView.setAdapter(mAdapter);

            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
