/*
 * Shows a price list in a RecyclerView built from the static list
 * FragmentPriceTabs.listModelPriceLists, which PriceListTopWareAdapter receives together with the
 * constant 2. onCreateView inflates the shared fragment_price_list layout. findViews then binds
 * the recycler, and setData attaches a vertical LinearLayoutManager, the adapter and a divider
 * decoration. findViews has to run first because setData uses the recycler it binds.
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

public class FragmentDressesSareesPrice extends Fragment {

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
            // If findViews fails, recyclerView stays null and setData throws. The catch below logs
            // that, and the bare inflated view is still returned.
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
        // The list is read at the moment the view is created, so the adapter sees whatever the
        // static list holds then.
        mAdapter = new PriceListTopWareAdapter(getActivity(),FragmentPriceTabs.listModelPriceLists,2);
        recyclerView.setAdapter(mAdapter);
        // setData runs once per freshly inflated view, so dividers do not pile up on the same
        // recycler.
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
    }
}
