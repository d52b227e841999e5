/*
 * Hosts two tabs, a pickup request form and the request history, in a ViewPager, and implements
 * AdapterCallBack so that refreshData can rebuild both pages. callRetrofitForRequestHistory
 * fetches the history into the static list_requestHistory. It drives the ProgressLayout through
 * loading, content and error states, and its error views retry through a connectivity check.
 * startFragment swaps a given fragment into the activity's content_frame and adds the change to
 * the back stack.
 */
package com.fenvaro.bueno.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.germanlaundry.progresslayoutlib.ProgressLayout;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.AdapterCallBack;
import com.fenvaro.bueno.interfaces.PickUpRequestInterface;
import com.fenvaro.bueno.model.PickUpRequestHistory;
import com.fenvaro.bueno.pager.PagerSlidingTabStrip;
import com.fenvaro.bueno.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PickupTabs extends Fragment implements AdapterCallBack {
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	/**
	 * Packed ARGB int, used as the tab strip's indicator color.
	 */
	private int currentColor = 0x8C00A6BF;
	private MyPagerAdapter adapter;

	Context mContext;

	private View mView;
	/**
	 * Read only for the stored User_Id in the history request.
	 */
	private SharedPreferences pref;
	ProgressLayout progressLayout;
	LinearLayout ll_tabs_main;
	private CoordinatorLayout main_cl;
	/**
	 * Static, so the list is shared across instances; each history request replaces it with a new
	 * list before filling it.
	 */
	public static ArrayList<PickUpRequestHistory> list_requestHistory;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		try {
			mContext = getActivity();
			mView = inflater.inflate(R.layout.main_tabs_layout, container,
					false);

			progressLayout = (ProgressLayout) mView
					.findViewById(R.id.progressLayout);
			main_cl = (CoordinatorLayout) mView.findViewById(R.id.main_cl);
			pref = getActivity().getSharedPreferences(Utils.APP_PREFRENCE_NAME,
					Context.MODE_PRIVATE);
			ll_tabs_main = (LinearLayout) mView
					.findViewById(R.id.ll_tabs_main);
			ll_tabs_main.setVisibility(View.GONE);
			tabs = (PagerSlidingTabStrip) mView.findViewById(R.id.tabs);
			viewPager = (ViewPager) mView.findViewById(R.id.pager);
			ll_tabs_main.setVisibility(View.VISIBLE);

			// The child fragment manager nests the two tab pages inside this fragment's lifecycle.
			adapter = new MyPagerAdapter(getChildFragmentManager());

			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(0);

			// 5dp converted to pixels; at density 2.0 this is 10 px.
			final int pageMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
							.getDisplayMetrics());
			viewPager.setPageMargin(pageMargin);
			// A limit of 5 is above the two pages, so neither is destroyed while swiping.
			viewPager.setOffscreenPageLimit(5);

			tabs.setShouldExpand(true);
			tabs.setViewPager(viewPager);
			tabs.setTextSize(mContext.getResources().getInteger(
					R.integer.tab_textsize));
			tabs.setIndicatorColor(currentColor);
			// Each tab switch calls notifyDataSetChanged, and with POSITION_NONE the pages are
			// recreated and show current data.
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

	@Override
	public void onResume() {
		super.onResume();
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				"Pick Up");

	}

	/**
	 * Uses the activity's fragment manager, not the child one, so the given fragment replaces the
	 * whole content_frame instead of a tab. The back stack entry lets Back return to these tabs,
	 * and commit applies the change asynchronously. A null fragment is only logged.
	 */
	public void startFragment(Fragment fragment) {
		if (fragment != null) {
			FragmentManager frgmanager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction ftTransaction = frgmanager.beginTransaction();
			ftTransaction.replace(R.id.content_frame, fragment);
			ftTransaction.addToBackStack("xyz");
			ftTransaction.commit();

		} else {

			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	private void callRetrofitForRequestHistory() {
		try {
			progressLayout.showLoading();
			// The list is new on every call, so the clear in the callback only ever empties this
			// fresh list.
			list_requestHistory = new ArrayList<PickUpRequestHistory>();
			PickUpRequestInterface mInterface = ServiceGenerator.createService(
					PickUpRequestInterface.class);

			// If no User_Id is stored, the default 0 is sent as the string "0".
			mInterface.getHistory(String.valueOf(pref.getInt("User_Id", 0)),
					new Callback<List<PickUpRequestHistory>>() {
						@Override
						public void success(
								List<PickUpRequestHistory> list_history,
								Response response) {
							if (response.getStatus() == 200) {
								progressLayout.showContent();
								if (list_requestHistory != null) {
									list_requestHistory.clear();
								}
								// Copies every row in order by index; the loop expects
								// list_history to be non-null.
								for (int i = 0; i < list_history.size(); i++) {
									list_requestHistory.add(i,
											list_history.get(i));

								}

								if (list_requestHistory != null
										&& list_requestHistory.size() > 0) {
									// Only the first row's status is checked. A value other than 1
									// shows its message in a snackbar, but the rows stay in the
									// list.
									if (list_requestHistory.get(0)
											.getStatusId() != 1) {
										CommonMethods.showSnackBar(
												main_cl,
												list_requestHistory.get(0)
														.getStatusMessage());
									}
								} else {
									// An empty response shows the data-not-found view, whose retry
									// calls this method again.
									noData("Data not found..");
								}
							} else {
								// A status other than 200 is shown with the same timeout view as a
								// failed request.
								noNetwork(getResources().getString(
										R.string.timeout_msg));
							}
						}

						@Override
						public void failure(RetrofitError error) {
							error.printStackTrace();
							if (isAdded()) {
								noNetwork(getResources().getString(
										R.string.timeout_msg));
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			noNetwork(getResources().getString(R.string.timeout_msg));

		}

	}

	/**
	 * Retry checks connectivity first. While offline it shows the no_network message and installs
	 * itself again, so each tap checks once more.
	 */
	private void noNetwork(String Messege) {
		progressLayout.showError(ContextCompat.getDrawable(getActivity(),
				R.drawable.ic_no_connection), Messege, getResources()
				.getString(R.string.btn_retry), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isNetworkConnected(mContext)) {
					callRetrofitForRequestHistory();
				} else {
					noNetwork(getResources().getString(R.string.no_network));
				}

			}
		});
	}

	private void noData(String Messege) {
		progressLayout.showError(ContextCompat.getDrawable(getActivity(),
				R.drawable.ic_empty), Messege, getResources().getString(
				R.string.btn_retry), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isNetworkConnected(mContext)) {
					callRetrofitForRequestHistory();
				} else {
					noNetwork(getResources().getString(R.string.no_network));
				}

			}
		});

	}

	/**
	 * A fixed two-page adapter. TITLES is read from resources at construction, so the adapter must
	 * be built while the fragment is attached.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] TITLES = {
				getResources().getString(R.string.pickUpRequest),
				getResources().getString(R.string.requestHistory) };
		FragmentBottomWarePrice bottomWarePriceFragment = new FragmentBottomWarePrice();

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions other than 0 and 1 throw ArrayIndexOutOfBoundsException.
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

			// FragmentPagerAdapter calls this only when no fragment for the position exists in its
			// manager.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new RequestForPickupFragment();
				break;
			case 1:
				fragment = new FragmentPickUpRequestHistory();

				break;
			default:
				throw new IllegalArgumentException(
						"The item position should be less or equal to:"
								+ TITLES.length);
			}
			return fragment;

		}
	}

	/**
	 * With getItemPosition returning POSITION_NONE, the pager re-attaches its pages, so the
	 * history tab builds its view again and reloads.
	 */
	@Override
	public void refreshData() {
		// adapter is null if refreshData runs before onCreateView has assigned it; the resulting
		// exception is caught and printed.
		try {
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
