/*
 * Shows, in a RecyclerView, the notifications passed in the launching intent's "NotificationList"
 * extra. onCreate binds the views, then on API 23 and above checks the manifest permissions
 * through PermissionsManager, asking for them if needed, before calling callMethod. Older versions
 * call it at once. callMethod requires a network connection, reads the list and passes a non-empty
 * one to setData, while a missing or empty list produces a toast. Errors and a lost connection
 * show a snackbar whose retry reruns callMethod.
 */
package com.fenvaro.bueno.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenvaro.bueno.R;
import com.fenvaro.bueno.adapter.BindAdapter_notifications;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.SimpleItemDecoration;
import com.fenvaro.bueno.database.NotificationController;
import com.fenvaro.bueno.model.Notifications;
import com.fenvaro.bueno.utils.Utils;
import com.fenvaro.grantpermissions.PermissionsManager;
import com.fenvaro.grantpermissions.PermissionsResultAction;

import java.util.ArrayList;

public class NotificationsActivity  extends AppCompatActivity {
    //Views
     RecyclerView mRecyclerView;
    View mView;
    //LayoutManagers
    LinearLayoutManager mLayoutManager;
    CoordinatorLayout main_cl;
    //Lists
    ArrayList<Notifications> list;
    private NotificationController mNotificationController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notifications);
        setToolBar();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_notifications);
        // Both views must be found before the permission check, since callMethod and the denial
        // snackbar use them.
        main_cl=(CoordinatorLayout) findViewById(R.id.main_cl);

        // Runtime permissions exist only from API 23, and a later grant continues through
        // onGranted to callMethod.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!PermissionsManager.getInstance().hasAllPermissions(
                    getApplicationContext(),
                    PermissionsManager.getInstance().getManifestPermissions(NotificationsActivity.this))) {
                requestForPermissions();
            } else {
                callMethod();
            }
        } else {
            callMethod();
        }
    }

    private void setToolBar()
    {
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item finishes with a slide transition and still returns the superclass result.
        if(item.getItemId()==android.R.id.home)
        {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        return super.onOptionsItemSelected(item);
    }

    /**<p> Called only on Android Marshmallow and above.</p>*/
    private void requestForPermissions()
    {
        try
        {
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this,
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            callMethod();
                        }

                        @Override
                        public void onDenied(String permission) {
                            // A denial offers a retry that calls callMethod directly, without
                            // asking again for permissions.
                            showSnakBar(main_cl, getResources().getString(R.string.permission_request_msg));
                            }
                    });
        }
        catch (Exception e){e.printStackTrace();}
    }


    /**<p> First check if is having internet.
     * If yes then call functions</p>*/
    private void callMethod() {
        // Although the data comes from the intent, not the network, a missing connection still
        // shows nothing but a retry snackbar.
        if (CommonMethods.isOnline(getApplicationContext())) {
            try {
                //Get notification records
                list = new ArrayList<>();
                // A missing extra gives null, and an extra of another type throws
                // ClassCastException, which is caught below and shown as the timeout message.
                list = (ArrayList<Notifications>)getIntent().getSerializableExtra("NotificationList");
                // A null or empty list never reaches setData, e.g. size 0 goes to the toast.
                if (list!=null && list.size() > 0){
                    setData(list);
                }
                else
                    Utils.showToast(getApplicationContext(),"Notifications are not available.");


            } catch (Exception e) {
                showSnakBar(main_cl, getResources().getString(R.string.timeout_msg));
                e.printStackTrace();
            }
        } else {
            showSnakBar(main_cl, getResources().getString(R.string.no_network));
        }
    }

    /**<p> It is used to sets data to recycler view.
     *
     * @param list is notifications that is passed in the intent.</p>*/
    private void setData(ArrayList<Notifications> list) {
        try {

            // A fixed size lets the RecyclerView skip resizing itself when the adapter contents
            // change.
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            //Set adapter on recyclerview
            BindAdapter_notifications mAdapter=new BindAdapter_notifications(getApplicationContext(),list);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // One SimpleItemDecoration is added per call to setData.
            mRecyclerView.addItemDecoration(new SimpleItemDecoration(getApplicationContext()));

        } catch (Exception e) {
            // Errors while binding are only printed, and the screen keeps whatever was set before
            // the exception.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Hands the system's grant results to PermissionsManager, the singleton that was given the
        // PermissionsResultAction in requestForPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * <p>It is used to show snake bar with try again action.
     * @param coordinatorLayout coordinator layout is used to show messages at bottom.
     * @param message message to show.
     */
    private void showSnakBar(final CoordinatorLayout coordinatorLayout, String message)
    {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // The retry reruns callMethod, which checks the network again and rereads
                       // the intent extra.
                       callMethod();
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
