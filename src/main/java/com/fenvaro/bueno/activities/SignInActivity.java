/*
 * Signs a user in with a mobile number and password. validate requires at least 10 characters of
 * mobile number and a non-empty password, stores both in Utils, and then checks permissions (on M
 * and later) and connectivity before calling callRetrofitForSignIn. That call sends the field text
 * together with the app's versionCode and versionName, which findViews reads from PackageManager.
 * On status "1" it opens DrawerActivity and records the sign-in flag and the returned user id in
 * Utils and preferences; otherwise it shows the server message or a timeout snackbar. The network
 * snackbar's Retry calls the sign-in request directly, while the other snackbar goes back through
 * the permission flow.
 */
package com.fenvaro.bueno.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.MaterialDialog;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.SignInInterface;
import com.fenvaro.bueno.model.GetUserID;
import com.fenvaro.bueno.utils.Utils;
import com.fenvaro.grantpermissions.PermissionsManager;
import com.fenvaro.grantpermissions.PermissionsResultAction;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private SharedPreferences pref;
    CoordinatorLayout main_cl;

    /**
     * Taken from pref in onCreate and kept so the success callback can persist User_Id.
     */
    private SharedPreferences.Editor mEditor;
    private EditText edt_password, edt_username;
    private TextView btn_signinapp;
    /**
     * Filled in findViews from the installed package info and sent with every sign-in request.
     */
    private int versionCode;
    private String versionName;
    private CheckBox chkShowPwd;
    /**
     * Read from the REGISTERED flag that SetPasswordActivity writes after a successful password
     * set.
     */
    private boolean isRegistered;
    boolean skipView;
    private MaterialDialog mMaterialDialog;

    TextView txt_forgetPassword;
    TextView btn_Cancel, titletext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);

        try {
            pref = getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
            // Defaults to false when the flag has never been written.
            isRegistered = pref.getBoolean("REGISTERED", false);
            Intent intent = getIntent();
            // Defaults to false when the launching intent has no skipView extra.
            skipView = intent.getBooleanExtra("skipView", false);

            mEditor = pref.edit();
            // Must be assigned before findViews, because findViews calls
            // mContext.getPackageManager. Reversing the order would throw, and the catch would
            // leave every view after main_cl, btn_signinapp and the two edit fields unbound.
            mContext = this;
            findViews();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        try {
            main_cl = (CoordinatorLayout) findViewById(R.id.main_cl);
            btn_signinapp = (TextView) findViewById(R.id.btn_SignInApp);
            btn_signinapp.setOnClickListener(this);
            edt_username = (EditText) findViewById(R.id.edt_username);
            edt_password = (EditText) findViewById(R.id.edt_password);

            // getPackageInfo can throw NameNotFoundException. The outer catch only logs it, so the
            // forgot-password link, cancel button and checkbox after it would stay unwired.
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
            txt_forgetPassword = (TextView) findViewById(R.id.txt_forgetPassword);
            txt_forgetPassword.setOnClickListener(this);

            btn_Cancel = (TextView) findViewById(R.id.btn_Cancel);
            btn_Cancel.setOnClickListener(this);

            CommonMethods.setEditTextFontDetails(edt_username, mContext);
            CommonMethods.setEditTextFontDetails(edt_password, mContext);

            chkShowPwd = (CheckBox) findViewById(R.id.chk_show_password);
            // Each branch changes the password field's input type and then moves the cursor to the
            // end of the current text.
            chkShowPwd.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        if (isChecked) {
                            edt_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            edt_password.setSelection(edt_password.getText().length());
                        } else {
                            edt_password.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            edt_password.setSelection(edt_password.getText().length());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The mobile number only needs 10 or more characters; there is no upper bound and no digit
     * check. For example, "98765" (5 characters) is rejected and "9876543210" passes. The password
     * only has to be non-empty and is not trimmed, so " " passes. It is checked only after the
     * number passes, so at most one error shows.
     */
    private void validate() {

        if (edt_username.getText().toString().length() < 10) {
            edt_username.setError("Please Enter Mobile Number");
        } else {
            edt_username.setError(null);

            if (edt_password.getText().toString().length() <= 0) {
                edt_password.setError("Please Enter Password");
            } else {

                edt_password.setError(null);
                if ((edt_username.getError() == null) && (edt_password.getError() == null)) {
                    // Kept in static Utils fields; the request itself reads the edit fields again
                    // when it is built.
                    Utils.SignIn_UserName = edt_username.getText().toString();
                    Utils.SignIn_Password = edt_password.getText().toString();

                    // From API 23, sign-in waits for the onGranted callback when any manifest
                    // permission is missing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (! PermissionsManager.getInstance().hasAllPermissions(mContext,
                                PermissionsManager.getInstance().getManifestPermissions(this))) {
                            requestForPermissions();
                        } else {
                            if (CommonMethods.isOnline(mContext)) {
                                callRetrofitForSignIn();
                            } else {
                                showSnackbarForNetwork(main_cl, getResources().getString(R.string.no_network));
                            }
                        }
                    } else {
                        if (CommonMethods.isOnline(mContext)) {
                            callRetrofitForSignIn();
                        } else {
                            showSnackbarForNetwork(main_cl, getResources().getString(R.string.no_network));


                        }
                    }
                    // Runs after every dispatch path, including the no-network and
                    // permission-request ones, leaving the button in its disabled style.
                    CommonMethods.setButtonFocusDisabled(btn_signinapp);
                } else {
                    Snackbar snackbar = Snackbar.make(main_cl, "User is not registered yet...", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        }
    }

    /**
     * Asks for every manifest permission that is still needed. onGranted repeats the online check
     * and signs in; onDenied shows showSnakBar, whose Retry calls this method again.
     */
    private void requestForPermissions() {
        try {
            PermissionsManager.getInstance()
                    .requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            if (CommonMethods.isOnline(mContext)) {
                                callRetrofitForSignIn();
                            } else {
                                showSnackbarForNetwork(main_cl, getResources().getString(R.string.no_network));
                            }
                        }

                        @Override
                        public void onDenied(String permission) {
                            showSnakBar(main_cl, getResources().getString(R.string.permission_request_msg));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its Retry calls callRetrofitForSignIn directly, without repeating the permission or
     * connectivity checks.
     */
    private void showSnackbarForNetwork(CoordinatorLayout cl, String msg) {
        Snackbar snackbar = Snackbar.make(cl, msg, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callRetrofitForSignIn();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }


    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_Cancel:
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                case R.id.txt_forgetPassword:
                    // Opens the forgot-password screen on top of this one without finishing it, so
                    // Back returns here.
                    Intent forgetIntent = new Intent(mContext, ForgetPasswordActivity.class);
                    startActivity(forgetIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                case R.id.btn_SignInApp:
                    // Styles the button as focused, then hands off to validate, which does the
                    // checks and the dispatch.
                    CommonMethods.setButtonFocus(btn_signinapp);
                    validate();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * On-Back button press
     */
    @Override
    public void onBackPressed() {
        // super already finishes the activity; the slide animation then applies to that exit, and
        // the extra finish follows.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }


    /**
     * Sign In API call using Retrofit
     */

    private void callRetrofitForSignIn() {
        try {
            // The progress indicator is shown before the request, and each callback branch and the
            // catch dismiss it.
            CommonMethods.showProgress(mContext);
            SignInInterface mInterface = ServiceGenerator.createService(SignInInterface.class);
            // The version code is sent as a decimal string through concatenation, so a versionCode
            // of 12 becomes "12".
            mInterface.sendData(edt_username.getText().toString()
                    , edt_password.getText().toString(), "" + versionCode, versionName,
                    new Callback<List<GetUserID>>() {
                        @Override
                        public void success(List<GetUserID> list, Response response) {
                            // A response counts as usable only with HTTP 200 and a non-empty list,
                            // and only the first element is read.
                            if (response.getStatus() == 200 && list != null && list.size() > 0) {

                                // The status is compared as the string "1", not as a number.
                                if (list.get(0).getStatus().equals("1")) {
                                    Intent intent = new Intent(mContext, DrawerActivity.class);
                                    // CLEAR_TOP together with finish means the sign-in screen is
                                    // not left beneath DrawerActivity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    finish();
                                    // finish only schedules the activity to close, so these
                                    // preference writes still run. The user id goes both into the
                                    // static Utils.User_Id and into preferences through mEditor.
                                    Utils.savePreferences(mContext, Utils.SIGN_IN_STATUS, true);
                                    Utils.User_Id = list.get(0).getUserID();
                                    mEditor.putInt("User_Id", list.get(0).getUserID());
                                    mEditor.commit();
                                    CommonMethods.dismissProgress();
                                } else {

                                    Snackbar snackbar = Snackbar.make(main_cl, list.get(0).getMessage(), Snackbar.LENGTH_LONG);
                                    snackbar.show();
                                    // On a rejected sign-in, the server's message is shown and the
                                    // button is returned to its disabled style.
                                    CommonMethods.setButtonFocusDisabled(btn_signinapp);
                                    CommonMethods.dismissProgress();
                                }

                            } else {
                                showSnakBar(main_cl, getResources().getString(R.string.timeout_msg));
                                CommonMethods.dismissProgress();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            error.printStackTrace();
                            showSnakBar(main_cl, getResources().getString(R.string.timeout_msg));
                            CommonMethods.dismissProgress();
                        }

                    });
        } catch (Exception e) {
            // Covers failures while building or dispatching the request. It reports a connection
            // problem, clears the progress indicator, and shows the timeout snackbar.
            e.printStackTrace();
            CommonMethods.Connect_Problem(mContext);
            CommonMethods.dismissProgress();
            showSnakBar(main_cl, getResources().getString(R.string.timeout_msg));

        }
    }


    /**
     * Builds a confirmation dialog that cannot be dismissed by touching outside it. OK sends a
     * broadcast with the action com.package.ACTION_LOGOUT and then finishes this activity; CANCEL
     * only closes the dialog. Only Resources.NotFoundException is caught here.
     */
    private void showExitDailog() {

        try {
            mMaterialDialog = new MaterialDialog(this);
            if (mMaterialDialog != null) {
                mMaterialDialog
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage("Are you sure you want to exit?")
                        .setPositiveButton("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                try {
                                    Intent broadcastIntent = new Intent();
                                    broadcastIntent.setAction("com.package.ACTION_LOGOUT");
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
                        }).setCanceledOnTouchOutside(false)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mMaterialDialog.dismiss();
                            }
                        })
                        .show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the permission results to the PermissionsManager singleton so it can resolve the
        // PermissionsResultAction registered in requestForPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * The Retry action always calls requestForPermissions, which re-checks permissions and, if the
     * device is online, signs in again. It is used for timeout and denial messages alike, with the
     * message text recoloured through the snackbar_text view.
     */
    private void showSnakBar(CoordinatorLayout coordinatorLayout, String message) {

        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        requestForPermissions();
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
