/*
 * Builds a two-tab screen whose ViewPager shows a refer-and-earn page and a referral-history page,
 * with a sliding tab strip bound to the pager for the titles and the selection indicator.
 * onCreateView inflates the layout, gives the pager an inner FragmentPagerAdapter backed by the
 * child fragment manager, and then links the strip to the pager. On each page selection the
 * adapter is told its data changed, and because it reports every page as gone, the pager rebuilds
 * its pages. onResume sets the action bar title.
 */
package com.fenvaro.bueno.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.germanlaundry.progresslayoutlib.ProgressLayout;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.pager.PagerSlidingTabStrip;

public class ReferAndEarnTabs extends Fragment {

    LinearLayout ll_tabs_main;
    ProgressLayout progressLayout;
    //----- Tab code ----------------------------
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    /**
     * Indicator colour handed to the tab strip as a packed ARGB int.
     */
    private int currentColor =  0x8C00A6BF;
    private View mView;
    Context mContext;
    private CoordinatorLayout main_cl;
    private MyPagerAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try
        {
            mContext = getActivity();
            mView = inflater.inflate(R.layout.main_tabs_layout, container, false);

            main_cl = (CoordinatorLayout)mView.findViewById(R.id.main_cl);
            progressLayout = (ProgressLayout)mView.findViewById(R.id.progressLayout);
            ll_tabs_main = (LinearLayout)mView.findViewById(R.id.ll_tabs_main);
            ll_tabs_main.setVisibility(View.GONE);

            tabs = (PagerSlidingTabStrip) mView.findViewById(R.id.tabs);
            viewPager = (ViewPager) mView.findViewById(R.id.pager);

            ll_tabs_main.setVisibility(View.VISIBLE);
            // The child fragment manager makes the tab fragments belong to this fragment, so they
            // are saved and destroyed with it rather than with the activity.
            adapter = new MyPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
            // Converts 5 dp to pixels for the current screen; at a display density of 2.0 that
            // gives a 10 px gap between pages.
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            viewPager.setPageMargin(pageMargin);
            // A limit of 5 is above the two pages, so both pages stay instantiated while either
            // one is showing.
            viewPager.setOffscreenPageLimit(5);
            tabs.setViewPager(viewPager);
            tabs.setIndicatorColor(currentColor);
            tabs.setTextSize(mContext.getResources().getInteger(R.integer.tab_textsize));

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try{
                        // Combined with getItemPosition returning POSITION_NONE, this makes the
                        // pager drop and re-add every page on each selection, reattaching the
                        // fragments the adapter already holds.
                        adapter.notifyDataSetChanged();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
        catch(Exception ex)
        {
            // Any setup failure is only logged, and the view is returned even if it is only partly
            // wired.
            ex.printStackTrace();
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The call requires the host to be an ActionBarActivity with a support action bar;
        // otherwise the cast or the call throws and only a stack trace is logged.
        try
        {
            ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle("Refer And Earn");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Supplies the two tab pages in a fixed order. The titles are read from string resources when
     * the adapter is constructed, so the enclosing fragment must already be attached.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = {getResources().getString(R.string.referandearn),getResources().getString(R.string.referhistory)};

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public int getItemPosition(Object object) {

            // Reporting every page as gone is what lets notifyDataSetChanged rebuild the pages
            // instead of keeping the current ones.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment newFragment = null;
            // Position 0 maps to the refer-and-earn page and 1 to history, matching TITLES;
            // FragmentPagerAdapter calls this only when it has no fragment cached for that
            // position.
            switch (position) {

                case 0:
                    newFragment = new ReferAndEarnFragment();
                    break;
                case 1:
                    newFragment = new ReferHistoryFragment();
                    break;
                default:
                    // Any other position, e.g. 2, throws with a message ending in 2, which is the
                    // title count.
                    throw new IllegalArgumentException( "The item position should be less or equal to:"+TITLES.length );
            }
            return newFragment;
        }
    }

}
