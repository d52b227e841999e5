/*
 * Shows the price list as five swipeable tabs after downloading it once per visit. onCreateView
 * hides the tab area and calls callMethod, which clears the static listModelPriceLists and starts
 * an asynchronous Retrofit request. A successful 200 reply stores the result in that static field
 * and only then builds MyPagerAdapter, attaching the tab strip to the pager. Failures and offline
 * states go to a ProgressLayout error panel whose retry button re-runs callMethod, so the fetch
 * and pager setup can run several times per view.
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
import com.fenvaro.bueno.model.ModelPriceList;
import com.fenvaro.bueno.pager.PagerSlidingTabStrip;
import com.fenvaro.bueno.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentPriceTabs extends Fragment {

    private View mView;
    LinearLayout ll_tabs_main;
    private PagerSlidingTabStrip tabs;
    /**
     * Static, so the last downloaded list outlives this fragment. It is nulled before each request
     * and set only on a successful, attached 200 reply.
     */
    public static ModelPriceList listModelPriceLists = null;
    ProgressLayout progressLayout;
    PriceListInterface mInterface;
    Context mContext;
    private ViewPager viewPager;
    private MyPagerAdapter adapter;
    /**
     * An ARGB colour for the tab indicator. The alpha byte 0x8C makes it partly transparent.
     */
    private int currentColor = 0x8C00A6BF;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {
            mContext = getActivity();
            mView = inflater.inflate(R.layout.main_tabs_layout, container, false);
            progressLayout = (ProgressLayout) mView.findViewById(R.id.progressLayout);
            ll_tabs_main = (LinearLayout) mView.findViewById(R.id.ll_tabs_main);
            // The tabs stay hidden until a successful reply, so the user never sees empty pages
            // while loading or after an error.
            ll_tabs_main.setVisibility(View.GONE);
            tabs = (PagerSlidingTabStrip) mView.findViewById(R.id.tabs);
            viewPager = (ViewPager) mView.findViewById(R.id.pager);

            // The request is asynchronous, so the text size below is set before any reply arrives.
            callMethod();

            tabs.setTextSize(mContext.getResources().getInteger(R.integer.tab_textsize));



        } catch (Exception e) {
            e.printStackTrace();
        }

        return mView;
    }

    private void noNetwork(String message) {
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_no_connection),
                message,
                getResources().getString(R.string.btn_retry),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkConnected(mContext))
                            callMethod();
                        else
                            noNetwork(getResources().getString(R.string.no_network));
                    }
                });
    }

    private void noData(String string) {
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_empty),
                string,
                getResources().getString(R.string.btn_retry),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkConnected(mContext))
                            callMethod();
                        else
                            noNetwork(getResources().getString(R.string.no_network));
                    }
                });

    }

    private void callMethod() {
        if (CommonMethods.isOnline(getActivity())) {
            try {
                // Clearing first means that, until the new reply lands, readers of the static
                // field see null rather than a stale list.
                listModelPriceLists = null;
                callRetrofitForPriceList();
            } catch (Exception e) {
                e.printStackTrace();
                noNetwork(getResources().getString(R.string.timeout_msg));
            }
        } else {
            noNetwork(getResources().getString(R.string.no_network));
        }
    }

    private void callRetrofitForPriceList() {
        try {
            progressLayout.showLoading();
            mInterface = ServiceGenerator.createService(PriceListInterface.class);
            // The user id comes from the static Utils.User_Id, not from shared preferences as in
            // other screens.
            mInterface.getPriceList(String.valueOf(Utils.User_Id), new Callback<ModelPriceList>() {
                @Override
                public void success(ModelPriceList listPriceList, Response response) {
                    // A reply that arrives after the fragment is detached is dropped, since
                    // getChildFragmentManager and getResources need an attached fragment.
                    if (!isAdded()) {
                        return;
                    }

                    if (response.getStatus() == 200) {

                        progressLayout.showContent();
                        ll_tabs_main.setVisibility(View.VISIBLE);
                        if (listModelPriceLists != null)
                            listModelPriceLists = null;

                        // The null check just above changes nothing, because this line always
                        // overwrites the field.
                        listModelPriceLists = listPriceList;

                        // A 200 reply with a null body leaves the tab area visible but with no
                        // pager adapter.
                        if (listModelPriceLists != null) {
                            ll_tabs_main.setVisibility(View.VISIBLE);
                            // Built only after the data is stored, so the child fragments the
                            // pager creates run after the static list is filled.
                            adapter = new MyPagerAdapter(getChildFragmentManager());
                            viewPager.setAdapter(adapter);
                            viewPager.setCurrentItem(0);
                            // Five density-independent pixels are converted to device pixels. On a
                            // screen with density 2.0 this gives 10.
                            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                            viewPager.setPageMargin(pageMargin);
                            // With five pages and a limit of 5, every tab's fragment is kept alive
                            // once created.
                            viewPager.setOffscreenPageLimit(5);
                            tabs.setViewPager(viewPager);
                            tabs.setIndicatorColor(currentColor);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    if (!isAdded()) {
                        return;
                    }
                    noNetwork(getResources().getString(R.string.timeout_msg));
                }
            });
        } catch (Exception e) {
            noNetwork(getResources().getString(R.string.timeout_msg));
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("Price List");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order of these titles must match the cases in getItem, since both are keyed by the
         * same position.
         */
        private final String[] TITLES = {"MEN", "WOMEN", "HOME LINEN", "KIDS", "UNISEX"};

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
            // POSITION_NONE makes the pager rebuild every page whenever the adapter reports a data
            // change.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            // Each position creates a new fragment. The pager calls this only when it has no
            // existing fragment for that slot.
            switch (position) {
                case 0:
                    fragment = new FragmentTopWarePrice();
                    break;
                case 1:
                    fragment = new FragmentBottomWarePrice();
                    break;
                case 2:
                    fragment = new FragmentDressesSareesPrice();
                    break;
                case 3:
                    fragment = new FragmentAccessoriesPrice();
                    break;
                case 4:
                    fragment = new FragmentHouseHoldPrice();
                    break;
                // The pager only asks for positions 0 to 4, because getCount returns 5. Any other
                // position throws.
                default:
                    throw new IllegalArgumentException(
                            "The item position should be less or equal to:" + TITLES.length);
            }
            return fragment;
        }
    }


}
