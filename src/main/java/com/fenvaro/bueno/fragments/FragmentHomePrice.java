/*
 * Shows a price list built from the static list TabPriceFragment.listCategory, which
 * PriceListHomeAdapter receives with the constant 77. onCreateView inflates fragment_price_list,
 * findViews binds the recycler, and setData attaches a vertical LinearLayoutManager, the adapter
 * and a divider. setData depends on findViews having run first.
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
import com.fenvaro.bueno.adapter.PriceListHomeAdapter;
import com.fenvaro.bueno.utils.SimpleDividerItemDecoration;
import com.fenvaro.bueno.utils.Utils;

public class FragmentHomePrice extends Fragment {

	View view;
	LinearLayoutManager mLayoutManager;
	PriceListHomeAdapter mAdapter;
	RecyclerView recyclerView;
	SharedPreferences prefs;
	Context mContext;

	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_price_list, container,
				false);
		try {
			findViews();
			// setData catches its own exceptions, so a failure there, such as a null recyclerView
			// after findViews failed, is logged and the inflated view is still returned.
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
			mAdapter = new PriceListHomeAdapter(getActivity(), TabPriceFragment.listCategory, 77);
			recyclerView.setAdapter(mAdapter);
			// Added once per freshly inflated view, so dividers are not stacked.
			recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
		} catch(Exception e) {
			e.printStackTrace();
		}

	}
}
