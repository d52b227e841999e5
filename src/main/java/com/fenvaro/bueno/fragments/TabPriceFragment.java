/*
 * Shows a price list as six fixed tabs in a ViewPager, each tab backed by its own child fragment.
 * onCreateView hides the tab area and calls callMethod. callMethod either shows a retryable error
 * or starts an asynchronous category request. On an HTTP 200 reply, the category list goes into
 * the static listCategory, the adapter is attached and the tab strip is bound. A failed request
 * switches progressLayout to an error view whose retry button runs callMethod again.
 */
package com.fenvaro.bueno.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.fenvaro.bueno.interfaces.PriceListInterface;
import com.fenvaro.bueno.model.Category;
import com.fenvaro.bueno.pager.PagerSlidingTabStrip;
import com.fenvaro.bueno.utils.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TabPriceFragment extends Fragment {

    private View mView;
    Context mContext;
    /**
     * Shows the loading state while the request runs, then switches to the content view or to an
     * error view with a retry button.
     */
    ProgressLayout progressLayout;
    /**
     * Static, so every instance shares it and it outlives the fragment; callMethod sets it to null
     * before each request, and a 200 reply replaces it.
     */
    public static List<Category> listCategory = null;

    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private MyPagerAdapter adapter;
    /**
     * ARGB value passed to the tab strip as its indicator colour once a load succeeds.
     */
    private int currentColor = 0x8C00A6BF;
    /**
     * Holds the tabs and pager; it stays GONE until a 200 reply arrives, so no tabs show during
     * loading or errors.
     */
    LinearLayout ll_tabs_main;

    PriceListInterface mInterface;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        try {
            mContext = getActivity();
            mView = inflater.inflate(R.layout.main_tabs_layout, container, false);

            progressLayout = (ProgressLayout) mView.findViewById(R.id.progressLayout);
            ll_tabs_main = (LinearLayout) mView.findViewById(R.id.ll_tabs_main);

            ll_tabs_main.setVisibility(View.GONE);

            tabs = (PagerSlidingTabStrip) mView.findViewById(R.id.tabs);
            viewPager = (ViewPager) mView.findViewById(R.id.pager);

            callMethod();

            tabs.setTextSize(mContext.getResources().getInteger(R.integer.tab_textsize));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mView;
    }


    /**
     * The retry button checks Utils.isNetworkConnected: if online it restarts the request,
     * otherwise it shows this error again with the no_network text. Repeated taps while offline
     * therefore keep the error on screen.
     */
    private void noNetwork(String msg) {
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_no_connection), msg, getResources().getString(R.string.btn_retry), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkConnected(mContext)) {
                    callMethod();
                } else
                    noNetwork(getResources().getString(R.string.no_network));
            }
        });
    }

    /**
     * Same retry logic as noNetwork but with the empty-state image; a retry while offline falls
     * back to the no-connection error.
     */
    private void noData(String msg) {
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_empty), msg, getResources().getString(R.string.btn_retry), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkConnected(mContext)) {
                    callMethod();
                } else
                    noNetwork(getResources().getString(R.string.no_network));
            }
        });
    }

    /**
     * Entry point for the first load and for every retry: offline goes straight to the error view,
     * online clears listCategory and starts the request.
     */
    private void callMethod() {

        if (!CommonMethods.isOnline(getActivity())) {
            noNetwork(getResources().getString(R.string.no_network));
        } else {
            try {
                listCategory = null;
                callRetrofitForPriceList();
            } catch (Exception ee) {
                ee.printStackTrace();
                noNetwork(getResources().getString(R.string.timeout_msg));
            }
        }
    }

    /**
     * Switches to the loading view, builds PriceListInterface through ServiceGenerator and queues
     * getCategoryList; the callback later moves the screen to content or to an error.
     */
    private void callRetrofitForPriceList() {
        try {
            progressLayout.showLoading();
            mInterface = ServiceGenerator.createService(PriceListInterface.class);
            mInterface.getCategoryList(new Callback<List<Category>>() {
                @Override
                public void success(List<Category> listCategories, Response response) {
                    // The reply can arrive after the fragment is detached, when getResources would
                    // throw, so late results are dropped.
                    if (!isAdded()) {
                        return;
                    }
                    // Only status 200 is handled; the list is stored even if empty, but the
                    // adapter is attached only when the list is non-null.
                    if (response.getStatus() == 200) {
                        progressLayout.showContent();
                        ll_tabs_main.setVisibility(View.VISIBLE);

                        if (listCategory != null) {
                            listCategory = null;
                        }

                        listCategory = listCategories;
                        if (listCategory != null) {
                            ll_tabs_main.setVisibility(View.VISIBLE);

                            adapter = new MyPagerAdapter(getChildFragmentManager());

                            viewPager.setAdapter(adapter);
                            viewPager.setCurrentItem(0);

                            // Converts 5dp to pixels for the current screen; at density 2.0 this
                            // gives 10 px.
                            final int pageMargin = (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                                            .getDisplayMetrics());
                            viewPager.setPageMargin(pageMargin);
                            // With six pages and a limit of 6 on each side of the current page,
                            // all six tab fragments stay created while swiping.
                            viewPager.setOffscreenPageLimit(6);
                            tabs.setViewPager(viewPager);
                            tabs.setIndicatorColor(currentColor);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // The error is printed before the isAdded check, so it is logged even when the
                    // fragment is gone.
                    retrofitError.printStackTrace();
                    if (!isAdded()) {
                        return;
                    }
                    noNetwork(getResources().getString(R.string.timeout_msg));
                }
            });
        } catch (Exception e) {
            // Reached only when an exception is thrown while creating the service or queuing the
            // call; network errors go to failure instead.
            noNetwork(getResources().getString(R.string.timeout_msg));
            e.printStackTrace();
        }
    }

    /**
     * Page count and titles come from the fixed TITLES array, not from listCategory, so there are
     * six tabs in this order.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"MEN", "WOMEN", "HOME LINEN", "KIDS", "UNISEX", "OTHERS"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes it possible to reload the PagerAdapter
            return POSITION_NONE;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position exists yet in the
         * child fragment manager. Positions 0 to 5 map to page fragments in TITLES order, and an
         * unmatched position throws IllegalArgumentException.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f;

            switch (position) {
                case 0:
                    f = new FragmentMenCostPrice();
                    break;
                case 1:
                    f = new FragmentWomenPrice();
                    break;
                case 2:
                    f = new FragmentHomePrice();
                    break;
                case 3:
                    f = new FragmentKidsPrice();
                    break;
                case 4:
                    f = new FragmentHouseUnisexPrice();
                    break;
                case 5:
                    f = new FragmentOthersPrice();
                    break;
                case 6:
                    f = new FragmentOthersPrice();
                    break;
                default:
                    throw new IllegalArgumentException("The item position should be less or equal to:" + TITLES.length);
            }

            return f;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast fails if the host is not an ActionBarActivity, and the action bar may be null;
        // either exception is caught and printed, and the title is left unchanged.
        try {
            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("Price List");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
