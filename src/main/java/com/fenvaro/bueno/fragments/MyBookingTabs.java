/*
 * Shows the user's bookings in two swipeable tabs, current and past, and fills two public static
 * lists from one remote request. onCreateView wires the pager and tab strip, resets both lists,
 * and then starts callBookings. The Retrofit callback copies rows into the lists and calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the pager rebuilds its
 * pages on that call. Failures swap the ProgressLayout to an error view whose retry button runs
 * callBookings again.
 */
package com.fenvaro.bueno.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.germanlaundry.progresslayoutlib.ProgressLayout;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.BookingHistoryInterface;
import com.fenvaro.bueno.model.CurrentBookings;
import com.fenvaro.bueno.model.MyBookings;
import com.fenvaro.bueno.model.OldBookings;
import com.fenvaro.bueno.pager.PagerSlidingTabStrip;
import com.fenvaro.bueno.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyBookingTabs extends Fragment {
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	/**
	 * Packed ARGB int, handed to the tab strip as its indicator color in onCreateView.
	 */
	private int currentColor = 0x8C00A6BF;
	private MyPagerAdapter adapter;
	Context mContext;
	/**
	 * Static, so these lists are shared by every instance and outlive the view; onCreateView
	 * replaces both with new empty lists.
	 */
	public static List<CurrentBookings> currentBookings;
	public static List<OldBookings> oldBookings;

	private View mView;
	ProgressLayout progressLayout;
	LinearLayout ll_tabs_main;
	private CoordinatorLayout main_cl;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		try {
			// The activity is kept as the context so the tab text size can be read from resources
			// below.
			mContext = getActivity();
			mView = inflater.inflate(R.layout.main_tabs_layout, container,
					false);

			main_cl = (CoordinatorLayout) mView.findViewById(R.id.main_cl);
			progressLayout = (ProgressLayout) mView
					.findViewById(R.id.progressLayout);
			ll_tabs_main = (LinearLayout) mView
					.findViewById(R.id.ll_tabs_main);
			// The strip is hidden and then shown again before the method returns, so its
			// visibility ends as VISIBLE.
			ll_tabs_main.setVisibility(View.GONE);
			tabs = (PagerSlidingTabStrip) mView.findViewById(R.id.tabs);
			viewPager = (ViewPager) mView.findViewById(R.id.pager);
			ll_tabs_main.setVisibility(View.VISIBLE);

			// The child fragment manager nests the tab pages inside this fragment, so they are
			// saved and destroyed with it rather than with the activity.
			adapter = new MyPagerAdapter(getChildFragmentManager());
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(0);

			// Converts 5dp to pixels for the current screen; at a density of 2.0 this gives 10 px.
			final int pageMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
							.getDisplayMetrics());
			viewPager.setPageMargin(pageMargin);
			// A limit of 5 is above the two pages, so once both are created neither is destroyed
			// while the user swipes.
			viewPager.setOffscreenPageLimit(5);
			tabs.setViewPager(viewPager);
			tabs.setIndicatorColor(currentColor);
			tabs.setTextSize(mContext.getResources().getInteger(
					R.integer.tab_textsize));
			// Both lists must exist before callBookings, because its callback only appends to
			// them.
			currentBookings = new ArrayList<CurrentBookings>();
			oldBookings = new ArrayList<OldBookings>();

			callBookings();

			// Every tab switch calls notifyDataSetChanged, and with POSITION_NONE this recreates
			// the pages, so each one shows the lists as they are now.
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					try {
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mView;
	}

	private void callBookings() {
		// The loading state stays until the callback switches to content or to an error view.
		progressLayout.showLoading();
		try {

			BookingHistoryInterface mInterface = ServiceGenerator.createService(
					BookingHistoryInterface.class);
			mInterface.getBookingsData(String.valueOf(Utils.User_Id),
					new Callback<MyBookings>() {

						@Override
						public void success(MyBookings myBookings,
								Response response) {
							// The callback can arrive after the fragment has left its activity,
							// and getResources would then throw; isAdded skips all work in that
							// case. A status other than 200 leaves the loading view in place.
							if (response.getStatus() == 200 && isAdded()) {
								progressLayout.showContent();
								// Continues only when at least one of the two arrays has rows. If
								// both are null or empty, the content view shows and nothing else
								// happens.
								if (myBookings != null
										&& (myBookings.getCurrentBookingobj() != null && myBookings.getCurrentBookingobj()
												.size() > 0 || myBookings.getPastBookingobj() != null && myBookings
												.getPastBookingobj().size() > 0)) {
									if (myBookings.getCurrentBookingobj() != null
											&& myBookings.getCurrentBookingobj()
													.size() > 0) {
										// Only the first row's status decides for the whole array.
										// With statusId 1 every row is copied. Any other value
										// shows that row's status message in a snackbar, and the
										// list stays as it was.
										if (myBookings
												.getCurrentBookingobj().get(0)
												.getStatusId() == 1) {
											for (int i = 0; i < myBookings
													.getCurrentBookingobj()
													.size(); i++) {
												currentBookings.add(myBookings
														.getCurrentBookingobj()
														.get(i));
											}
										} else {
											CommonMethods.showSnackBar(
													main_cl,
													myBookings
															.getCurrentBookingobj()
															.get(0)
															.getStatusMessage());
										}
									} else {
										// This branch is reached when past bookings exist but
										// current ones do not, so the user gets a no_data snackbar
										// while the history tab still fills.
										CommonMethods
												.showSnackBar(
														main_cl,
														getResources()
																.getString(
																		R.string.no_data));
									}
									if (myBookings.getPastBookingobj() != null
											&& myBookings.getPastBookingobj()
													.size() > 0) {
										// A past array whose first row has a status other than 1
										// is skipped without any message.
										if (myBookings.getPastBookingobj()
												.get(0).getStatusId() == 1) {
											if (oldBookings != null
													&& oldBookings.size() > 0) {
												// Old rows are dropped before the copy so a repeated
												// call does not duplicate history; the current list
												// gets no such clear.
												oldBookings.clear();
											}
											for (int i = 0; i < myBookings
													.getPastBookingobj().size(); i++) {
												oldBookings.add(myBookings
														.getPastBookingobj()
														.get(i));
											}
										}
									}
									// The pages were made before the lists were
									// filled: tell the pager so they show them.
									adapter.notifyDataSetChanged();

								}
							}
						}

						@Override
						public void failure(RetrofitError retrofitError) {
							retrofitError.printStackTrace();
							// The retry view is only built while the fragment is attached, because
							// it needs resources and the activity.
							if (isAdded()) {
								noNetwork(getResources().getString(
										R.string.timeout_msg));
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// This covers exceptions thrown while building the service or sending the request,
			// before any callback runs.
			noData(getResources().getString(R.string.timeout_msg));
		}
	}

	/**
	 * Differs from noData only in the drawable; both retry by calling callBookings straight away,
	 * with no connectivity check.
	 */
	private void noNetwork(String Messege) {
		progressLayout.showError(ContextCompat.getDrawable(getActivity(),
				R.drawable.ic_no_connection), Messege, getResources()
				.getString(R.string.btn_retry), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBookings();

			}
		});
	}

	private void noData(String Messege) {
		progressLayout.showError(ContextCompat.getDrawable(getActivity(),
				R.drawable.ic_empty), Messege, getResources().getString(
				R.string.btn_retry), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBookings();

			}
		});

	}
	/**
	 * A fixed two-page adapter. TITLES is filled from resources when the adapter is constructed,
	 * so it must be created while the fragment is attached, as onCreateView does.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] TITLES = {
				getResources().getString(R.string.current_order),
				getResources().getString(R.string.order_history) };
		FragmentBottomWarePrice bottomWarePriceFragment = new FragmentBottomWarePrice();

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions outside 0 and 1 throw ArrayIndexOutOfBoundsException here.
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes it possible to reload the PagerAdapter
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {

			// FragmentPagerAdapter calls this only when its manager holds no fragment for the
			// position, so each call builds a fresh page.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new FragmentCurrentBooking();
				break;
			case 1:
				fragment = new FragmentOldBooking();

				break;

			default:
				throw new IllegalArgumentException(
						"The item position should be less or equal to:"
								+ TITLES.length);
			}
			return fragment;

		}
	}

	@Override
	public void onResume() {
		// The title is set in onResume so it comes back when this fragment returns from the back
		// stack. The catch covers an activity that is not an ActionBarActivity, and an activity
		// without a support action bar.
		super.onResume();
		try {
			((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
					"My Bookings");

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}
