/*
 * Shows the user's current bookings in a list, taking its rows from the static list
 * MyBookingTabs.currentBookings rather than fetching them itself. onCreateView inflates the
 * layout, findViews binds the views, and callMethod then decides what to show. When the device is
 * online and the first booking's status id is 1, the whole list goes to setData. Otherwise that
 * booking's status message appears in a snackbar. When offline, a snackbar with a retry action
 * runs callMethod again, so the same check repeats on each tap.
 */
package com.fenvaro.bueno.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.adapter.CurrentBookingAdapter;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.model.CurrentBookings;
import com.fenvaro.bueno.model.OldBookings;
import com.fenvaro.bueno.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FragmentCurrentBooking extends Fragment {
	RecyclerView mRecyclerView;
	CurrentBookingAdapter mAdapter;
	LinearLayoutManager mLayoutManager;
	/**
	 * Static, so every instance shares it; findViews replaces it with a new empty list each time a
	 * view is created.
	 */
	public static List<OldBookings> oldBookings;
	View rootView;
	LinearLayout layout_payment_details, layout;
	ArrayList<CurrentBookings> list_current1;
	SharedPreferences pref;
	CoordinatorLayout main_cl;
	TextView txt_ReadMore;

	public View onCreateView(final LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		try {

			rootView = inflater.inflate(R.layout.layout_recycler_currentbooking,
					container, false);
			pref = getActivity().getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
			findViews();
			// findViews must run first, because callMethod reads main_cl and mRecyclerView, which
			// stay null until findViews binds them.
			callMethod();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		return rootView;
	}

	private void callMethod() {
		if (CommonMethods.isOnline(getActivity())) {
			// A null or empty list shows nothing at all: no rows and no snackbar.
			if(MyBookingTabs.currentBookings !=null && MyBookingTabs.currentBookings.size() > 0){
				// Only the first element's status is checked, and it decides for the whole list.
				// For example, status id 1 shows every booking, while any other id shows only that
				// first entry's status message.
				if(MyBookingTabs.currentBookings.get(0).getStatusId()==1){
					setData((ArrayList<CurrentBookings>) MyBookingTabs.currentBookings);
				} else {
					CommonMethods.showSnackBar(main_cl, MyBookingTabs.currentBookings.get(0).getStatusMessage());
				}
			}

		} else {
			showSnakBarNetwork(main_cl, getResources().getString(R.string.no_network));
		}
	}

	private void findViews() {
		try {

			main_cl = (CoordinatorLayout) rootView.findViewById(R.id.main_cl);
			layout = (LinearLayout) rootView.findViewById(R.id.ll_order_list);
			mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_current_order);
			Bundle bdl = this.getArguments();
			if (bdl != null) {
				// The "no" argument defaults to 0 when it is absent and is only printed.
				int number = getArguments().getInt("no", 0);
				System.out.println(number);
			}
			oldBookings = new ArrayList<OldBookings>();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(ArrayList<CurrentBookings> list) {
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new CurrentBookingAdapter(mRecyclerView, getActivity()
				.getApplicationContext(), list, getActivity());
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void showSnakBarNetwork(View coordinatorLayout,String message) {
		Snackbar snackbar = Snackbar
				.make(coordinatorLayout,
						message,
						Snackbar.LENGTH_LONG)
				.setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// The retry reruns the full check, so a device that is still offline gets
						// a fresh network snackbar.
						callMethod();
					}
				});

		snackbar.setActionTextColor(Color.RED);
		View sbView = snackbar.getView();
		// The message view is found through the design library's snackbar_text id so its colour
		// can differ from the red action label.
		TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
		textView.setTextColor(Color.YELLOW);
		snackbar.show();
	}
}
