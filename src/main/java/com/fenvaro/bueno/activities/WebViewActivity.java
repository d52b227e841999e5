/*
 * Opens the URL passed in the WEBURL_INTENT extra in an in-app WebView with JavaScript enabled,
 * once the manifest permissions are granted on Android 6.0 and later. onCreate calls setView
 * directly or through the onGranted callback of requestForPermissions. setView sets up the action
 * bar, loads the page and records whether a process with a fixed name is running. A progress
 * dialog covers loading from loadWebView until onPageFinished, and Back uses the process record to
 * choose DrawerActivity or SplashScreenActivity.
 */
package com.fenvaro.bueno.activities;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaro.bueno.R;
import com.fenvaro.grantpermissions.PermissionsManager;
import com.fenvaro.grantpermissions.PermissionsResultAction;

import java.util.List;

public class WebViewActivity extends AppCompatActivity {
    WebView webview;
    private Context mContext;
    private ProgressDialog mDialog;
    /**
     * Stays false until setView finds a matching process. If setView never runs, for example after
     * a permission denial, Back goes to the splash screen.
     */
    boolean processStarted = false;
    CoordinatorLayout main_cl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.webview_activity);
            // Bound here, not in setView, so a permission denial before setView can show its
            // message and Back can start the next screen.
            mContext = this;
            main_cl = (CoordinatorLayout) findViewById(R.id.main_cl);
            // Runtime permissions exist only from API 23; below that, setView runs immediately.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionsManager.getInstance().hasAllPermissions(this, PermissionsManager.getInstance().getManifestPermissions(this))) {
                    requestForPermissions();
                } else {
                    setView();
                }
            } else {
                setView();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void requestForPermissions() {
        try {
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {

                @Override
                public void onGranted() {
                    setView();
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
     * Can run more than once, from onGranted and from the snackbar's Retry, and each run reloads
     * the page and rescans the running processes.
     */
    private void setView() {
        SpannableStringBuilder SS = new SpannableStringBuilder("Sparkle Wash");
        getSupportActionBar().setTitle(SS);
        // A transparent drawable as the icon leaves the action bar without a visible logo while
        // keeping the title and Up arrow.
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        String url = getIntent().getExtras().getString("WEBURL_INTENT");

        loadWebView(url);

        //Check the process for Activity started
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The flag is only ever set to true here, so a match found on any call remains for the
        // life of the activity.
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals("com.fenvaro.bueno")) {
                processStarted = true;
            }
        }
    }

    private void loadWebView(String URL) {
        webview = (WebView) findViewById(R.id.webkit);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        showDialog();

        // Returning true after loading the URL into the same view keeps link clicks inside this
        // WebView instead of handing them to another app.
        webview.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         view.loadUrl(url);
                                         return true;
                                     }

                                     @Override
                                     public void onPageFinished(WebView view, String url) {
                                         // This may fire once per page load. dismissDialog does
                                         // nothing on repeat calls once mDialog is null.
                                         dismissDialog();
                                     }

                                     @Override
                                     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                         Toast.makeText(getApplicationContext(), "Oops! " + description, Toast.LENGTH_SHORT).show();
                                     }
                                 }
        );


        webview.loadUrl(URL);
    }

    /**
     * Creates a dialog only when none exists, so at most one is shown. show() comes before
     * setContentView because ProgressDialog builds its own views when first shown, which would
     * replace a layout set earlier.
     */
    private void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
            mDialog.show();
            mDialog.setCancelable(false);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setContentView(R.layout.loading_progress_dialog);
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Clearing the reference lets the next showDialog create a fresh dialog.
        mDialog = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When the process was found, Back opens DrawerActivity with START_INTENT 0; otherwise it
        // restarts from SplashScreenActivity. Both branches finish this activity.
        if (processStarted) {
            Intent mainIntent = new Intent(mContext, DrawerActivity.class);
            mainIntent.putExtra("START_INTENT", 0);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            Intent mainIntent = new Intent(mContext, SplashScreenActivity.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to PermissionsManager so the onGranted or onDenied callback from
        // requestForPermissions can run.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Retry calls setView directly without asking for permissions again. LENGTH_LONG means the bar
     * disappears by itself if the user does nothing.
     */
    private void showSnakBar(CoordinatorLayout mcoordinatelayout, String msg) {
        Snackbar snackbar = Snackbar.make(mcoordinatelayout, msg, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setView();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();

    }
}
