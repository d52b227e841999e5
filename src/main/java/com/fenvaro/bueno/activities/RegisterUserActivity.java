/*
 * Collects the user's name, email and referral code after the mobile-number step and passes them
 * on to the location or address step. onCreate holds back setView on API 23 and above until every
 * manifest permission is granted. Until then the layout is shown but no views are bound, so the
 * buttons do nothing. setView fills the email from the first device account whose name matches an
 * email pattern, then overwrites name and email from any UserDetails extra. It shows panel l5 when
 * a name is present and l3 otherwise. Continue and Yes validate the fields, store them in the
 * static Utils.USERNAME, Utils.EMAIL and Utils.REFERRALCODE, and open GetLocationActivity when
 * Google Play services are available or AddAddressActivity when they are not. No clears the form
 * and sets Utils.UpdateOrNewFlag to 1, while Yes sets it to 0.
 */
package com.fenvaro.bueno.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.model.UserDetails;
import com.fenvaro.bueno.utils.Utils;
import com.fenvaro.grantpermissions.PermissionsManager;
import com.fenvaro.grantpermissions.PermissionsResultAction;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class RegisterUserActivity extends AppCompatActivity implements View.OnClickListener {
    CoordinatorLayout main_cl;
    /**
     * Two panels whose visibility setView and the No button toggle; exactly one of them is visible
     * after either runs.
     */
    LinearLayout l3, l5;
    private EditText edt_name, edt_email, edt_refferalcode;
    private TextView btn_continue, btn_Cancel, email_title, btn_Yes, btn_No;
    private Intent mIntent;
    private UserDetails mUserDetails;
    private Context mContext;
    /**
     * Hold the field text read on the most recent Continue or Yes click.
     */
    private String name = "", mobno = "", email = "", refferalcode = "";
    ArrayList<String> list_mailids;
    private String user_name, user_mobno, user_email, user_refferalcode;
    private SharedPreferences pref;
    private SharedPreferences.Editor mEditor;
    private Activity mActivity;
    private ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every step of onCreate is inside this try. An exception is only printed, which can leave
        // the layout shown with its views unbound.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_registeruser);
            // Bound before the permission check so a denial can show its message on it.
            main_cl = (CoordinatorLayout) findViewById(R.id.main_cl);
            pref = getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
            mEditor = pref.edit();
            // The application context, used by setEmail to reach AccountManager.
            mContext = getApplicationContext();
            mActivity = RegisterUserActivity.this;

            // setView, which binds views and attaches click listeners, runs only once permissions
            // are held. On API 23 and above with a permission missing, it waits for onGranted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionsManager.getInstance().hasAllPermissions(this, PermissionsManager.getInstance().getManifestPermissions(mActivity))) {
                    requestForPermissions();
                } else {
                    setView();
                }
            } else {
                setView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * onGranted finishes setting up the screen through setView. onDenied shows a Snackbar whose
     * Retry action calls this method again, so the screen stays unbound until the user grants.
     */
    private void requestForPermissions() {
        try {
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(RegisterUserActivity.this, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    setView();
                }

                @Override
                public void onDenied(String permission) {
                    showSnakBarCreateProcess(main_cl, getResources().getString(R.string.permission_request_msg));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows msg with a red Retry action wired to requestForPermissions and a yellow message text,
     * found through the design library's snackbar_text id.
     */
    private void showSnakBarCreateProcess(CoordinatorLayout coordinatorLayout, String msg) {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, msg, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestForPermissions();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    /**
     * Binds the views before anything else, since every later step uses them. setEmail runs before
     * setDetails, so an email from the UserDetails extra replaces the one taken from device
     * accounts.
     */
    private void setView() {
        findViews();
        CommonMethods.hideSoftKeyboard(mActivity);
        setEmail();
        mIntent = getIntent();
        mUserDetails = new UserDetails();
        // Null when the previous screen sent no "UserDetails" extra, as on the status 4 path; the
        // fields then keep only the device email.
        mUserDetails = (UserDetails) mIntent.getSerializableExtra("UserDetails");
        if (mUserDetails != null) {
            setDetails(mUserDetails);
        }
        // The panel is chosen after prefill. For example, a UserDetails with a customer name shows
        // l5 and hides l3, while an empty name shows l3.
        if (edt_name.getText().toString().equals("")) {
            l5.setVisibility(View.GONE);
            l3.setVisibility(View.VISIBLE);
        } else {
            l5.setVisibility(View.VISIBLE);
            l3.setVisibility(View.GONE);
        }
    }

    /**
     * Reads every account on the device through AccountManager and keeps the names that match
     * Patterns.EMAIL_ADDRESS. The first kept name becomes the default email.
     */
    private void setEmail() {

        list_mailids = new ArrayList<>();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        //get array of Accounts set on device
        Account[] accounts = AccountManager.get(mContext).getAccounts();
        for (Account contactEmailAccount : accounts) {

            if (emailPattern.matcher(contactEmailAccount.name).matches()) {
                if (list_mailids.size() > 0) {
                    for (int x = 0; x < list_mailids.size(); x++) {
                        if (!list_mailids.get(x).equals(contactEmailAccount.name)) {
                            list_mailids.add(contactEmailAccount.name);
                        }
                    }
                } else {
                    list_mailids.add(contactEmailAccount.name);
                }
            }
        }
        // When no account name is an email address, the email field keeps its current text: empty
        // on first open, or cleared by the No button.
        if (list_mailids.size() > 0 && list_mailids != null) {
            edt_email.setText(list_mailids.get(0).toString());
        }
    }

    /**
     * Copies the server's customer name and email into the form; the referral code field is left
     * untouched.
     */
    private void setDetails(UserDetails mDetails) {
        edt_name.setText(mDetails.getCustomerName());
        edt_email.setText(mDetails.getCustomerEmail());
    }

    /**
     * Binds all fields and registers this activity as the click listener for the four buttons.
     * Each button's handling happens in onClick.
     */
    private void findViews() {
        try {
            main_cl = (CoordinatorLayout) findViewById(R.id.main_cl);
            l3 = (LinearLayout) findViewById(R.id.l3);
            l5 = (LinearLayout) findViewById(R.id.l5);
            edt_name = (EditText) findViewById(R.id.edt_name);
            edt_email = (EditText) findViewById(R.id.edt_email);
            edt_refferalcode = (EditText) findViewById(R.id.edt_refferalcode);
            btn_continue = (TextView) findViewById(R.id.btn_continue);
            btn_continue.setOnClickListener(this);
            btn_Cancel = (TextView) findViewById(R.id.btn_Cancel);
            btn_Cancel.setOnClickListener(this);
            btn_Yes = (TextView) findViewById(R.id.btn_yes);
            btn_Yes.setOnClickListener(this);
            btn_No = (TextView) findViewById(R.id.btn_no);
            btn_No.setOnClickListener(this);
            CommonMethods.setEditTextFontDetails(edt_name, getApplicationContext());
            CommonMethods.setEditTextFontDetails(edt_email, getApplicationContext());
            CommonMethods.setEditTextFontDetails(edt_refferalcode, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Matches by view reference, not by id. Each of the four blocks below is a separate if,
        // and only the block for the clicked view runs.
        if (view == btn_continue) {
            try {
                CommonMethods.setButtonFocus(btn_continue);
                CommonMethods.hideSoftKeyboard(mActivity);
                name = edt_name.getText().toString();
                email = edt_email.getText().toString();
                refferalcode = edt_refferalcode.getText().toString();

                // Check if name empty
                if (name.trim().length() > 0) {
                    edt_name.setError(null);
                } else {
                    edt_name.setError("Please Enter Name");
                    return;
                }

                // Check if email empty
                if (!email.trim().equals("") && email.trim().length() > 0) {
                    edt_email.setError(null);
                } else {
                    edt_email.setError("Please Enter Email ID");
                    return;
                }

                // The values travel to later screens through the static Utils fields, not through
                // Intent extras.
                if (edt_name.getError() == null && edt_email.getError() == null) {
                    Utils.USERNAME = name;
                    Utils.EMAIL = email;
                    Utils.REFERRALCODE = refferalcode;
                    Intent intent = new Intent();
                    // The UserDetails extra is forwarded only when its status id is 1. In every
                    // other case the next screen is started without it.
                    if (mUserDetails != null && mUserDetails.getStatusId() == 1) {
                        // Returns false on any Play services problem after possibly showing the
                        // Play services dialog. The flow then goes on to AddAddressActivity rather
                        // than stopping.
                        if (checkGooglePlayServicesAvailable()) {
                            intent.setClass(RegisterUserActivity.this, GetLocationActivity.class);
                            intent.putExtra("UserDetails", mUserDetails);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            intent.setClass(RegisterUserActivity.this, AddAddressActivity.class);
                            intent.putExtra("UserDetails", mUserDetails);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                    } else {
                        if (checkGooglePlayServicesAvailable()) {
                            intent.setClass(RegisterUserActivity.this, GetLocationActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            intent.setClass(RegisterUserActivity.this, AddAddressActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                    }

                }
                // Reached only when validation passed, because each failed check returns first.
                CommonMethods.setButtonFocusDisabled(btn_continue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (view == btn_Cancel) {
            try {
                CommonMethods.setButtonFocus(btn_Cancel);
                CommonMethods.hideSoftKeyboard(mActivity);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs the same validation and navigation as Continue, and additionally sets
        // Utils.UpdateOrNewFlag to 0 before leaving.
        if (view == btn_Yes) {
            try {
                CommonMethods.setButtonFocus(btn_continue);
                CommonMethods.hideSoftKeyboard(mActivity);
                name = edt_name.getText().toString();
                email = edt_email.getText().toString();
                refferalcode = edt_refferalcode.getText().toString();

                // Check if name empty
                if (name.trim().length() > 0) {
                    edt_name.setError(null);
                } else {
                    edt_name.setError("Please Enter Name");
                    return;
                }

                // Check if email empty
                if (!email.trim().equals("") && email.trim().length() > 0) {
                    edt_email.setError(null);
                } else {
                    edt_email.setError("Please Enter Email ID");
                    return;
                }

                if (edt_name.getError() == null && edt_email.getError() == null) {
                    Utils.USERNAME = name;
                    Utils.EMAIL = email;
                    Utils.REFERRALCODE = refferalcode;
                    Utils.UpdateOrNewFlag = 0;
                    Intent intent = new Intent();
                    if (mUserDetails != null && mUserDetails.getStatusId() == 1) {
                        if (checkGooglePlayServicesAvailable()) {
                            intent.setClass(RegisterUserActivity.this, GetLocationActivity.class);
                            intent.putExtra("UserDetails", mUserDetails);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            intent.setClass(RegisterUserActivity.this, AddAddressActivity.class);
                            intent.putExtra("UserDetails", mUserDetails);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                    } else {
                        if (checkGooglePlayServicesAvailable()) {
                            intent.setClass(RegisterUserActivity.this, GetLocationActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            intent.setClass(RegisterUserActivity.this, AddAddressActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                    }

                }
                CommonMethods.setButtonFocusDisabled(btn_continue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Does not navigate: it switches to panel l3, clears all three fields, refills the email
        // from device accounts and sets Utils.UpdateOrNewFlag to 1.
        if (view == btn_No) {
            try {
                l3.setVisibility(View.VISIBLE);
                l5.setVisibility(View.GONE);
                edt_name.setText("");
                edt_email.setText("");
                edt_refferalcode.setText("");
                setEmail();
                Utils.UpdateOrNewFlag = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. For an error the user can resolve, it
     * also shows the Play services error dialog with request code 1 on this activity, and it
     * returns false either way.
     */
    private boolean checkGooglePlayServicesAvailable() {
        int state = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (state != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(state)) {
                Dialog dg = GooglePlayServicesUtil.getErrorDialog(state, RegisterUserActivity.this, 1);
                if (dg != null) {
                    dg.show();
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // super.onBackPressed finishes the activity; the slide animation then applies to that
            // exit.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean flag = false;

        // The action bar's home (up) item closes this screen with the slide animation and consumes
        // the event; other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
                flag = true;
                break;

            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Passes the grant results to PermissionsManager so the callback registered in
        // requestForPermissions can run setView or show the denial message.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


}
