/*
 * Runs the first registration step, where the user enters a mobile number and the server decides
 * which screen comes next. On Continue, onClick checks the number's length. On API 23 and above it
 * then makes sure every manifest permission is granted, through requestForPermissions when one is
 * missing, and finally checks connectivity before callRetrofitForRegisterCheck sends the number.
 * The callback reads the status id of the first returned UserDetails and opens
 * RegisterUserActivity, OtpcodeActivity or SetPasswordActivity, or shows the server's message.
 * Before navigating, the trimmed number is stored in the shared static Utils.MOBILENO.
 * onRequestPermissionsResult must forward grant results to PermissionsManager so the pending
 * permission callbacks can run.
 */
package com.fenvaro.bueno.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.RegisterInterface;
import com.fenvaro.bueno.model.UserDetails;
import com.fenvaro.bueno.utils.Utils;
import com.fenvaro.grantpermissions.PermissionsManager;
import com.fenvaro.grantpermissions.PermissionsResultAction;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterMobileActivity extends AppCompatActivity implements View.OnClickListener {
    CoordinatorLayout main_cl;
    TextView btn_Register, btn_Cancel;
    ProgressDialog mDialog;
    /**
     * Service proxy, rebuilt by ServiceGenerator on every register check rather than once per
     * activity.
     */
    RegisterInterface mInterface;
    EditText edt_MobileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobileno);
        // Must run after setContentView, because findViewById only finds views in the inflated
        // layout.
        findViews();
    }

    private void findViews() {
        try {
            main_cl = (CoordinatorLayout) findViewById(R.id.main_cl);
            edt_MobileNo = (EditText) findViewById(R.id.edt_mobno);
            btn_Register = (TextView) findViewById(R.id.btn_continue);
            btn_Cancel = (TextView) findViewById(R.id.btn_Cancel);
            btn_Register.setOnClickListener(this);
            btn_Cancel.setOnClickListener(this);
            CommonMethods.setEditTextFontDetails(edt_MobileNo, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callRetrofitForRegisterCheck() {
        try {
            // The progress indicator is dismissed in both the success and failure callbacks.
            CommonMethods.showProgress(RegisterMobileActivity.this);
            mInterface = ServiceGenerator.createService(RegisterInterface.class);
            // The number is sent as typed, untrimmed, while Utils.MOBILENO below stores the
            // trimmed text. Passing a Callback makes the call asynchronous, so this method returns
            // before any result arrives.
            mInterface.checkMobileNo(edt_MobileNo.getText().toString(), new Callback<List<UserDetails>>() {
                @Override
                public void success(List<UserDetails> userDetailsList, Response response) {
                    // A non-200 response selects no screen and falls through to the dismiss steps.
                    // Only element 0 of the list is read, so the server is expected to return at
                    // least one entry.
                    if (response.getStatus() == 200) {
                        switch (userDetailsList.get(0).getStatusId()) {
                            // Status 0 keeps the user here and shows the server's status message.
                            case 0:
                                Snackbar snackbar = Snackbar
                                        .make(main_cl, userDetailsList.get(0).getStatusMessage(), Snackbar.LENGTH_LONG);
                                snackbar.show();
                                break;
                            // Status 1 forwards the whole UserDetails. RegisterUserActivity
                            // prefills name and email from it and passes it on when its status id
                            // is 1.
                            case 1:
                                Utils.MOBILENO = edt_MobileNo.getText().toString().trim();
                                Intent intent = new Intent();
                                intent.setClass(RegisterMobileActivity.this, RegisterUserActivity.class);
                                intent.putExtra("UserDetails", userDetailsList.get(0));
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            // Status 2 hands the registration id both through the static
                            // Utils.regid and as the "RegId" extra, with "OTP" set to true.
                            case 2:
                                Utils.MOBILENO = edt_MobileNo.getText().toString().trim();
                                Utils.regid = userDetailsList.get(0).getRegistrationID();
                                Intent otpIntent = new Intent();
                                otpIntent.setClass(RegisterMobileActivity.this, OtpcodeActivity.class);
                                otpIntent.putExtra("RegId", userDetailsList.get(0).getRegistrationID());
                                otpIntent.putExtra("OTP", true);
                                startActivity(otpIntent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            // Status 3 shows the server message as a toast, then opens
                            // SetPasswordActivity with the details.
                            case 3:
                                Utils.showToast(getApplicationContext(), userDetailsList.get(0).getStatusMessage());
                                Utils.MOBILENO = edt_MobileNo.getText().toString().trim();
                                Intent setPasswordIntent = new Intent();
                                setPasswordIntent.setClass(RegisterMobileActivity.this, SetPasswordActivity.class);
                                setPasswordIntent.putExtra("UserDetails", userDetailsList.get(0));
                                startActivity(setPasswordIntent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            // Status 4 sends no extra, so RegisterUserActivity finds no
                            // UserDetails and starts with empty fields.
                            case 4:
                                Utils.MOBILENO = edt_MobileNo.getText().toString().trim();
                                Intent registerIntent = new Intent();
                                registerIntent.setClass(RegisterMobileActivity.this, RegisterUserActivity.class);
                                startActivity(registerIntent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            default:
                                break;
                        }


                    }
                    // Runs after every 200 or non-200 status, including those that open another
                    // screen.
                    CommonMethods.setButtonFocusDisabled(btn_Register);
                    CommonMethods.dismissProgress();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    // On failure the Snackbar's Retry action runs requestForPermissions, which
                    // repeats the check if permissions are granted.
                    showSnakBar(main_cl, getResources().getString(R.string.timeout_msg));
                    CommonMethods.dismissProgress();

                }
            });
        } catch (Exception e) {
            showSnakBar(main_cl, getResources().getString(R.string.timeout_msg));
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id, so both buttons share this one listener.
        switch (view.getId()) {

            case R.id.btn_Cancel:
                CommonMethods.setButtonFocus(btn_Cancel);
                CommonMethods.hideSoftKeyboard(RegisterMobileActivity.this);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case R.id.btn_continue:
                CommonMethods.hideSoftKeyboard(RegisterMobileActivity.this);
                CommonMethods.setButtonFocus(btn_Register);
                // A number needs at least 10 characters; there is no upper limit or digit check
                // here. For example, "98765" (5 characters) sets the error and returns, while
                // "9876543210" passes.
                if (edt_MobileNo.getText().toString() != null && !edt_MobileNo.getText().toString().equals("") && edt_MobileNo.getText().toString().length() >= 10) {
                    edt_MobileNo.setError(null);
                } else {
                    edt_MobileNo.setError("Please Enter Valid Mobile No.");
                    return;
                }
                if (edt_MobileNo.getError() == null) {
                    // From API 23 permissions are granted at runtime, so the network call waits
                    // until every manifest permission is held. Otherwise requestForPermissions
                    // takes over, and its onGranted repeats the connectivity check and the call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!PermissionsManager.getInstance().hasAllPermissions(RegisterMobileActivity.this, PermissionsManager.getInstance().getManifestPermissions(this))) {
                            requestForPermissions();
                        } else {
                            if (CommonMethods.isOnline(getApplicationContext())) {
                                callRetrofitForRegisterCheck();
                            } else {
                                showSnakBar(main_cl, getResources().getString(R.string.no_network));
                                CommonMethods.setButtonFocusDisabled(btn_Register);
                            }
                        }
                    } else {
                        // Below API 23 manifest permissions are granted at install, so only
                        // connectivity is checked.
                        if (CommonMethods.isOnline(getApplicationContext())) {
                            callRetrofitForRegisterCheck();
                        } else {
                            showSnakBar(main_cl, getResources().getString(R.string.no_network));
                            CommonMethods.setButtonFocusDisabled(btn_Register);
                        }
                    }
                    break;
                }
        }
    }

    /**
     * Asks for all manifest permissions still missing. onGranted continues the Continue flow, and
     * onDenied shows a Snackbar whose Retry action calls this method again.
     */
    private void requestForPermissions() {
        try {
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(RegisterMobileActivity.this, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    if (CommonMethods.isOnline(getApplicationContext())) {
                        callRetrofitForRegisterCheck();
                    } else {
                        showSnakBar(main_cl, getResources().getString(R.string.no_network));
                        CommonMethods.setButtonFocusDisabled(btn_Register);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; the slide animation is applied to
        // that exit.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Hands the grant results to PermissionsManager so it can resolve the
        // PermissionsResultAction registered in requestForPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Shows msg with a red Retry action that always calls requestForPermissions, whatever the
     * message is. The message text view is found by the design library's snackbar_text id and
     * turned yellow.
     */
    private void showSnakBar(CoordinatorLayout coordinatorLayout, String msg) {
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
}
