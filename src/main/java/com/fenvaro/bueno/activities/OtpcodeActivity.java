/*
 * Drives a one-time-code verification screen. The user types a code of at least six characters, or
 * one arrives through an OTPListener bound with OtpReader. The code is posted to a Retrofit
 * registration service, and a success status opens the password setup screen. A 30-second
 * countdown runs alongside and re-enables the resend button when it reaches zero. Verify and
 * resend follow one pattern: on Android M and above they first check manifest permissions through
 * PermissionsManager, then connectivity, then make an asynchronous call. Request data travels
 * through shared static fields on Utils, and failures show snackbars whose retry action re-runs
 * the same flow.
 */
package com.fenvaro.bueno.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvaro.bueno.OtpReader;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.OTPListener;
import com.fenvaro.bueno.interfaces.RegisterInterface;
import com.fenvaro.bueno.model.GetStatus;
import com.fenvaro.bueno.model.UserDetails;
import com.fenvaro.bueno.utils.Utils;
import com.fenvaro.grantpermissions.PermissionsManager;
import com.fenvaro.grantpermissions.PermissionsResultAction;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OtpcodeActivity extends AppCompatActivity implements View.OnClickListener {
/**
 * Static so the static setOTP can write to it. It holds the field of whichever instance last ran
 * findViews.
 */
private static EditText edt_otpcode;
    private TextView btn_verify,btn_resendotp;
    private String otpcode;
    private SharedPreferences pref;
    CoordinatorLayout main_cl;
    private boolean registered;
    private TextView txt_timer;
    /**
     * Seconds left on the countdown, shown as "00:" plus the number with no padding, so 30 shows
     * "00:30" and 5 shows "00:5". Both reset and resendOTP set it back to 30.
     */
    private int time=30;
    private CheckBox chkShowPwd;
    private Intent mIntent;
    private Context mContext;
    private UserDetails mUserDetails;
    /**
     * The Timer owns a background thread. It is cancelled before startTimer replaces it and again
     * in onDestroy.
     */
    private Timer countdownTimer;
    private TimerTask task;

    /**
     * Action string that FinishReceiver compares against before finishing the activity.
     */
    private static final String ACTION_FINISH = "com.fenvaro.germanlaundry.ACTION_FINISH";

    /**
     * Unregistered in onDestroy only when it is non-null.
     */
    private FinishReceiver finishReceiver;

    private long startTime = 0L;

    private Handler customHandler = new Handler();

    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpcode);
        try{
            mContext=OtpcodeActivity.this;
            setToolBar();
            pref = getSharedPreferences(Utils.APP_PREFRENCE_NAME, MODE_PRIVATE);
            findViews();
            mIntent=getIntent();
            // Defaults to 0 when the launching intent has no "RegId" extra. The value is later
            // sent as a string by callRetrofitResendOTP.
            Utils.regid=mIntent.getIntExtra("RegId",0);
            CommonMethods.hideSoftKeyboard(OtpcodeActivity.this);
            // Separate try so a failure while binding the listener is logged without skipping
            // startTimer.
            try{
                OtpReader.bind(new OTPListener() {
                    @Override
                    public void otpReceived(String messageText) {
                        // Received text goes straight into the field. reset then hides the
                        // countdown, enables resend and dismisses any progress dialog.
                        edt_otpcode.setText(messageText);
                        reset();
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }
            startTimer();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setToolBar(){
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Ticks every 1000 ms starting immediately, and each tick hops to the UI thread because views
     * may only be changed there. With time at 30, tick 1 shows "00:30" and leaves 29, and tick k
     * shows 31-k. Tick 31 shows "00:0", hides the label and enables resend. The Timer is not
     * cancelled at zero, so later ticks repeat that hide-and-enable step each second.
     */
    public void startTimer(){
        // stop a countdown that is still running so only one timer decrements
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txt_timer.setText("00:" + String.valueOf(time));
                        if (time > 0) {
                            time--;
                        } else {
                            txt_timer.setVisibility(View.GONE);
                            btn_resendotp.setEnabled(true);
                        }
                    }
                });
            }
        };
        // A zero delay makes the first label appear without waiting a second.
        countdownTimer.scheduleAtFixedRate(task, 0, 1000);
    }
    private void findViews(){
        try{
            main_cl=(CoordinatorLayout)findViewById(R.id.main_cl);
            edt_otpcode=(EditText)findViewById(R.id.edt_otpCode);
            btn_verify=(TextView) findViewById(R.id.btn_verify);
            btn_verify.setOnClickListener(this);
            btn_resendotp=(TextView)findViewById(R.id.btn_resendotp);
            btn_resendotp.setOnClickListener(this);
            CommonMethods.setEditTextFontDetails(edt_otpcode,mContext);
            txt_timer=(TextView)findViewById(R.id.timer);
            chkShowPwd = (CheckBox) findViewById(R.id.chk_show_password);
            chkShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    try{
                        if (isChecked) {
                            edt_otpcode.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            edt_otpcode.setSelection(edt_otpcode.getText().length());

                        } else {
                            edt_otpcode.setInputType(InputType.TYPE_CLASS_TEXT |
                                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            edt_otpcode.setSelection(edt_otpcode.getText().length());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
          e.printStackTrace();
        }
    }
    /**
     * Static, so a caller needs no activity reference. It throws NullPointerException if no
     * instance has run findViews yet.
     */
    public static void setOTP(String OTP) {
        edt_otpcode.setText(OTP);
    }

    /**
     * Called both when a code arrives and at the start of every verify attempt. It sets time back
     * to 30 but leaves the Timer running, so the hidden countdown starts again from 30.
     */
    private void reset(){
        time=30;
        txt_timer.setVisibility(View.GONE);
        btn_resendotp.setEnabled(true);
        CommonMethods.dismissProgressWithText();
    }

    @Override
    public void onClick(View v) {
        // Plain ifs rather than else-if; a clicked view can match only one of the two buttons
        // anyway.
        if(v==btn_verify){
            otpVerify();
        }
        if(v==btn_resendotp){
            try{
                resendOTP();

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * The button is disabled and the countdown restarted before any request is made, so resend
     * stays locked for 30 seconds on every path, including offline and permission requests. Only
     * Resources.NotFoundException is caught here; other exceptions reach the caller, such as the
     * catch in onClick.
     */
    private void resendOTP(){
        try {
            CommonMethods.setButtonFocus(btn_resendotp);
            txt_timer.setVisibility(View.VISIBLE);
            btn_resendotp.setEnabled(false);
            time = 30;
            startTimer();
            // On M and above, if any manifest permission is missing, the request is handed to
            // requestForPermissionsForResendOTP. Its grant callback then makes the call directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionsManager.getInstance().hasAllPermissions(mContext, PermissionsManager.getInstance().getManifestPermissions(this))) {
                    requestForPermissionsForResendOTP();
                } else if (CommonMethods.isOnline(mContext)) {
                    callRetrofitResendOTP();
                } else {
                    showSnakBarResend(main_cl, getResources().getString(R.string.no_network));
                    CommonMethods.setButtonFocusDisabled(btn_verify);
                }
            } else {
                if (CommonMethods.isOnline(mContext)) {
                    callRetrofitResendOTP();
                } else {
                    showSnakBarResend(main_cl, getResources().getString(R.string.no_network));
                    CommonMethods.setButtonFocusDisabled(btn_verify);
                }
            }
            // Runs after every branch, even while the asynchronous request is still pending.
            CommonMethods.setButtonFocusDisabled(btn_resendotp);
        }catch(Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * reset runs first, clearing countdown state and any leftover progress dialog. The length
     * check rejects "12345" (5 characters) and accepts "123456". An accepted code is stored in
     * Utils.OTP_CODE, which callRetrofitForVerifyOTP sends along with the shared Utils.IMEI_CODE
     * and Utils.MOBILENO.
     */
    private void otpVerify(){
       try{
           reset();
           CommonMethods.setButtonFocus(btn_verify);
           CommonMethods.hideSoftKeyboard(OtpcodeActivity.this);
           if (edt_otpcode.getText().toString().length() < 6) {
               edt_otpcode.setError("Please enter Valid OTP Code.");
           } else {
               edt_otpcode.setError(null);
               Utils.OTP_CODE = edt_otpcode.getText().toString();
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                   if (!PermissionsManager.getInstance().hasAllPermissions(mContext, PermissionsManager.getInstance().getManifestPermissions(this))) {
                       requestForPermissions();
                   } else if (CommonMethods.isOnline(mContext)) {
                       callRetrofitForVerifyOTP();
                   } else {
                       showSnakBar(main_cl, getResources().getString(R.string.no_network));
                       CommonMethods.setButtonFocusDisabled(btn_verify);
                   }
               } else {
                   if (CommonMethods.isOnline(mContext)) {
                       callRetrofitForVerifyOTP();
                   } else {
                       showSnakBar(main_cl, getResources().getString(R.string.no_network));
                       CommonMethods.setButtonFocusDisabled(btn_verify);
                   }
               }
           }
       }catch (Exception e){
           e.printStackTrace();
       }

    }

    /**
     * onGranted calls the verify request directly, without the connectivity check otpVerify makes.
     * onDenied is given a permission name it does not use and shows a snackbar whose retry runs
     * otpVerify again.
     */
    private void requestForPermissions() {
        try {
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(OtpcodeActivity.this, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    callRetrofitForVerifyOTP();
                }

                @Override
                public void onDenied(String permission) {
                    showSnakBar(main_cl, getResources().getString(R.string.permission_request_msg));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Mirrors requestForPermissions for resending. Here denial uses showSnakBarResend, so retry
     * goes back through resendOTP.
     */
    private void requestForPermissionsForResendOTP() {
        try {
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(OtpcodeActivity.this, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    callRetrofitResendOTP();
                }

                @Override
                public void onDenied(String permission) {
                    showSnakBarResend(main_cl, getResources().getString(R.string.permission_request_msg));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed already finishes the activity. The extra finish call is there so the
     * slide transition can be overridden.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try{
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * The toolbar up arrow, enabled in setToolBar, finishes with the same slide transition as
     * back. The super result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try{
            int id = item.getItemId();

            switch (id) {
                case android.R.id.home:
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);

    }
    /**
     * Shows progress and then calls sendotp asynchronously; the callback runs later on the UI
     * thread. For a 200 response with a non-empty list, only the first element counts. Status 1
     * starts SetPasswordActivity while this activity stays on the stack, and status 0 or 2 shows
     * the server's message. An empty list, for example, falls straight through to the dismissal at
     * the end.
     */
    private void callRetrofitForVerifyOTP(){
        try {
            CommonMethods.showProgress(mContext);
            RegisterInterface mInterface= ServiceGenerator.createService(RegisterInterface.class);
            mInterface.sendotp(Utils.OTP_CODE, Utils.IMEI_CODE, Utils.MOBILENO, new Callback<List<GetStatus>>(){
                @Override
                public void success(List<GetStatus> result, Response response) {
                    if (response.getStatus() == 200 && result != null && result.size() > 0) {
                        if (result.get(0).getStatusId() == 1) {
                            Intent i=new Intent(mContext,SetPasswordActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else if (result.get(0).getStatusId() == 0) {
                            Snackbar snackbar = Snackbar.make(main_cl, result.get(0).getStatusMessage(), Snackbar.LENGTH_LONG);
                            snackbar.show();
                            CommonMethods.dismissProgress();
                        }else if(result.get(0).getStatusId()==2){
                            Snackbar snackbar = Snackbar.make(main_cl, result.get(0).getStatusMessage(), Snackbar.LENGTH_LONG);
                            snackbar.show();
                            CommonMethods.dismissProgress();
                        }
                        // Runs for any non-empty 200 response, whatever its status id.
                        CommonMethods.setButtonFocusDisabled(btn_verify);
                    }
                    // Dismisses progress on every success path, including an empty or null result.
                    CommonMethods.dismissProgress();
                }
                @Override
                public void failure(RetrofitError errror) {
                    errror.printStackTrace();
                    showSnakBar(main_cl, getResources().getString(R.string.timeout_msg));
                    CommonMethods.dismissProgress();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            showSnakBar(main_cl, getResources().getString(R.string.timeout_msg));
            CommonMethods.Connect_Problem(mContext);
            CommonMethods.dismissProgress();
        }
    }
    /**
     * Sends the mobile number and the registration id as a string, so a missing "RegId" extra
     * becomes "0". Statuses 1 and 0 both show the server message, any other id shows nothing, and
     * progress is dismissed in every case.
     */
    private void callRetrofitResendOTP() {
        try {
            CommonMethods.showProgress(mContext);
            RegisterInterface mInterface = ServiceGenerator.createService(RegisterInterface.class);
            mInterface.resendOTP(Utils.MOBILENO,String.valueOf(Utils.regid),new Callback<List<GetStatus>>() {
                @Override
                public void success(List<GetStatus> status, Response resonse) {
                    if (resonse.getStatus() == 200 && status != null && status.size() > 0) {
                        if (status.get(0).getStatusId() == 1) {
                            Snackbar snackbar = Snackbar.make(main_cl, status.get(0).getStatusMessage(), Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else if (status.get(0).getStatusId() == 0) {
                            Snackbar snackbar = Snackbar.make(main_cl, status.get(0).getStatusMessage(), Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }
                    }
                    CommonMethods.dismissProgress();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    showSnakBarResend(main_cl, getResources().getString(R.string.timeout_msg));
                    CommonMethods.dismissProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showSnakBarResend(main_cl, getResources().getString(R.string.timeout_msg));
            CommonMethods.Connect_Problem(mContext);
            CommonMethods.dismissProgress();
        }
    }

    /**
     * Finishes the activity when it receives the logout action. A null action throws inside the
     * try and is only logged.
     */
    public class LogoutReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (intent.getAction().equals("com.package.ACTION_LOGOUT")) {
                    finish();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Finishes the activity only for intents whose action equals ACTION_FINISH.
     */
    private final class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ACTION_FINISH)) {
                finish();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown's Timer thread would otherwise keep ticking after the screen is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // unregisterReceiver throws for a receiver that was never registered, so only a stored
        // receiver is passed to it.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to PermissionsManager so it can tell the pending
        // PermissionsResultAction whether permission was granted or denied.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
    /**
     * A long snackbar whose retry goes back through resendOTP, which locks the button and restarts
     * the countdown again. The message text is found by the design library's snackbar_text id and
     * coloured yellow, and the action red.
     */
    private void showSnakBarResend(CoordinatorLayout coordinatorLayout, String message) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resendOTP();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
    /**
     * Same styling as showSnakBarResend, but retry runs otpVerify, which checks the code length
     * again before making any call.
     */
    private void showSnakBar(CoordinatorLayout coordinatorLayout, String message) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        otpVerify();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
}
