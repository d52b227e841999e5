/*
 * Builds the home screen. findViews runs first because it sets mContext and every view field.
 * callGetServiceData then checks connectivity and starts an asynchronous request for offers and
 * services. A 200 reply fills the offer image list, attaches a CustomPagerAdapter to the pager and
 * builds one indicator dot per page. The sign-in flag stored through Utils.getPref decides whether
 * the sign-in/sign-up bar is shown. It also decides whether a tap opens PickupTabs through
 * setFragment or launches FirstScreenActivity. Load errors appear in the ProgressLayout with a
 * retry button that repeats callGetServiceData.
 */
package com.fenvaro.bueno.fragments;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.germanlaundry.progresslayoutlib.ProgressLayout;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.activities.DrawerActivity;
import com.fenvaro.bueno.activities.FirstScreenActivity;
import com.fenvaro.bueno.activities.RegisterMobileActivity;
import com.fenvaro.bueno.activities.SignInActivity;
import com.fenvaro.bueno.adapter.CustomPagerAdapter;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.SignInInterface;
import com.fenvaro.bueno.model.ClsDashboardServicessobj;
import com.fenvaro.bueno.model.ServiceTable;
import com.fenvaro.bueno.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DashboardFragment extends Fragment {

    Context mContext;
    private boolean flag = false;
    private ViewPager mPager;
    /**
     * Offer image URLs collected by getServiceData; the auto-swipe runnable uses its size to wrap
     * the page index.
     */
    ArrayList<String> image;
    LinearLayout pager_indicator;
    int dotsCount;
    /**
     * One indicator dot per pager page; dotsCount holds the array length read in setView's scroll
     * listener.
     */
    private ImageView[] dots;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView, mRecyclervie_manageAcc;
    private LinearLayout layoutServiceList;
    ActionBar actionBar;
    private LinearLayout linear_manageacc1, bottomButton;
    private ScrollView scroll1;
    Button pickUpRequestedButton, bottom_SignIn, bottom_SignUp, btn_OrderNow;
    ProgressLayout progressLayout;
    CoordinatorLayout main_cl;
    private Toolbar mToolbar;
    Timer swipeTimer;
    Handler handler;
    private TextView txt_manageacc;
    private RelativeLayout relative;
    private LinearLayout relative_main;
    private SharedPreferences pref;
    private int i;
    private CustomPagerAdapter mAdaptor;
    private ArrayList<String> placeSuggestionList;
    private AutoCompleteTextView autoCompleteTextView;
    private SignInInterface mSignInInterface;
    private Menu menu;
    /**
     * Root view kept across onCreateView calls so that the previous instance can be detached
     * before a new one replaces it.
     */
    private View mView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // If a view from an earlier call is still attached, it is removed from its parent before a
        // fresh layout is inflated and stored in mView.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }

        mView = inflater.inflate(R.layout.fragment_dashboard_layout, container, false);

        try {
            // Must come before the rest of this block: it assigns mContext and the buttons, and
            // the calls and listeners below read them.
            findViews();
            callGetServiceData();

            if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext)) {
                bottomButton.setVisibility(View.GONE);

            } else {
                bottomButton.setVisibility(View.VISIBLE);

                // The cast requires scroll1 to sit directly in a RelativeLayout; any exception
                // here lands in the catch below and skips the listener wiring that follows.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        scroll1.getLayoutParams();

                // 70 is in pixels, not dp; the margin lifts the scroll content above the
                // now-visible bottom bar.
                layoutParams.bottomMargin = 70;
                layoutParams.setMargins(0, 0, 0, layoutParams.bottomMargin);
                scroll1.setLayoutParams(layoutParams);
            }

            pickUpRequestedButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The sign-in flag is read again at click time, so signing in after this view
                    // was built takes effect without rebuilding it.
                    if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext)) {
                        PickupTabs mPickUp = new PickupTabs();
                        setFragment(mPickUp, "Pick Up Request");
                    } else {
                        Intent intent = new Intent(mContext, FirstScreenActivity.class);
                        startActivity(intent);
                    }
                }
            });

            bottom_SignIn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, SignInActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    // The colours are swapped so the pressed button shows main_color and the other
                    // shows grey.
                    bottom_SignIn.setBackgroundColor(getResources().getColor(R.color.main_color));
                    bottom_SignIn.setTextColor(getResources().getColor(R.color.White));

                    bottom_SignUp.setBackgroundColor(getResources().getColor(R.color.lGray));
                    bottom_SignUp.setTextColor(getResources().getColor(R.color.Black));
                }
            });

            bottom_SignUp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, RegisterMobileActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    bottom_SignUp.setBackgroundColor(getResources().getColor(R.color.main_color));
                    bottom_SignUp.setTextColor(getResources().getColor(R.color.White));

                    bottom_SignIn.setBackgroundColor(getResources().getColor(R.color.lGray));
                    bottom_SignIn.setTextColor(getResources().getColor(R.color.Black));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    /**
     * call service
     */
    private void callGetServiceData() {
        // Offline goes straight to the no-network error. Only exceptions thrown while starting the
        // request reach the catch here; later request failures come back through the callback's
        // failure method.
        if (CommonMethods.isOnline(getActivity())) {
            try {
                getServiceData();
            } catch (Exception e) {
                e.printStackTrace();
                noData(getResources().getString(R.string.timeout_msg));
            }

        } else {
            noNetwork(getResources().getString(R.string.no_network));
        }
    }

    /**
     * set service list
     */
    @SuppressLint("NewApi")
    private void setServiceList(final ArrayList<ClsDashboardServicessobj> list) {
        // A null or empty list adds nothing to layoutServiceList.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // Each tile is inflated without a parent, so its layout params are set
                    // explicitly below with weight 1 before it is added.
                    final View view = getActivity().getLayoutInflater().inflate(R.layout.layout_service_single_item, null);
                    final ImageView image = (ImageView) view.findViewById(R.id.service);
                    final TextView txt_ServiceName = (TextView) view.findViewById(R.id.serviceName);
                    txt_ServiceName.setText(list.get(i).getServiceName());
                    // getServiceImg().toString() throws on a null image; the per-item try then
                    // skips just that tile and the loop continues with the rest.
                    Glide.with(mContext).load(list.get(i).getServiceImg().toString()).error
                            (R.drawable.error_image).into(image);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext)) {
                                PickupTabs pickUp = new PickupTabs();
                                // The tile's own service name becomes the action-bar title of the
                                // pickup screen.
                                setFragment(pickUp, txt_ServiceName.getText().toString());
                            } else {
                                Intent i = new Intent(mContext, FirstScreenActivity.class);
                                i.putExtra("SkipVisible", true);
                                startActivity(i);
                                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            }
                        }
                    });

                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            1
                    );
                    view.setLayoutParams(param);
                    layoutServiceList.addView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * set Fragment
     * add fragment to stack
     */
    private void setFragment(Fragment fragment, String title) {
        // The fragment's class name serves as both back-stack name and tag, so each fragment class
        // has at most one entry reached through this method.
        String backStateName = fragment.getClass().getName();
        String fragmentTag = backStateName;
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // With flags 0, popBackStackImmediate pops down to the most recent entry with this name
        // and leaves it on top. It returns true only if such an entry exists. For example, a
        // second tap while a PickupTabs entry is stacked returns to it instead of adding another
        // copy.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        if (!fragmentPopped && manager.findFragmentByTag(fragmentTag) == null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, fragmentTag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(backStateName);
            ft.commit();
        }
        // The title is updated even when no transaction was committed, so a popped-back screen
        // still gets title as its title.
        DrawerActivity.ab.setTitle(CommonMethods.setActionTitleFont(title, mContext));
    }

    /**
     * Set View For Slider
     */
    private void setView() {
        try {
            // Only onPageScrolled does work: every dot is reset to the unselected drawable, then
            // the dot at position is set to selected.
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(final int position) {

                }

                @Override
                public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // During a drag, position is the page currently at the left edge,
                                // so the highlight follows that page until the scroll settles.
                                for (int i = 0; i < dotsCount; i++) {
                                    // isAdded guards getActivity() and getResources(), which are
                                    // unusable once the fragment is detached.
                                    if (isAdded()) {
                                        dots[i].setImageDrawable(getActivity().getResources().getDrawable(R.drawable.nonselecteditem_dot));
                                    }
                                }
                            }
                        });

                        if (isAdded()) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getServiceData() {
        // The loading view stays up until the callback switches it to content or error.
        progressLayout.showLoading();

        // A fresh list is made on every call, so a retry starts without the offers of the previous
        // attempt.
        image = new ArrayList<String>();
        mSignInInterface = ServiceGenerator.createService(SignInInterface.class);
        // The request is asynchronous; the user id is sent as a string and the result arrives in
        // success or failure below.
        mSignInInterface.getOffersAndServices(String.valueOf(Utils.User_Id), new Callback<ServiceTable>() {
            @Override
            public void success(ServiceTable serviceTable, Response response) {

                // Only status 200 fills the pager. Any other status shows the response reason in a
                // snackbar and leaves the progress layout in its loading state.
                if (response.getStatus() == 200) {
                    progressLayout.showContent();
                    if (serviceTable.getClsDashboardOffersobj() != null && serviceTable.getClsDashboardOffersobj().size() > 0) {
                        for (int i = 0; i < serviceTable.getClsDashboardOffersobj().size(); i++) {
                            // If the offers list is null or empty, image stays empty and the
                            // adapter gets zero pages.
                            image.add(serviceTable.getClsDashboardOffersobj().get(i).getOffersImage().toString());
                        }
                    }

                    // The scroll listener is set before the adapter. setUiPageViewController must
                    // follow setAdapter because it reads mAdaptor.getCount().
                    setView();
                    mAdaptor = new CustomPagerAdapter(mContext, image);

                    mPager.setAdapter(mAdaptor);
                    setUiPageViewController();

                } else {
                    Snackbar snackbar = Snackbar
                            .make(main_cl, response.getReason(), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                // The reply can arrive after the fragment is detached, when getResources() would
                // throw, so nothing is shown in that case.
                if (!isAdded()) {
                    return;
                }
                noNetwork(getResources().getString(R.string.timeout_msg));
                CommonMethods.dismissProgress();
            }
        });
    }

    /**
     * Index of the next page the auto-swipe moves to.
     */
    int currentPage = 0;

    /**
     * Timer fires on its own thread after 5000 ms and then every 2000 ms. Each tick posts Update
     * to a Handler bound to the looper of the thread that called this method, so setCurrentItem
     * runs there. With 3 images the pages go 0, 1, 2; on the fourth tick currentPage equals 3 and
     * resets to 0.
     */
    private void setTimerToViewPager(final ViewPager mViewPager) {
        try {
            handler = new Handler();
            final Runnable Update = new Runnable() {

                public void run() {
                    if (currentPage == image.size()) {
                        currentPage = 0;
                    }
                    mViewPager.setCurrentItem(currentPage++, true);
                }
            };

            swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 5000, 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUiPageViewController() {

        try {
            // The dot count is the adapter's page count; with 4 offer images, 4 dots are created.
            dotsCount = mAdaptor.getCount();
            dots = new ImageView[dotsCount];

            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(mContext);
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // 4 px margin on each side separates the dots.
                params.setMargins(4, 0, 4, 0);

                pager_indicator.addView(dots[i], params);
            }

            // After the dots are built, the first dot is marked selected and the slider container
            // is made visible.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dots[0].setImageDrawable(getResources().getDrawable((R.drawable.selected_dot)));
                    relative.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens PickupTabs with an unnamed back-stack entry. Unlike setFragment, each click stacks a
     * new copy. The title is set before the transaction is committed.
     */
    private class CustomOnClick implements View.OnClickListener {

        int position;

        public CustomOnClick(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext)) {
                PickupTabs newFragment = new PickupTabs();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, newFragment);
                transaction.addToBackStack(null);
                DrawerActivity.ab.setTitle(CommonMethods.setActionTitleFont("Pick Up Request", mContext));
                transaction.commit();
            } else {
                Intent intent = new Intent(getActivity(), FirstScreenActivity.class);
                intent.putExtra("SkipVisible", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * Parallel to arr_images1: the label and icon at the same index belong together, four entries
     * each.
     */
    private String[] arr_functions1 = {"Locate Store",
            "Price List", "Support", "About Us"
    };

    private int[] arr_images1 = {R.drawable.locations,
            R.drawable.price_list_home, R.drawable.support_home, R.drawable.maboutus};

    /**
     * OnItemClickListener
     */
    final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(placeSuggestionList.get(position));
        }
    };

    /**
     * show no connection error with retry
     */
    private void noNetwork(String string) {
        // The retry button reruns the whole connectivity check and fetch, not just the request.
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_no_connection),
                string, getResources().getString(R.string.btn_retry), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        callGetServiceData();
                    }
                });
    }

    /**
     * show no data error with retry
     */
    private void noData(String string) {
        // Same as noNetwork but with the empty-state icon; used when starting the request threw an
        // exception.
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_empty),
                string, getResources().getString(R.string.btn_retry), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        callGetServiceData();
                    }
                });
    }

    private void findViews() {
        try {
            // mContext is taken from the host activity here, so it is null until this runs.
            mContext = getActivity();
            pickUpRequestedButton = (Button) mView.findViewById(R.id.pickUpRequestedButton);
            progressLayout = (ProgressLayout) mView.findViewById(R.id.progressLayout);
            main_cl = (CoordinatorLayout) mView.findViewById(R.id.main_cl);
            mPager = (ViewPager) mView.findViewById(R.id.pager);
            pager_indicator = (LinearLayout) mView.findViewById(R.id.main_bottom_ll);
            layoutServiceList = (LinearLayout) mView.findViewById(R.id.services_layout);
            relative = (RelativeLayout) mView.findViewById(R.id.relative);
            mToolbar = (Toolbar) mView.findViewById(R.id.toolbar);
            relative_main = (LinearLayout) mView.findViewById(R.id.relative_main);
            pref = getActivity().getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
            bottom_SignIn = (Button) mView.findViewById(R.id.bottom_SignIn);
            bottom_SignUp = (Button) mView.findViewById(R.id.bottom_SignUp);
            bottomButton = (LinearLayout) mView.findViewById(R.id.bottomButton);
            scroll1 = (ScrollView) mView.findViewById(R.id.scroll1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Only keeps a reference to the menu; nothing is inflated into it.
        this.menu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the title goes back to "Home" when the user returns from a
        // pushed screen; the host must be an ActionBarActivity for the cast to work.
        super.onResume();
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("Home");
    }
}
