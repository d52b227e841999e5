/*
 * Shows the user's past bookings, read from the static MyBookingTabs.oldBookings, in a
 * RecyclerView. onCreateView inflates the layout and looks up the views. Each onResume then
 * decides what to show: a server status message, the list, or an empty-state snackbar. Because
 * that check runs on every resume, returning to this tab rebinds a new adapter to whatever the
 * shared list holds at that moment.
 */
package com.fenvaro.bueno.fragments;

import android.content.Context;
import android.content.SharedPreferences;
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

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.adapter.CurrentBookingAdapter;
import com.fenvaro.bueno.adapter.OldBookingAdapter;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.model.OldBookings;
import com.fenvaro.bueno.utils.Utils;

import java.util.ArrayList;

public class FragmentOldBooking  extends Fragment {
    View rootView;
    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    CurrentBookingAdapter mAdapter;
    LinearLayout layout;
    CoordinatorLayout main_cl;
    SharedPreferences pref;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        // The inflation is inside the try, so if it throws, rootView stays null and null is
        // returned to the fragment manager.
        try {
            rootView = inflater
                    .inflate(R.layout.layout_recycler_currentbooking, container, false);
            pref = getActivity().getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);

            findViews();
        } catch (Exception e){
            e.printStackTrace();
        }
        return rootView;
    }

    private void callHistory() {

        // A null or empty list takes the else branch: a short snackbar appears and the recycler is
        // hidden.
        if(MyBookingTabs.oldBookings!=null && MyBookingTabs.oldBookings.size()>0){
            // A single entry with status id 0 is treated as a carrier for a server message rather
            // than a booking. Only the message is shown, and the recycler's visibility is left as
            // it was.
            if(MyBookingTabs.oldBookings.size()==1 && MyBookingTabs.oldBookings.get(0).getStatusId()==0){
                CommonMethods.showSnackBar(main_cl,MyBookingTabs.oldBookings.get(0).getStatusMessage());
            }else {
                mRecyclerView.setVisibility(View.VISIBLE);
                // Any other case, including one entry with a non-zero status, is shown as a list.
                // An example is two bookings.
                setData((ArrayList<OldBookings>) MyBookingTabs.oldBookings);
            }
        }else {
            Snackbar snackbar = Snackbar.make(main_cl, "No Past bookings available", Snackbar.LENGTH_SHORT);
            snackbar.show();
            mRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        callHistory();
    }

    private void findViews() {
        try {
            // main_cl is the anchor for every snackbar in callHistory, so this lookup must succeed
            // before onResume runs.
            main_cl = (CoordinatorLayout) rootView.findViewById(R.id.main_cl);
            layout = (LinearLayout) rootView.findViewById(R.id.ll_order_list);
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_current_order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData(ArrayList<OldBookings> list) {
        try {

            // A new layout manager and adapter are set on each call, replacing the previous
            // binding rather than updating it.
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            OldBookingAdapter old = new OldBookingAdapter(getActivity(),list);
            mRecyclerView.setAdapter(old);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the static list held by FragmentCurrentBooking, not the MyBookingTabs list read
        // above. Any other holder of that same list object sees it emptied.
        if (FragmentCurrentBooking.oldBookings!=null && FragmentCurrentBooking.oldBookings.size()>0){
            FragmentCurrentBooking.oldBookings.clear();
        }

    }
}
