/*
 * Lets a user request a password reset by mobile number. The send button first makes sure, on API
 * 23 and above, that every manifest permission is granted, asking for them through
 * PermissionsManager if not, and then calls callRetrofit. callRetrofit validates the field and
 * sends the number with Utils.IMEI_CODE to the forgetPwd service call. A first result with status
 * id 0 stores the trimmed number in Utils.MOBILENO and opens OtpcodeActivity with the registration
 * id, and any other status shows the server message. Failures show a snackbar whose retry action
 * runs callRetrofit again.
 */
package com.fenvaro.bueno.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.SignInInterface;
import com.fenvaro.bueno.model.ForgetPassword;
import com.fenvaro.bueno.utils.Utils;
import com.fenvaro.grantpermissions.PermissionsManager;
import com.fenvaro.grantpermissions.PermissionsResultAction;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    //Defining the variables here
    CoordinatorLayout main_cl;
    /**
     * Set to this activity in onCreate and then used for the progress indicator, the permission
     * check and the Intent to OtpcodeActivity.
     */
    Context mContext;        // Global context of this class
    ProgressDialog mDialog;
    //EditText
    private EditText edt_mobileno;

    private TextView btn_send,btn_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, since findViewById searches the content view
        // set here.
        setContentView(R.layout.activity_forgetpassword);
        mContext = ForgetPasswordActivity.this;
        setToolBar();
        //Initiate functions
        findViews();
    }

    /**
     * <p> It sets the action bar in this activity.</P>
     *
     */
    private void setToolBar()
    {
        // The action bar is null when the theme provides none, so the up button is enabled only if
        // one exists.
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }


    /**<p> Validates the mobile number and requests a password reset from the server.</P>*/
    private void callRetrofit() {
        try {

            // A blank or whitespace-only number stops here with a field error and no request, e.g.
            // "  " trims to length 0.
            if(edt_mobileno.getText().toString().trim().length()<=0){
                edt_mobileno.setError("Please enter mobile no.");
            }else {
                // Clears an earlier error once the field has text.
                edt_mobileno.setError(null);

                // The progress indicator is dismissed on every path: at the end of success, in
                // failure, and in the catch below.
                CommonMethods.showProgress(mContext);
                SignInInterface mSignInInterface = ServiceGenerator.createService(SignInInterface.class);
                // The number is sent as typed, without trimming, together with the device code
                // held in Utils.IMEI_CODE, and the callback receives a list of ForgetPassword
                // results.
                mSignInInterface.forgetPwd(edt_mobileno.getText().toString(),Utils.IMEI_CODE, new Callback<List<ForgetPassword>>() {
                    @Override
                    public void success(List<ForgetPassword> list, Response response) {
                        // Only an HTTP 200 response is inspected, and any other status goes
                        // straight to dismissing the progress indicator without a message.
                        if(response.getStatus()==200){
                            // Only the first element is read: status id 0 means an OTP was
                            // generated, and any other value shows that element's status message
                            // instead.
                            if(list.get(0).getStatusId()==0){
                                //otp is genrated
                                CommonMethods.showSnackBar(main_cl,list.get(0).getStatusMessage());
                                // The trimmed number is kept globally for the OTP screen, while
                                // the registration id travels in the "RegId" extra.
                                Utils.MOBILENO=edt_mobileno.getText().toString().trim();
                                Intent i = new Intent(mContext, OtpcodeActivity.class);
                                i.putExtra("RegId",list.get(0).getRegistrationID());
                                startActivity(i);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }else {
                                Snackbar snackbar = Snackbar
                                        .make(main_cl,list.get(0).getStatusMessage(), Snackbar.LENGTH_LONG);

                                snackbar.show();
                            }

                        }
                        CommonMethods.dismissProgress();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network or conversion errors end the progress indicator and offer a
                        // retry that reruns the whole validation and request.
                        error.printStackTrace();
                        CommonMethods.dismissProgress();
                        showSnakBar(main_cl, getResources().getString(R.string.timeout_msg));
                    }
                });
            }
        }catch (Exception e)
        {
            // Any exception thrown while building or queuing the request is reported the same way
            // as a failed call.
            e.printStackTrace();

            showSnakBar(main_cl,getResources().getString(R.string.timeout_msg));
            CommonMethods.dismissProgress();
        }
    }
    /**<p> It is used to bind @Views() with variables.</P>*/
    private void findViews(){
        // Any exception here is printed and swallowed, so a view that is not found leaves its
        // field, and the fields bound after it, null.
        try {

            main_cl=(CoordinatorLayout)findViewById(R.id.main_cl);
            edt_mobileno=(EditText) findViewById(R.id.edt_mobileno);
            btn_send=(TextView) findViewById(R.id.btn_send);
            btn_cancel=(TextView)findViewById(R.id.btn_Cancel);
            // Both buttons route to this activity's onClick, which tells them apart by view id.
            btn_send.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);


            CommonMethods.setEditTextFontDetails(edt_mobileno, getApplicationContext());
        }catch (Exception e){e.printStackTrace();
        }

    }


/**<p> It is used to perform functionality when {@link View} is click or
 * tapped on.</P>*/
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_Cancel:
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.btn_send:
                // Runtime permissions exist only from API 23 (M), so below that the request goes
                // out directly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (!PermissionsManager.getInstance().hasAllPermissions(
                            mContext,
                            PermissionsManager.getInstance().getManifestPermissions(ForgetPasswordActivity.this))) {
                        // In this branch callRetrofit runs only from onGranted in
                        // requestForPermissions.
                        requestForPermissions();
                    } else {
                       callRetrofit();
                    }
                } else {
                    callRetrofit();
                }
                break;

        }
    }

    /**<p> Called only on Android Marshmallow and above.</P>*/
    private void requestForPermissions()
    {
        try
        {
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this,
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            callRetrofit();
                        }

                        @Override
                        public void onDenied(String permission) {
                            // A denied permission shows a message whose retry calls callRetrofit
                            // directly, without asking again for permissions.
                            showSnakBar(main_cl, getResources().getString(R.string.permission_request_msg));
                        }
                    });
        }
        catch (Exception e){e.printStackTrace();}
    }

/**<p> Handles the selected menu item.</P>*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

        }

        // The home case still returns the superclass result after finishing.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // The default back handling finishes this activity, and the slide transition is applied
        // afterwards so it replaces the default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Hands the system's grant results to PermissionsManager, the same singleton that was
        // given the PermissionsResultAction in requestForPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * <p>It is used to show snake bar with try again action.
     * @param co coordinator layout is used to show messages at bottom.
     * @param msg message to show.
     */
    private void showSnakBar(final CoordinatorLayout co, final String msg)
    {
        Snackbar snackbar = Snackbar
                .make(co, msg, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every snackbar in this class, including the permission-denied one,
                        // retries by rerunning callRetrofit, which validates the field again
                        // before sending.
                        callRetrofit();
                    }
                });

// Changing action button text color
        snackbar.setActionTextColor(Color.RED);

// Changing message text color
        View sbView = snackbar.getView();
        // snackbar_text is the design library's id for the message TextView inside the snackbar
        // view.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

}
