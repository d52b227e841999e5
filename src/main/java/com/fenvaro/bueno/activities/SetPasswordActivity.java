/*
 * Collects a new password and its confirmation for the mobile number held in Utils.MOBILENO, then
 * sends them to the server through Retrofit. onClick checks that both fields are non-blank and
 * copies them into static Utils fields. On Android M and later it first makes sure every manifest
 * permission is granted, then checks connectivity and calls callRetrofitForSetPassword, which
 * reads those Utils values back together with IMEI_CODE and UpdateOrNewFlag. A first result with
 * status id 1 marks the app as registered in shared preferences and restarts the task at
 * SignInActivity; any other outcome shows the server's message or a timeout snackbar.
 */
package com.fenvaro.bueno.activities;

import android.app.ActionBar;
import android.app.Activity;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.RegisterInterface;
import com.fenvaro.bueno.model.GetStatus;
import com.fenvaro.bueno.model.UserDetails;
import com.fenvaro.bueno.utils.Utils;
import com.fenvaro.grantpermissions.PermissionsManager;
import com.fenvaro.grantpermissions.PermissionsResultAction;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private ActionBar mActionBar;
    private EditText edt_setPassword, edt_confirmPassword, edt_mobno;
    private Intent mIntent;
    private TextView btn_ok, btn_cancel;
    private Activity mActivity;
    private Context mContext;
    private SharedPreferences pref;
    /**
     * Both values are read from the two fields on every OK click and are then copied into Utils
     * before the request is made.
     */
    private String pwd, confirm_pwd;
    private UserDetails mUserDetails;
    /**
     * Anchor view for every snackbar this screen shows.
     */
    CoordinatorLayout main_cl;
    /**
     * Assigned only inside the success callback, which writes the REGISTERED flag through it.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_setpassword);
            // Opened under the app-wide preference name, which is the same file the success path
            // later writes REGISTERED into.
            pref = getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
            mContext = this;
            mActivity = this;
            findViews();
            // The mobile number comes from the shared static Utils.MOBILENO. Focus jumps to the
            // password field only when that number is non-blank.
            edt_mobno.setText(Utils.MOBILENO);
            if (edt_mobno.getText().toString() != null && !edt_mobno.getText().toString().trim().equals("")) {
                edt_setPassword.requestFocus();
            }

            CommonMethods.hideSoftKeyboard(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Must run after setContentView, or every lookup returns null. An exception here is only
     * logged, so any views after the failing line stay unbound.
     */
    private void findViews() {
        try {
            main_cl = (CoordinatorLayout) findViewById(R.id.main_cl);
            edt_setPassword = (EditText) findViewById(R.id.edt_setPassword);
            edt_confirmPassword = (EditText) findViewById(R.id.edt_confirmPassword);
            btn_ok = (TextView) findViewById(R.id.btn_ok);
            btn_cancel = (TextView) findViewById(R.id.btn_cancel);
            edt_mobno = (EditText) findViewById(R.id.edt_mobno);

            btn_ok.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
            CommonMethods.setEditTextFontDetails(edt_setPassword, getApplicationContext());
            CommonMethods.setEditTextFontDetails(edt_confirmPassword, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            // The toolbar home button closes the screen with the slide animation, and the event is
            // still passed on to super.
            switch (id) {
                case android.R.id.home:
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    CommonMethods.setButtonFocus(btn_cancel);
                    CommonMethods.hideSoftKeyboard(this);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                    break;
                case R.id.btn_ok:
                    CommonMethods.setButtonFocus(btn_ok);
                    CommonMethods.hideSoftKeyboard(this);
                    pwd = edt_setPassword.getText().toString();
                    confirm_pwd = edt_confirmPassword.getText().toString();

                    // The blank check uses trim, but the untrimmed text is what gets stored and
                    // sent. For example, "   " is rejected, while " ab " passes and keeps its
                    // spaces. The confirm field is checked only once the password field passes, so
                    // at most one error shows at a time.
                    if (pwd == null || pwd.trim().length() == 0) {
                        edt_setPassword.setError("Please Enter Password");
                    } else {
                        edt_setPassword.setError(null);

                        if (confirm_pwd == null || confirm_pwd.trim().length() == 0) {
                            edt_confirmPassword.setError("Please enter Confirm Password");
                        } else {
                            edt_confirmPassword.setError(null);
                            if ((edt_setPassword.getError() == null) && (edt_confirmPassword.getError() == null)) {
                                try {
                                    // Stored in static Utils fields because
                                    // callRetrofitForSetPassword reads its arguments from there,
                                    // not from the views. That includes the later call made from
                                    // the permission grant callback.
                                    Utils.SetPassword = pwd;
                                    Utils.ConfirmPassword = confirm_pwd;

                                    // Runtime permissions apply from API 23. If any manifest
                                    // permission is missing, the submission waits for the
                                    // onGranted callback in requestForPermissions.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (! PermissionsManager.getInstance().hasAllPermissions(mContext,
                                                PermissionsManager.getInstance().getManifestPermissions(mActivity))) {
                                            requestForPermissions();
                                        } else {
                                            if (CommonMethods.isOnline(mContext)) {
                                                callRetrofitForSetPassword();


                                            } else {
                                                // On M and later the no-network message uses
                                                // showSnakBar, whose Retry goes back through the
                                                // permission flow. Below M,
                                                // CommonMethods.showSnackbarNetwork is used instead.
                                                showSnakBar(main_cl, getResources().getString(R.string.no_network));
                                            }
                                        }
                                    } else {
                                        if (CommonMethods.isOnline(mContext)) {
                                            callRetrofitForSetPassword();


                                        } else {
                                            CommonMethods.showSnackbarNetwork(mContext, main_cl);

                                        }

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any exception while dispatching leaves the OK button in its
                                    // disabled focus style.
                                    CommonMethods.setButtonFocusDisabled(btn_ok);
                                }

                            } else {
                                CommonMethods.setButtonFocusDisabled(btn_ok);
                            }
                        }

                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for every manifest permission that is still needed. onGranted repeats the online check
     * and submits; onDenied shows a snackbar whose Retry calls this method again.
     */
    private void requestForPermissions() {
        try {
            PermissionsManager.getInstance()
                    .requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            if (CommonMethods.isOnline(mContext)) {
                                callRetrofitForSetPassword();


                            } else {
                                showSnakBar(main_cl, getResources().getString(R.string.no_network));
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


    private void callRetrofitForSetPassword() {
        try {
            // The progress indicator is shown before the request, and each branch of the callback,
            // plus the catch, dismisses it.
            CommonMethods.showProgress(mContext);
            RegisterInterface mInterface = ServiceGenerator.createService(RegisterInterface.class);
            mInterface.setPassword(
                    Utils.SetPassword,
                    Utils.ConfirmPassword,
                    Utils.IMEI_CODE,
                    Utils.MOBILENO,
                    Utils.UpdateOrNewFlag, new Callback<List<GetStatus>>() {
                        @Override
                        public void success(List<GetStatus> result, Response response) {
                            // A response counts as usable only with HTTP 200 and a non-empty list,
                            // and only the first element is examined. Anything else is reported
                            // with the timeout message.
                            if (response.getStatus() == 200 && result != null && result.size() > 0) {

                                if (result.get(0).getStatusId() == 1) {

                                    // commit writes synchronously, so REGISTERED is stored before
                                    // SignInActivity starts; that screen reads the flag in its
                                    // onCreate.
                                    editor = getApplicationContext().getSharedPreferences(Utils.APP_PREFRENCE_NAME, MODE_PRIVATE).edit();
                                    editor.putBoolean("REGISTERED", true);
                                    editor.commit();


                                    Intent intent = new Intent(mContext, SignInActivity.class);

                                    // CLEAR_TASK with NEW_TASK empties the back stack, so
                                    // SignInActivity becomes the root and Back cannot return to
                                    // this screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    CommonMethods.dismissProgress();
                                    finish();
                                } else {
                                    // A non-1 status shows the server-supplied status message as
                                    // it is.
                                    Snackbar snackbar = Snackbar.make(main_cl, result.get(0).getStatusMessage(), Snackbar.LENGTH_LONG);
                                    snackbar.show();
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
            // Covers failures while building or dispatching the request. It reports a timeout and
            // a connection problem and clears the progress indicator.
            e.printStackTrace();
            showSnakBar(main_cl, getResources().getString(R.string.timeout_msg));
            CommonMethods.Connect_Problem(mContext);
            CommonMethods.dismissProgress();
        }
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; the slide animation is then applied to that exit.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the permission results to the PermissionsManager singleton so it can resolve the
        // PermissionsResultAction registered in requestForPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * The Retry action always calls requestForPermissions, whatever the message says. That call
     * re-checks permissions and, if the device is online, submits again, so it also serves timeout
     * and no-network messages. The message text is recoloured through the design library's
     * snackbar_text view.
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
