/*
 * Runs the app's main screen: a navigation drawer whose labels and icons depend on the stored
 * sign-in flag, a content frame where each drawer choice replaces the current fragment on the back
 * stack, and a notification badge in the action bar. onCreate builds the views and drawer, then
 * picks the first screen from intent extras or Utils.pickupflag. onResume runs a permission check
 * once, guarded by resume_flag, and then callMethod, which fills the drawer header from the
 * profile service and pulls new notifications into the local store and the badge. Exit and
 * sign-out go through dialogs, and the "com.package.ACTION_LOGOUT" broadcast makes each instance
 * with a registered LogoutReceiver finish. State is shared through static Utils fields, Singleton
 * and the app's SharedPreferences file.
 */
package com.fenvaro.bueno.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.adapter.DrawerAdapter;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.MaterialDialog;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.common.Singleton;
import com.fenvaro.bueno.database.NotificationController;
import com.fenvaro.bueno.fragments.AboutUsFragment;
import com.fenvaro.bueno.fragments.DashboardFragment;
import com.fenvaro.bueno.fragments.FragmentDiscountHistory;
import com.fenvaro.bueno.fragments.FragmentMenCostPrice;
import com.fenvaro.bueno.fragments.LocateStoreFragment;
import com.fenvaro.bueno.fragments.MyBookingTabs;
import com.fenvaro.bueno.fragments.MyProfileFragment;
import com.fenvaro.bueno.fragments.PackageFragment;
import com.fenvaro.bueno.fragments.PickupTabs;
import com.fenvaro.bueno.fragments.SupportFragment;
import com.fenvaro.bueno.interfaces.NotificationInterface;
import com.fenvaro.bueno.interfaces.RegisterInterface;
import com.fenvaro.bueno.model.Notifications;
import com.fenvaro.bueno.model.ProfileData;
import com.fenvaro.bueno.utils.Utils;
import com.fenvaro.grantpermissions.PermissionsManager;
import com.fenvaro.grantpermissions.PermissionsResultAction;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DrawerActivity extends ActionBarActivity {

    /**
     * Static and assigned in setToolBar, so it holds the action bar of the most recently created
     * instance.
     */
    public static ActionBar ab;
    protected Menu mMenu;
    /**
     * Static title of the screen now shown; setTitle writes it, the header click handlers assign
     * it directly, and onResume and the drawer toggle callbacks reapply it to the action bar.
     */
    public static CharSequence mTitle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    /**
     * Drawer labels for the current sign-in state; index is list position minus one, because the
     * header view takes list position 0.
     */
    private String[] mNavItems;
    /**
     * findViews picks this array or signedInImages as imageList, and it goes to DrawerAdapter
     * together with the matching label array.
     */
    private int[] signedOutImages = {R.drawable.login, R.drawable.dashboard, R.drawable.pickuprequest, R.drawable.store,
            R.drawable.price_list, R.drawable.support, R.drawable.login, R.drawable.aboutus};
    private int[] signedInImages = {R.drawable.home, R.drawable.pickup_request, R.drawable.mybookings, R.drawable.locate_store,
            R.drawable.price_list, R.drawable.myprofile, R.drawable.support, R.drawable.maboutus, R.drawable.logout};
    /**
     * Either signedInImages or signedOutImages, chosen once in findViews by the sign-in flag.
     */
    private int[] imageList;
    private Intent intent;
    private int position_fragment = 0;
    /**
     * App preference file; holds "User_Id" and the profile picture "Path". mEditor is the editor
     * used on sign-out to reset User_Id to 0.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor mEditor;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy only when non-null, so a
     * failure earlier in onCreate leaves nothing to unregister.
     */
    private LogoutReceiver logoutReceiver;
    /**
     * Header section made visible only on the signed-in path of findViews.
     */
    LinearLayout l1;
    private String address, city,pincode;

    /**
     * Copy of the last non-empty, valid batch from the notification service; null until then.
     * Drives the badge count and is passed to NotificationsActivity.
     */
    private List<Notifications> latestNotifications;
    Context mContext;
    private FragmentActivity myFragmentContext;
    private Stack<Fragment> fragmentStack;
    /**
     * Local notification store: gives the highest stored message id for the next request, stores
     * each batch, and is cleared on sign-out.
     */
    private NotificationController mNotificationController;
    private GoogleApiClient client;

    //View
    CoordinatorLayout main_cl;
    /**
     * Holds whichever dialog was built last, so its button and dismiss handlers can close it; each
     * show*Dailog call overwrites it.
     */
    MaterialDialog mMaterialDialog;


    LinearLayoutManager mLayoutManager;
    RecyclerView mRecyclerView;


    /**
     * Badge text view, bound in onCreateOptionsMenu; null until the options menu has been created.
     */
    private TextView item_count_tv;

    /**
     * Drawer list header, inflated in findViews and filled later by getHeaderView with profile
     * data.
     */
    View headerView;
    int count = 0;
    /**
     * Direction of the next home-button press in onOptionsItemSelected: false opens the drawer,
     * true closes it.
     */
    boolean flag = false;

    // Variable for permission request
    boolean reset_flag = false, resume_flag = false;
    /**
     * Kept in a field so the retry action of showSnakBar can dismiss the snackbar it belongs to.
     */
    Snackbar snackbar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        // Any exception during setup is only printed; the activity stays up with whatever parts
        // were built before it.
        try {
            myFragmentContext = this;
            mContext = this;
            mNotificationController = new NotificationController(getApplicationContext());
            setToolBar();

            //*****************Check Auto-Login******************//
            pref = getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
            // Static user id read back for the notification request; 0 when nothing is stored.
            Utils.User_Id = pref.getInt("User_Id", 0);
            mEditor = pref.edit();
            // *************Get notification Intent and
            // then on display list****************//
            mTitle = mDrawerTitle = getTitle();
            intent = getIntent();
            // May be null; the checks below call equals on the literal, so a null extra falls
            // through to the later branches.
            String notifications = intent.getStringExtra("FragmentOpen");

            fragmentStack = new Stack<Fragment>();

            // Must run before setDrawerMenu, which uses mDrawerList, mDrawerLayout, mNavItems and
            // imageList set here.
            findViews();

            //**********Now Initialize the drawer items*************//
            setDrawerMenu();

            // Posting defers syncState until the drawer layout has been laid out, so the toggle
            // indicator matches the drawer's actual open or closed state.
            mDrawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    mDrawerToggle.syncState();
                }
            });
            // The "FragmentOpen" extra picks the first screen. "Notifications" opens drawer
            // position 5 when signed in and 6 when not. "My Bookings" opens position 3 only when
            // signed in; otherwise no fragment is started here.
            if ("Notifications".equals(notifications)) {
                // Positions refer to different lists: signed in, 5 is FragmentMenCostPrice; signed
                // out, 6 is SupportFragment.
                if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext) == true) {
                    SignInselectItem(5);
                } else
                    selectItem(6);
            } else if ("My Bookings".equals(notifications)) {
                if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext) == true) {
                    SignInselectItem(3);
                }
            } else if (Utils.pickupflag == true) {
                // A static pickup flag opens the pickup screen: signed in, position 2 is
                // PickupTabs; signed out, position 3 starts FirstScreenActivity with "SkipVisible"
                // instead of a fragment. The flag is not cleared here.
                if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext) == true) {
                    SignInselectItem(2);
                } else
                    selectItem(3);
            }
            else {
                // When the activity is recreated, no new fragment is added here, so the content is
                // whatever the fragment manager restores.
                if (savedInstanceState == null) {
                    if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext) == true) {
                        SignInselectItem(1);
                    } else
                        selectItem(2);
                }
            }
            //open packages page when the caller asks for it
            if (getIntent().getBooleanExtra("PackageFragment", false)) {
                // Applied after the first screen, so it adds a second back-stack entry: e.g.
                // signed in with no other extras, the dashboard is entry 1 and packages is entry
                // 2, and Back pops to the dashboard.
                PackageFragment packageFragment = new PackageFragment();
                if (packageFragment != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.content_frame, packageFragment);
                    transaction.addToBackStack("xyz");
                    transaction.commit();
                } else {
                    Log.e("MainActivity", "Error in creating fragment");
                }
            }

            // Replaces the DrawerItemClickListener installed by setDrawerMenu, since a ListView
            // keeps one item listener; both route taps the same way, by sign-in state.
            mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adp_view, View view, int position,
                                        long id) {
                    if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext) == true) {
                        SignInselectItem(position);
                    } else
                        selectItem(position);
                }
            });


            // *******Register the broadcast receiver for logout functionality*****//
            logoutReceiver = new LogoutReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Must equal the action sent by both exit dialogs, or their OK buttons would not close
            // this activity through the receiver.
            intentFilter.addAction("com.package.ACTION_LOGOUT");
            registerReceiver(logoutReceiver, intentFilter);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Binds the layout views, attaches the drawer header and chooses the label and icon arrays
     * from the sign-in flag read at this moment; the choice is not redone if the flag changes
     * later.
     */
    private void findViews() {

        main_cl = (CoordinatorLayout) findViewById(R.id.main_cl);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        //*************************Initialization of the header*************************//


        headerView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_drawerheaderview, null);
        // As a ListView header it takes position 0, so the first label row is position 1 and maps
        // to mNavItems[0] in startFragment.
        mDrawerList.addHeaderView(headerView);
        l1 = (LinearLayout) headerView.findViewById(R.id.l1);

        // ************For the case when the user is not
        // signed in****************//
        if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext) == true) {
            mNavItems = getResources().getStringArray(R.array.nav_items);
            imageList = signedInImages;
            // On the signed-out path l1 keeps whatever visibility the header layout gives it.
            l1.setVisibility(View.VISIBLE);
        } else {
            mNavItems = getResources().getStringArray(R.array.nav_items1);
            imageList = signedOutImages;

        }
    }

    /**
     * Marks the fetch as started, then fetches at once below API 23 or when every manifest
     * permission is held; otherwise it asks for permissions. After a denial, reset_flag is true
     * and nothing runs on API 23+ until a retry grants them.
     */
    private void apiCallMethodWithPermissionCheck() {
        resume_flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Call a method to check all permissions
            if (!reset_flag) {
                if (!PermissionsManager.getInstance()
                        .hasAllPermissions(this,
                                PermissionsManager.getInstance().getManifestPermissions(this))) {
                    requestForPermissions();

                } else
                    callMethod();
            }
        } else {
            callMethod();

        }
    }


    /**
     * Enables the home button, which onOptionsItemSelected uses to open and close the drawer.
     */
    private void setToolBar() {
        ab = getSupportActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setSubtitle(null);
        }
    }


    /**
     * Asks the server for notifications newer than the local store, stores a valid batch, and
     * shows its size on the badge; responses without status 200 or with an empty list change
     * nothing.
     */
    private void saveNotificationsFromServer() {

        try {

            // Rebuilding the options menu re-runs onCreateOptionsMenu, which binds item_count_tv
            // again from latestNotifications.
            invalidateOptionsMenu();
            // The request starts from the highest message id in the local store. Once a batch is
            // stored, this is moved to the id of the last message in that batch.
            Utils.pass_messageID = String.valueOf(mNotificationController.getMaxMessageId());

            // A new service proxy is created on each call.
            NotificationInterface notificationInterface = ServiceGenerator.createService(NotificationInterface.class);

            // Sends the user id and the starting message id, both as strings.
            notificationInterface.getNotifications(String.valueOf(Utils.User_Id), Utils.pass_messageID, new retrofit.Callback<List<Notifications>>() {
                @Override
                public void success(List<Notifications> resp, Response response) {
                    if (response.getStatus() == 200) {
                        if (resp != null && resp.size() > 0) {
                            // Clearing resume_flag lets the next onResume fetch again, so fetching
                            // repeats on resume only while batches keep arriving; an empty or
                            // failed reply leaves it true.
                            resume_flag = false;
                            // The first element's status id decides the whole batch: 0 means store
                            // it, anything else shows that element's status message as a toast.
                            if (resp.get(0).getStatusId() == 0) {
                                storeIntoDatabase(resp);
                                // The last element's id becomes the next starting id, e.g. a batch
                                // ending at id 42 makes "42" the next value passed.
                                Utils.pass_messageID = String.valueOf(resp.get(resp.size() - 1).getMessageID());

                                mNotificationController = new NotificationController(getApplicationContext());
                                // The badge and NotificationsActivity see only this batch, not
                                // everything stored.
                                latestNotifications = new ArrayList<Notifications>();
                                for (int i = 0; i < resp.size(); i++) {
                                    latestNotifications.add(i, resp.get(i));
                                }

                                if (latestNotifications.size() > 0 && latestNotifications != null) {
                                    // The badge shows the batch size, e.g. 3 new messages give
                                    // "3".
                                    setNotificationCount(latestNotifications.size());
                                }

                                CommonMethods.dismissProgress();
                            } else {
                                CommonMethods.dismissProgress();
                                Utils.showToast(getApplicationContext(), resp.get(0).getStatusMessage());
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    retrofitError.printStackTrace();
                    showOnlySnackBar(getResources().getString(R.string.timeout_msg));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies id, message, date and time of each item into a new record and inserts them one by
     * one; an empty list inserts nothing.
     */
    private void storeIntoDatabase(List<Notifications> body) {
        if (body.size() > 0 && body != null) {
            for (int i = 0; i < body.size(); i++) {
                mNotificationController = new NotificationController(getApplicationContext());
                Notifications myNotifications = new Notifications(body.get(i).getMessageID(), body.get(i).getMessage(), body.get(i).getDate(), body.get(i).getTime());
                mNotificationController.insertBoxRecords(myNotifications);
            }
        }
    }


    /**
     * Online: loads the profile header and fetches notifications, each request independent of the
     * other. Offline: shows a snackbar whose Retry runs this method again.
     */
    private void callMethod() {
        if (CommonMethods.isOnline(getApplicationContext())) {
            getHeaderView(headerView);
            saveNotificationsFromServer();
        } else
            showSnackbarForNetwork(main_cl, getResources().getString(R.string.no_network));
    }


    /*
    Show snackbar when Network is not available
     */
    private void showSnackbarForNetwork(CoordinatorLayout cl, String msg) {
        // LENGTH_LONG with a Retry action that re-runs callMethod, so the user can retry as often
        // as needed.
        Snackbar snackbar = Snackbar
                .make(cl, msg, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callMethod();

                    }
                });

        // Changing action button text color
        snackbar.setActionTextColor(Color.BLUE);
        // Changing message text color
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Signed-in drawer routing: positions 1–8 open a fragment through startFragment, 9 asks to
     * sign out, and any other position, such as 0 for the header, does nothing.
     */
    public void SignInselectItem(int position) {

        try {
            switch (position) {
                case 1:

                    DashboardFragment mDashboardFragment = new DashboardFragment();
                    startFragment(mDashboardFragment, position);
                    break;

                case 2:

                    PickupTabs mPickUp = new PickupTabs();
                    startFragment(mPickUp, position);
                    break;

                case 3:

                    MyBookingTabs myBookingsFragment = new MyBookingTabs();
                    startFragment(myBookingsFragment, position);
                    break;
                case 4:

                    LocateStoreFragment mLocateStoreFragment = new LocateStoreFragment();
                    startFragment(mLocateStoreFragment, position);
                    break;
                case 5:

                    FragmentMenCostPrice mPriceListFragment = new FragmentMenCostPrice();
                    startFragment(mPriceListFragment, position);
                    break;
                case 6:

                    MyProfileFragment mProfileFragment = new MyProfileFragment();
                    startFragment(mProfileFragment, position);
                    break;

                case 7:

                    SupportFragment mSupportFragment = new SupportFragment();
                    startFragment(mSupportFragment, position);
                    break;

                case 8:

                    AboutUsFragment mAboutUsFragment = new AboutUsFragment();
                    startFragment(mAboutUsFragment, position);
                    break;

                case 9:

                    // Reached from signed-in routing, so the sign-out text is normally shown; the
                    // other branch covers a flag changed in the meantime.
                    if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext) == true) {
                        showExitDailog("Are you sure you want to sign out?");
                    } else
                        showExitDailog("Are you sure you want to Exit?");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Signed-out drawer routing: 1 and 3 start FirstScreenActivity (3 with "SkipVisible") without
     * finishing this one, 2 and 4–7 open fragments, and other positions do nothing.
     */
    public void selectItem(int position) {


        try {
            switch (position) {
                case 1:
                    Intent i = new Intent(mContext, FirstScreenActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;

                case 2:
                    DashboardFragment mDashboardFragment = new DashboardFragment();
                    startFragment(mDashboardFragment, position);
                    break;

                case 3:

                    Intent in = new Intent(mContext, FirstScreenActivity.class);
                    in.putExtra("SkipVisible", true);
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;

                case 4:

                    LocateStoreFragment mLocateStoreFragment = new LocateStoreFragment();
                    startFragment(mLocateStoreFragment, position);
                    break;
                case 5:

                    FragmentMenCostPrice mPriceListFragment = new FragmentMenCostPrice();
                    startFragment(mPriceListFragment, position);
                    break;

                case 6:

                    SupportFragment mSupportFragment = new SupportFragment();
                    startFragment(mSupportFragment, position);
                    break;

                case 7:

                    AboutUsFragment mAboutUsFragment = new AboutUsFragment();
                    startFragment(mAboutUsFragment, position);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the receiver registered in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {

        if (logoutReceiver != null)
            unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /**
     * Finishes the enclosing activity when the logout action arrives; the dialogs in this class
     * send it on OK.
     */
    public class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // An intent without an action throws here; the exception is caught and printed.
                if (intent.getAction().equals("com.package.ACTION_LOGOUT")) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the profile for the stored user id and, on a non-empty reply, fills the drawer
     * header, sets the wallet and discount figures, wires the header buttons and loads the profile
     * picture.
     */
    private void getHeaderView(final View headerView) {


        try {
            RegisterInterface mInterface = ServiceGenerator.createService(RegisterInterface.class);

            mInterface.getProfile(String.valueOf(pref.getInt("User_Id", 0)), new retrofit.Callback<List<ProfileData>>() {
                @Override
                public void success(List<ProfileData> resp, Response response) {
                    // Only element 0 fills name, email, mobile, referral code and customer id;
                    // element 1 is read only for its type and amount.
                    if (response.getStatus() == 200 && resp != null) {
                        if (resp != null && resp.size() > 0) {
                            TextView name = (TextView) headerView
                                    .findViewById(R.id.profile_name);
                            TextView mailid = (TextView) headerView
                                    .findViewById(R.id.user_mailid);
                            TextView mob = (TextView) headerView
                                    .findViewById(R.id.user_mobile);
                            CircleImageView circleImageView = (CircleImageView) headerView
                                    .findViewById(R.id.circleView);
                            final TextView txt_discount = (TextView) headerView
                                    .findViewById(R.id.txt_discount);
                            final TextView txt_wallet = (TextView) headerView
                                    .findViewById(R.id.txt_wallet);
                            LinearLayout linear_discountWallet = (LinearLayout) headerView
                                    .findViewById(R.id.linear_discountWallet);
                            ImageView plus_wallet = (ImageView) headerView
                                    .findViewById(R.id.plus_wallet);
                            View view_line = headerView
                                    .findViewById(R.id.view_line);
                            ImageView img_discount_history = (ImageView) headerView
                                    .findViewById(R.id.img_discount_history);

                            // Opens discount history in the content frame. mTitle is set rather
                            // than calling setTitle, so the action bar shows it when
                            // onDrawerClosed fires after closeDrawers.
                            img_discount_history.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FragmentDiscountHistory mFragmentDiscountHistory = new FragmentDiscountHistory();
                                    if (mFragmentDiscountHistory != null) {
                                        mDrawerLayout.closeDrawers();
                                        mTitle = "Discount History";
                                        FragmentManager fragmentManager = getSupportFragmentManager();
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        transaction.replace(R.id.content_frame, mFragmentDiscountHistory);
                                        transaction.addToBackStack("xyz");
                                        transaction.commit();
                                    } else {
                                        Log.e("MainActivity", "Error in creating fragment");
                                    }
                                }
                            });
                            // Opens the packages screen, with the same title handling and
                            // back-stack entry as the discount history button.
                            plus_wallet.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PackageFragment packageFragment = new PackageFragment();
                                    if (packageFragment != null) {
                                        mDrawerLayout.closeDrawers();
                                        mTitle = "Packages";
                                        FragmentManager fragmentManager = getSupportFragmentManager();
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        transaction.replace(R.id.content_frame, packageFragment);
                                        transaction.addToBackStack("xyz");
                                        transaction.commit();
                                    } else {
                                        Log.e("MainActivity", "Error in creating fragment");
                                    }
                                }

                            });
                            name.setText(resp.get(0).getUserNickName());
                            // A null or empty email hides the row and leaves Utils.EMAIL as it
                            // was.
                            if (resp.get(0).getEmailID() != null && !resp.get(0).getEmailID().isEmpty()) {
                                mailid.setVisibility(View.VISIBLE);
                                mailid.setText(resp.get(0).getEmailID());
                                Utils.EMAIL = resp.get(0).getEmailID();
                            } else
                                mailid.setVisibility(View.GONE);

                            if (resp.get(0).getMobileNo() != null) {
                                mob.setText(resp.get(0).getMobileNo());
                                Utils.MOBILENO = resp.get(0).getMobileNo();
                            }

                            // Each of the first two entries is routed by type: "Wallet" sets the
                            // wallet total, "Discount" the discount total, and a null amount skips
                            // it. E.g. [Wallet 50, Discount 10] fills both. An empty or null type
                            // on entry 0 hides the whole wallet/discount row and skips entry 1.
                            if (resp.get(0).getType() != null && !resp.get(0).getType().isEmpty()) {
                                if (resp.get(0).getType().equals("Wallet")) {
                                    if (resp.get(0).getDiscountAvailed() != null) {
                                        Singleton.getInstance().setmTotalWallet(resp.get(0).getDiscountAvailed());
                                        txt_wallet.setText(Singleton.getInstance().getmTotalWallet().toString());
                                    }
                                } else if (resp.get(0).getType().equals("Discount")) {
                                    if (resp.get(0).getDiscountAvailed() != null) {
                                        Singleton.getInstance().setmTotalDiscount(resp.get(0).getDiscountAvailed());
                                        txt_discount.setText(Singleton.getInstance().getmTotalDiscount().toString());
                                    }
                                }
                                if (resp.size() > 1) {
                                    if ("Discount".equals(resp.get(1).getType())) {
                                        if (resp.get(1).getDiscountAvailed() != null) {
                                            Singleton.getInstance().setmTotalDiscount(resp.get(1).getDiscountAvailed());
                                            txt_discount.setText(Singleton.getInstance().getmTotalDiscount().toString());
                                        }
                                    } else if ("Wallet".equals(resp.get(1).getType())) {
                                        if (resp.get(1).getDiscountAvailed() != null) {
                                            Singleton.getInstance().setmTotalWallet(resp.get(1).getDiscountAvailed());
                                            txt_wallet.setText(Singleton.getInstance().getmTotalWallet().toString());
                                        }
                                    }
                                }
                            } else {
                                linear_discountWallet.setVisibility(View.GONE);
                                view_line.setVisibility(View.GONE);
                            }
                            // Stored in Singleton only when non-empty; an empty code leaves any
                            // earlier value in place.
                            if (resp.get(0).getRefCode() != null && !resp.get(0).getRefCode().equals("")) {
                                Singleton.getInstance().setReferralCode(resp.get(0).getRefCode());
                            }
                            // A customer id of 0 is treated as absent and leaves Utils.CustomerID
                            // unchanged.
                            if (resp.get(0).getCustomerID() != 0) {
                                Utils.CustomerID = String.valueOf(resp.get(0).getCustomerID());
                            }

                            SharedPreferences pictureSettings = mContext.getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
                            // With a stored path: an existing file is decoded and shown, a missing
                            // file shows the bundled default, and an empty path sets no image.
                            // With no "Path" key the default is shown.
                            if (pictureSettings.contains("Path")) {
                                String picturePath = pictureSettings.getString("Path", "error");
                                // Writes back the path just read, so the stored value stays the
                                // same.
                                setPicture(picturePath);
                                if (!picturePath.equals("")) {
                                    //First check if file exists or not
                                    File pictureFile = new File(pictureSettings.getString("Path", "error"));
                                    if (pictureFile.exists()) {
                                        Bitmap bm = BitmapFactory.decodeFile(picturePath);
                                        getCircleImage(bm, circleImageView);
                                    } else {
                                        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.profile_pic);
                                        getCircleImage(bm, circleImageView);
                                    }
                                }
                            } else {
                                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.profile_pic);
                                getCircleImage(bm, circleImageView);
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    showOnlySnackBar(getResources().getString(R.string.timeout_msg));
                    CommonMethods.dismissProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CommonMethods.dismissProgress();
        }
    }


    /**
     * Saves the picture path under "Path" in the app preferences; commit writes synchronously
     * before returning.
     */
    public void setPicture(String picturePath) {
        Log.d("MyPhoto", "pic path: " + picturePath);
        Log.d("MyPhoto", "Image edited!");
        SharedPreferences pictureSettings = getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pictureSettings.edit();
        prefEditor.putString("Path", picturePath);
        prefEditor.commit();
    }

    /**
     * Puts a circular version of the bitmap, made by MyProfileFragment.getCircleBitmap, into the
     * view, and returns the bitmap it was given rather than the circular one.
     */
    public Bitmap getCircleImage(Bitmap mBitmap, CircleImageView circleImageView) {
        BitmapDrawable ob = new BitmapDrawable(getResources(), mBitmap);
        Bitmap.createScaledBitmap(mBitmap, 500, 500, false);
        circleImageView.setImageBitmap(MyProfileFragment.getCircleBitmap(mBitmap, true));
        return mBitmap;
    }

    /*
     * Below is the list view for drawer items with
	 * it's on click Listener
	 */
    public void setDrawerMenu() {
        // Binds the adapter and builds the drawer toggle; any failure is printed, which leaves
        // mDrawerToggle null, and onConfigurationChanged guards against that.
        try {
            DrawerAdapter adapter = new DrawerAdapter(this, mNavItems, imageList);
            mDrawerList.setAdapter(adapter);

            // Set the list's click listener
            mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

            // Set a shadow over the content when the drawer opens
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                    GravityCompat.START);

            // ActionBarDrawerToggle ties together the the proper interactions
            // between the sliding drawer and the action bar app icon
            mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                    mDrawerLayout, /* DrawerLayout object */
                    R.string.drawer_open, /* "open drawer" description for accessibility */
                    R.string.drawer_close /* "close drawer" description for accessibility */
            ) {
                // Both drawer callbacks reapply mTitle, so titles assigned while the drawer was
                // open appear once it settles; a null mTitle throws here and is caught.
                public void onDrawerClosed(View view) {
                    try {

                        getSupportActionBar().setTitle(mTitle.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onDrawerOpened(View drawerView) {
                    try {

                        getSupportActionBar().setTitle(mTitle.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            // The toggle must be the drawer listener for its open and close callbacks to run.
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the count on the badge; if the menu is not created yet, item_count_tv is null and the
     * exception is caught and printed.
     */
    public void setNotificationCount(int notificationCount) {

        try {
            item_count_tv.setText("" + notificationCount);
            item_count_tv.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);
        // Runs again after each invalidateOptionsMenu, so the badge view is re-bound and shown
        // only when latestNotifications is non-empty.
        try {

            getMenuInflater().inflate(R.menu.drawer, menu);

            // Needs the notification item to have a RelativeLayout action view; otherwise the cast
            // or lookup fails and is caught, and the menu has no badge.
            RelativeLayout layout = (RelativeLayout) menu.findItem(R.id.notification_menu_item).getActionView();
            final MenuItem menuItem = menu.findItem(R.id.notification_menu_item);

            item_count_tv = (TextView) layout.findViewById(R.id.actionbar_notifcation_textview);
            ImageView imageView = (ImageView) layout.findViewById(R.id.iv);
            item_count_tv.setVisibility(View.GONE);

            if (latestNotifications != null && latestNotifications.size() > 0) {
                setNotificationCount(latestNotifications.size());
            }
            // Opens NotificationsActivity with the current batch under "NotificationList".
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), NotificationsActivity.class);
                    Bundle b = new Bundle();
                    // latestNotifications is an ArrayList whenever it has been set, so the Serializable
                    // cast holds. Before the first fetch the extra is null.
                    b.putSerializable("NotificationList", (Serializable) latestNotifications);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Short message with no action, used for request failures.
     */
    private void showOnlySnackBar(String s) {
        Snackbar snackbar = Snackbar.make(main_cl,
                s, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * The home button alternates between opening and closing the drawer; flag changes only here,
     * not on swipes or drawer item taps.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!flag) {
                mDrawerLayout.openDrawer(GravityCompat.START);
                flag = true;
            } else {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                flag = false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Routes a drawer tap by the sign-in flag read at tap time.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext) == true) {
                SignInselectItem(position);
            } else
                selectItem(position);
        }
    }

    /**
     * Replaces the content frame, adds a back-stack entry, checks the row and sets the title. E.g.
     * signed in, position 3 shows MyBookingTabs titled mNavItems[2]. Position must be at least 1,
     * or the title lookup is out of range.
     */
    public void startFragment(Fragment mFragment, int position) {
        if (mFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, mFragment);
            transaction.addToBackStack("xyz");
            transaction.commit();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }

        // Runs even when the fragment was null, so row check, title and drawer close still happen.
        mDrawerList.setItemChecked(position, true);


        setTitle(mNavItems[position - 1]);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * Keeps mTitle in step with the action bar, so onResume and the drawer callbacks can restore
     * it.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle.toString());
    }

    /**
     * Forwards configuration changes to the toggle so its indicator is redrawn for the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null)
            mDrawerToggle.onConfigurationChanged(newConfig);

    }


    /**
     * Exit confirmation for a signed-in user pressing Back: OK broadcasts the logout action and
     * finishes, keeping the user signed in.
     */
    private void showDashboardExitDailog(String message) {

        mMaterialDialog = new MaterialDialog(this);
        if (mMaterialDialog != null) {
            mMaterialDialog
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(
                            message)
                    .setPositiveButton("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            try {
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction("com.package.ACTION_LOGOUT");
                                // This activity's own receiver also gets the broadcast, so it
                                // finishes through both paths.
                                sendBroadcast(broadcastIntent);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton("CANCEL", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }

                    })
                    .setCanceledOnTouchOutside(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mMaterialDialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * OK while signed in: clears the sign-in flag and User_Id, deletes the picture file and the
     * stored JSON file, empties the notification store, then opens FirstScreenActivity and
     * finishes. OK while signed out: broadcasts logout and finishes.
     */
    private void showExitDailog(String message) {
        mMaterialDialog = new MaterialDialog(this);
        if (mMaterialDialog != null) {
            mMaterialDialog
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(
                            message)
                    .setPositiveButton("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            try {
                                if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext) == true) {
                                    // The flag is cleared first, so screens started afterwards see
                                    // a signed-out state.
                                    Utils.savePreferences(mContext, Utils.SIGN_IN_STATUS, false);
                                    mEditor.putInt("User_Id", 0);
                                    mEditor.commit();
                                    SharedPreferences pictureSettings = getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
                                    //First check if file exists or not
                                    File fdelete = new File(pictureSettings.getString("Path", "error"));
                                    if (fdelete.exists()) {
                                        fdelete.delete();
                                    }

                                    String f = "UtilsJson.txt";
                                    // File name appended to the files directory path as given.
                                    String path = getFilesDir().getAbsolutePath() + f;

                                    //******Check if file exists then delete it if logout*******//
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    // A failure while clearing notifications is ignored, so
                                    // sign-out still goes on to the first screen.
                                    if (mNotificationController != null) {
                                        try {
                                            mNotificationController.deleteAllRecords();
                                        } catch (Exception ignored) {
                                        }

                                    }
                                    Intent intent = new Intent(mContext, FirstScreenActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    finish();
                                } else {
                                    Intent broadcastIntent = new Intent();
                                    broadcastIntent.setAction("com.package.ACTION_LOGOUT");
                                    sendBroadcast(broadcastIntent);
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton("CANCEL", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }

                    })
                    .setCanceledOnTouchOutside(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mMaterialDialog.dismiss();
                        }
                    }).show();
        }
    }




    /**
     * With more than one back-stack entry it pops one; the first screen stays, since it is entry
     * 1. At that point a signed-in user gets the exit dialog, and a signed-out user goes to
     * FirstScreenActivity while this activity finishes.
     */
    @Override
    public void onBackPressed() {
        //if there are lot of fragment pop the backStack or else show dialog
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {

            getSupportFragmentManager().popBackStack();

        } else {
            try {
                if (Utils.getPref(Utils.SIGN_IN_STATUS, mContext) == true) {
                    showDashboardExitDailog("Are you sure you want to Exit?");
                } else {
                    Intent intent = new Intent(mContext, FirstScreenActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return;
    }

    /**
     * The permission check and fetch run only when resume_flag is false: on the first resume,
     * after a grant, or after a valid non-empty batch.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!resume_flag) {
            apiCallMethodWithPermissionCheck();
        }
        // Reapplies the static title, which may have been changed while this activity was in the
        // background.
        setTitle(mTitle);

    }

    /**
     * onGranted clears both flags and fetches. onDenied sets reset_flag, which blocks the
     * automatic check in onResume, and shows an indefinite snackbar whose Retry asks again.
     */
    private void requestForPermissions() {
        try {
            PermissionsManager.getInstance()
                    .requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            reset_flag = false;
                            resume_flag = false;
                            callMethod();
                        }

                        @Override
                        public void onDenied(String permission) {
                            reset_flag = true;
                            showSnakBar(main_cl, getResources().getString(R.string.permission_request_msg));
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the system's permission result to PermissionsManager, which calls the pending
     * onGranted or onDenied of requestForPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("Permissions", "Activity-onRequestPermissionsResult() PermissionsManager.notifyPermissionsChange()");
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


    /**
     * LENGTH_INDEFINITE keeps the permission message up until Retry is pressed, which asks again
     * and dismisses it through the field.
     */
    private void showSnakBar(CoordinatorLayout coordinatorLayout, String message) {
        snackbar = Snackbar
                .make(coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestForPermissions();
                        snackbar.dismiss();
                    }
                });

        // Changing action button text color

        snackbar.setActionTextColor(Color.RED);


        // Changing message text color
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);

        textView.setTextColor(Color.YELLOW);


        snackbar.show();
    }
}
