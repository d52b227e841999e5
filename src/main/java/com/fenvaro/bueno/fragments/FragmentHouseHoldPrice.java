/*
 * Shows a price list from the static list FragmentPriceTabs.listModelPriceLists, which
 * PriceListTopWareAdapter receives with the constant 4. FragmentDressesSareesPrice passes the same
 * list and adapter with 2 instead. onCreateView inflates the shared fragment_price_list layout,
 * findViews binds the recycler, and setData gives it a vertical LinearLayoutManager, the adapter
 * and a divider.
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

public class FragmentHouseHoldPrice extends Fragment {

    View view;
    LinearLayoutManager mLayoutManager;
    PriceListTopWareAdapter mAdapter;
    RecyclerView recyclerView;
    SharedPreferences prefs;
    Context mContext;

    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_price_list, container,
                false);
        try {
            findViews();
            // Needs the recycler bound by findViews. If that binding failed, the null recycler
            // throws here and the outer catch logs it, returning the empty inflated layout.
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
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The list is read when the view is created, so the rows reflect the static list's
        // contents at that moment.
        mAdapter = new PriceListTopWareAdapter(getActivity(),FragmentPriceTabs.listModelPriceLists,4);
        recyclerView.setAdapter(mAdapter);
        // Runs once per freshly inflated view, so the recycler never carries more than one divider
        // decoration.
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
    }
}
