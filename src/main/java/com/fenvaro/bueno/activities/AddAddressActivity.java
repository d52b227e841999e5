/*
 * Lets the user enter or confirm a street address, city and pincode, then either registers the
 * user with the server or hands the address to the pickup screen. onCreate binds the views and
 * runs callOnCreateProcess at once or after runtime permissions are granted; that step loads the
 * server's city list, prefills fields from a geocoded Address list or a UserDetails extra, and
 * resolves the GCM registration id. The Done button runs submitAddress, which validates the
 * fields, checks the city against the loaded list and, depending on Utils.pickupflag, calls
 * callRetrofitForRegisterUser or stores the address in Utils and opens DrawerActivity. Results
 * pass through static Utils fields, not return values.
 */
package com.fenvaro.bueno.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.RegisterInterface;
import com.fenvaro.bueno.model.ClsCityObj;
import com.fenvaro.bueno.model.CollectCities;
import com.fenvaro.bueno.model.RegisterIdReturn;
import com.fenvaro.bueno.model.UserDetails;
import com.fenvaro.bueno.utils.Utils;
import com.fenvaro.grantpermissions.PermissionsManager;
import com.fenvaro.grantpermissions.PermissionsResultAction;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Also acts as the click listener for the Done, Cancel and city views, and onClick dispatches on
 * the view id.
 */
public class AddAddressActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView btn_done;
    private TextView btn_Cancel;

    private EditText edt_address, edt_pincode;
    /**
     * spin_cities is a TextView used as a city picker: tapping it opens callCityDialog, and its
     * text is the city that submitAddress validates and sends.
     */
    private TextView spin_cities, txt_citytitle;
    private Context mContext;
    private Activity mActivity;
    /**
     * Built in callCityDialog only when list_cities has entries, so it stays null until cities
     * have loaded and the dialog has been opened once.
     */
    private ArrayAdapter<String> adp_city;
    private Dialog mDialog;

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private List<CollectCities> Cities;
    /**
     * Cities from the server, filled asynchronously by collectCities; read by the city dialog, by
     * getCityName when prefilling from geocoding, and by submitAddress to accept or reject the
     * chosen city.
     */
    ArrayList<ClsCityObj> list_cities;

    CoordinatorLayout main_cl;

    private String address = "", city = "", pincode = "";
    /**
     * Recomputed on every submit; true only when the entered city exactly matches a loaded city
     * name.
     */
    private boolean selectCityFlag = false;

    private UserDetails mUserDetails;
    private Intent mIntent;
    /**
     * Stay 0 unless getAddress copies coordinates from a geocoded address; submitAddress treats 0
     * as not set, while the registration call sends them as "0.0".
     */
    private double Latitude = 0, Longitude = 0;

    /**
     * Read from the "key" extra; only its first entry is used.
     */
    ArrayList<Address> geocodedAddresses;
    private boolean pickupflag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_address);
            setToolBar();
            // findViews assigns mContext and mActivity, so it must run before the keyboard call
            // and the permission check below, which both use them.
            findViews();
            CommonMethods.hideSoftKeyboard(mActivity);

            // Getting instance of SharedPreference
            mPreferences = this.getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
            // The editor is created here, but no value is written through it in this class.
            mEditor = mPreferences.edit();
            /* Checking versions for runtime permissions */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                /* Checking if all permissions are granted */
                if (PermissionsManager.getInstance().hasAllPermissions(mContext, PermissionsManager.getInstance().getManifestPermissions(mActivity))) {
                    // On API 23 and above the process starts at once only if every permission
                    // listed in the manifest is already granted; otherwise it waits for the
                    // onGranted callback from requestForPermissions.
                    callOnCreateProcess();
                } else {
                    requestForPermissions();
                }
            } else {
                // Below API 23 manifest permissions are granted at install time, so the process
                // can start right away.
                callOnCreateProcess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setToolBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Asks for any manifest permissions not yet held. onGranted resumes the normal startup;
     * onDenied shows a snackbar whose Retry action calls this method again, so the user can be
     * asked repeatedly.
     */
    private void requestForPermissions() {
        try {
            /* Request for all the Manifest permissions, if necessary */
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {

                @Override
                public void onGranted() {
                    callOnCreateProcess();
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
     * Every step here needs a connection. When offline, only a retry snackbar appears, and its
     * action goes back through requestForPermissions rather than straight to this method.
     */
    private void callOnCreateProcess() {
        try {
            if (CommonMethods.isOnline(mContext)) {
                // The city request is asynchronous, and list_cities is reset to an empty list
                // before it is sent. getAddress below therefore usually runs before the cities
                // arrive, and getCityName then finds no match and leaves the city field empty.
                collectCities();

                Bundle bundleObject = getIntent().getExtras();
                if (bundleObject != null) {
                    geocodedAddresses = (ArrayList<Address>) bundleObject.getSerializable("key");

                }
                // When a geocoded list was passed in, its first entry prefills the address, city,
                // pincode and coordinates.
                if (geocodedAddresses != null) {
                    if (CommonMethods.isOnline(mContext)) {
                        // we are obtaining address and map co-ordinates simultaneously here,
                        getAddress(geocodedAddresses, 0);
                    } else {
                        showSnakBarCreateProcess(main_cl, getResources().getString(R.string.no_network));
                    }
                }

                mIntent = getIntent();
                mUserDetails = new UserDetails();
                mUserDetails = (UserDetails) mIntent.getSerializableExtra("UserDetails");

                // This runs after getAddress, so a UserDetails extra with status id 1 overwrites
                // the geocoded address, pincode and city with the saved customer values; a null
                // city name shows as the text "null".
                if (mUserDetails != null && mUserDetails.getStatusId() == 1) {
                    edt_address.setText(mUserDetails.getCustomerAddress());
                    edt_pincode.setText(mUserDetails.getPincode());
                    spin_cities.setText("" + mUserDetails.getCityName());
                }

                /* Checking weather user is online or not */
                if (CommonMethods.isOnline(mContext)) {
                    // Resolves the GCM id now so it is ready when callRetrofitForRegisterUser
                    // sends it.
                    gcmRegistration();
                } else {
                    showSnakBarCreateProcess(main_cl, getResources().getString(R.string.no_network));
                }
            } else {
                showSnakBarCreateProcess(main_cl, getResources().getString(R.string.no_network));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the device's GCM registration id in Utils.GCM_RegisterID. When none is stored yet it
     * first starts registration; GCMRegistrar.register completes asynchronously, so the id read
     * straight after it may still be empty.
     */
    private void gcmRegistration() {
        try {

            /* If GCM_RegisterId  from shared preference is not already set*/
            if (GCMRegistrar.getRegistrationId(mContext).equals("")) {

                /* Registering device with GCM for push notifications*/
                GCMRegistrar.register(mContext, "YOUR_GCM_SENDER_ID");

                Utils.GCM_RegisterID = GCMRegistrar.getRegistrationId(mContext);

                if (GCMRegistrar.isRegisteredOnServer(mContext)) {

                }
            } else {
                Utils.GCM_RegisterID = GCMRegistrar.getRegistrationId(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void collectCities() {
        CommonMethods.showProgress(mContext);
        // Replaced before the request is sent, so list_cities is empty, not null, while the
        // response is pending, and a failed call leaves it empty.
        list_cities = new ArrayList<>();

        RegisterInterface mInterface = ServiceGenerator.createService(RegisterInterface.class);
        mInterface.collectCities(String.valueOf(Utils.User_Id), new Callback<CollectCities>() {

            @Override
            public void success(final CollectCities collectCities, Response response) {
                // Only an HTTP 200 with a non-empty city list adds entries; each ClsCityObj is
                // appended in server order. The progress dialog is dismissed in every case,
                // including failure.
                if (response.getStatus() == 200) {

                    List<CollectCities> collectCities1 = new ArrayList<>();

                    if (collectCities.getClsCityObj() != null && collectCities.getClsCityObj().size() > 0) {
                        for (int j = 0; j < collectCities.getClsCityObj().size(); j++) {
                            list_cities.add(collectCities.getClsCityObj().get(j));
                        }

                        ArrayList<String> list = new ArrayList<>();
                        for (int j = 0; j < list_cities.size(); j++) {
                            list.add(list_cities.get(j).getCityName());
                        }
                    }
                }
                CommonMethods.dismissProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                CommonMethods.dismissProgress();
            }
        });
    }

    /**
     * Returns cityName only when some loaded city has exactly that name (the match is
     * case-sensitive), otherwise an empty string. For example, with cities "Pune" and "Mumbai",
     * "Pune" returns "Pune" and "pune" returns "". If list_cities is null the exception is caught
     * and "" is returned.
     */
    private String getCityName(String cityName) {
        String city = "";
        try {
            for (int i = 0; i < list_cities.size(); i++) {
                if (list_cities.get(i).getCityName().equals(cityName))
                    city = list_cities.get(i).getCityName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return city;
    }

    /**
     * Joins the address line, sub-locality and sub-admin area of addresses.get(i) with commas,
     * skipping null or empty parts. For example "12 Main St", "Kothrud" and "Pune" give "12 Main
     * St,Kothrud,Pune"; with no address line the result is "Kothrud,Pune".
     */
    private void getAddress(List<Address> addresses, int i) {
        try {
            String fullAddress = "";
            if (addresses.get(i).getAddressLine(i) != null && !addresses.get(i).getAddressLine(i).equals("")) {
                fullAddress = addresses.get(i).getAddressLine(i).toString();
            }
            if (addresses.get(i).getSubLocality() != null && !addresses.get(i).getSubLocality().equals("")) {
                if (!fullAddress.equals(""))
                    fullAddress = fullAddress + "," + addresses.get(i).getSubLocality();
                else
                    fullAddress = addresses.get(i).getSubLocality().toString();
            }

            if (addresses.get(i).getSubAdminArea() != null && !addresses.get(i).getSubAdminArea().equals("")) {
                if (!fullAddress.equals(""))
                    fullAddress = fullAddress + "," + addresses.get(i).getSubAdminArea();
                else
                    fullAddress = addresses.get(i).getSubAdminArea().toString();
            }

            // Set even when every part was empty, which leaves the address field blank.
            edt_address.setText(fullAddress);

            // The admin area is accepted only if it is a loaded city name, so an unknown area
            // writes an empty string into the city field.
            if (addresses.get(i).getAdminArea() != null && !addresses.get(i).getAdminArea().equals(""))
                spin_cities.setText(getCityName(addresses.get(i).getAdminArea().toString()));

            if (addresses.get(i).getPostalCode() != null && !addresses.get(i).getPostalCode().equals(""))
                edt_pincode.setText(addresses.get(i).getPostalCode());

            // Kept for submitAddress, which sends them to the server or copies them into Utils for
            // the pickup flow.
            Latitude = addresses.get(i).getLatitude();
            Longitude = addresses.get(i).getLongitude();
        } catch (Exception e) {
            // Any exception stops the remaining steps, and fields set before it keep their new
            // values.
            e.printStackTrace();
        }
    }

    /**
     * Assigns mContext and mActivity, binds the views, registers this activity as the click
     * listener for Done, Cancel and the city field, and applies the shared font to both edit
     * texts.
     */
    private void findViews() {
        try {
            mContext = this;
            mActivity = this;

            main_cl = (CoordinatorLayout) findViewById(R.id.main_cl);

            edt_address = (EditText) findViewById(R.id.edt_address);

            btn_done = (TextView) findViewById(R.id.btn_done);
            btn_done.setOnClickListener(this);

            btn_Cancel = (TextView) findViewById(R.id.btn_Cancel);
            btn_Cancel.setOnClickListener(this);

            edt_pincode = (EditText) findViewById(R.id.edt_pincode);

            spin_cities = (TextView) findViewById(R.id.spin_city);
            spin_cities.setOnClickListener(this);

            txt_citytitle = (TextView) findViewById(R.id.city_title);

            CommonMethods.setEditTextFontDetails(edt_address, mContext);
            CommonMethods.setEditTextFontDetails(edt_pincode, mContext);

            // The city title is black while it has focus and dark gray otherwise.
            txt_citytitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        txt_citytitle.setTextColor(getResources().getColor(R.color.Black));
                    } else {
                        txt_citytitle.setTextColor(getResources().getColor(R.color.DarkGray));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a searchable dialog that lists the loaded city names. Picking a row writes it into
     * spin_cities and reveals the city title.
     */
    private void callCityDialog() {
        try {
            /* Checking if user focus is on input editText's */
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            mDialog = new Dialog(mContext);
            mDialog.setTitle("Choose City");
            mDialog.setContentView(R.layout.layout_list_dialog);

            Resources res = getResources();
            // The dialog's title divider and title text are platform views found by name in the
            // "android" package. The null checks skip the red tint when a platform build does not
            // provide them.
            int dividerId = res.getIdentifier("titleDivider", "id", "android");
            View divider = mDialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(getResources().getColor(R.color.theme_red));
            }

            int textViewId = res.getIdentifier("title", "id", "android");
            TextView tvTitle = (TextView) mDialog.findViewById(textViewId);
            if (tvTitle != null) {
                tvTitle.setTextColor(getResources().getColor(R.color.theme_red));
            }

            ListView list_c = (ListView) mDialog.findViewById(R.id.list_cAddress);

            final EditText edt_suggest = (EditText) mDialog.findViewById(R.id.edt_suggestAddress);
            edt_suggest.setHint("Search City");
            CommonMethods.setEditTextFontDetails(edt_suggest, mContext);

            ArrayList<String> list = new ArrayList<>();
            if (list_cities != null && list_cities.size() > 0) {
                for (int i = 0; i < list_cities.size(); i++) {
                    // Entries with empty names are skipped, so rows can be fewer than list_cities.
                    if (!list_cities.get(i).getCityName().equals("") && !list_cities.get(i).getCityName().equals(null))
                        list.add(list_cities.get(i).getCityName());
                }

                // Rebuilt only when cities are loaded. Otherwise adp_city keeps the adapter from
                // an earlier opening, or stays null and the list shows nothing.
                adp_city = new ArrayAdapter<String>(getApplicationContext(), R.layout.layout_text_address, list);
            }
            list_c.setAdapter(adp_city);
            list_c.setTextFilterEnabled(true);

            edt_suggest.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The filter runs only when this opening built a non-empty list, which also
                    // means adp_city is the adapter just created; ArrayAdapter's own filter
                    // narrows the rows to names matching the typed text.
                    if (list != null && list.size() > 0) {
                        adp_city.getFilter().filter(s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            list_c.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads from the adapter, not from list, because after filtering the position
                    // refers to the visible rows.
                    spin_cities.setText(adp_city.getItem(position));
                    mDialog.dismiss();
                    txt_citytitle.setVisibility(View.VISIBLE);
                }
            });
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.spin_city:
                    callCityDialog();
                    break;
                case R.id.btn_Cancel:
                    // Cancel closes the screen without saving anything.
                    CommonMethods.setButtonFocus(btn_Cancel);
                    CommonMethods.hideSoftKeyboard(mActivity);
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                case R.id.btn_done:
                    submitAddress();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks address, city and pincode in that order and stops at the first one that is empty
     * after trimming, marking it with an error. When all are filled it copies them into Utils, and
     * proceeds only if the trimmed city equals a loaded city name.
     */
    private void submitAddress() {

        CommonMethods.setButtonFocus(btn_done);
        CommonMethods.hideSoftKeyboard(mActivity);

        if (edt_address.getText().toString().trim().length() <= 0) {
            edt_address.setError("Please enter address");
        } else {
            edt_address.setError(null);

            if (spin_cities.getText().toString().trim().length() <= 0) {
                spin_cities.setError("Please enter City");
            } else {
                spin_cities.setError(null);

                if (edt_pincode.getText().toString().trim().length() <= 0) {
                    edt_pincode.setError("Please enter Pincode.");
                } else {
                    edt_pincode.setError(null);

                    // This holds at this point, because each error was cleared just above.
                    if (edt_address.getError() == null && edt_pincode.getError() == null && spin_cities.getError() == null) {

                        String address = edt_address.getText().toString();

                        Utils.ADDRESS = address;
                        Utils.CITY = spin_cities.getText().toString();
                        Utils.Pincode = edt_pincode.getText().toString();

                        // Reset before matching. For example, "Pune " is trimmed and matches
                        // "Pune", but "pune" does not, so the "City is not Avilable" snackbar is
                        // shown and nothing is sent.
                        selectCityFlag = false;
                        if (list_cities != null && list_cities.size() > 0) {
                            for (int i = 0; i < list_cities.size(); i++) {
                                if (Utils.CITY.trim().equals(list_cities.get(i).getCityName())) {
                                    selectCityFlag = true;
                                }
                            }
                        }

                        if (CommonMethods.isOnline(mContext)) {
                            if (!selectCityFlag) {
                                Snackbar snackbar = Snackbar.make(main_cl, "City is not Avilable", Snackbar.LENGTH_LONG);
                                snackbar.show();
                            } else {

                                // Utils.pickupflag chooses the path: false registers the user with
                                // the server, true saves the address as a new pickup address.
                                if (!Utils.pickupflag) {

                                    callRetrofitForRegisterUser();
                                } else {

                                    Utils.address_new = address;
                                    Utils.city_new = spin_cities.getText().toString();
                                    Utils.pincode_new = edt_pincode.getText().toString();

                                    // Coordinates are copied only when nonzero, so a typed address
                                    // without geocoding leaves the previous Utils values as they
                                    // were.
                                    if (Latitude != 0) {
                                        Utils.Latitude_newaddress = Latitude;
                                    }
                                    if (Longitude != 0) {
                                        Utils.Longitude_newaddress = Longitude;
                                    }

                                    Utils.FlagNewAddress = true;

                                    Intent intent = new Intent(mContext, DrawerActivity.class);
                                    intent.putExtra("PickUpFragment", true);
                                    // This activity is not finished here, so it stays on the back
                                    // stack under DrawerActivity.
                                    startActivity(intent);
                                }
                            }
                        } else {
                            // When offline, the snackbar's Retry action runs submitAddress again.
                            showSnakBar(main_cl, getResources().getString(R.string.no_network));
                        }
                    }
                    // Runs whenever the pincode is filled, including the city-mismatch and offline
                    // paths.
                    CommonMethods.setButtonFocusDisabled(btn_done);
                }
            }
        }
    }

    /**
     * Sends registration data taken from Utils static fields plus this screen's coordinates, and
     * the first element of the response picks the next step. Status 1 or 0 opens OtpcodeActivity
     * with the returned registration id; 2 shows the message and opens SetPasswordActivity; 3
     * shows the server message in a snackbar. Any other status, an empty result, a non-200
     * response or a failed call shows the timeout snackbar, and every branch dismisses the
     * progress dialog.
     */
    private void callRetrofitForRegisterUser() {
        try {
            CommonMethods.showProgress(mContext);
            RegisterInterface mInterface = ServiceGenerator.createService(RegisterInterface.class);
            // Latitude and Longitude go out as "0.0" when no geocoded address was given.
            mInterface.registerUser(Utils.USERNAME, Utils.MOBILENO, Utils.EMAIL, Utils.REFERRALCODE,
                    Utils.ADDRESS, Utils.IMEI_CODE, Utils.GCM_RegisterID, Utils.Pincode, String.valueOf(Utils.User_Id), Utils.CITY, String.valueOf(Latitude),
                    String.valueOf(Longitude), new Callback<List<RegisterIdReturn>>() {
                        @Override
                        public void success(List<RegisterIdReturn> result, retrofit.client.Response response) {
                            if (response.getStatus() == 200) {
                                if (result != null && result.size() > 0) {
                                    if (result.get(0).getStatusId() == 1 || result.get(0).getStatusId() == 0) {
                                        Intent i = new Intent(mContext, OtpcodeActivity.class);
                                        i.putExtra("RegId", result.get(0).getRegistrationID());
                                        startActivity(i);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        CommonMethods.dismissProgress();
                                    } else if (result.get(0).getStatusId() == 2) {
                                        Utils.showToast(mContext, result.get(0).getStatusMessage());
                                        Intent i = new Intent(mContext, SetPasswordActivity.class);
                                        startActivity(i);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        CommonMethods.dismissProgress();
                                    } else if (result.get(0).getStatusId() == 3) {
                                        Snackbar snackbar = Snackbar.make(main_cl, result.get(0).getStatusMessage(), Snackbar.LENGTH_LONG);
                                        snackbar.show();
                                        CommonMethods.dismissProgress();
                                    } else {
                                        showSnakBar(main_cl, getResources().getString(R.string.timeout_msg));
                                        CommonMethods.dismissProgress();
                                    }

                                } else {
                                    showSnakBar(main_cl, getResources().getString(R.string.timeout_msg));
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
            // Reached only if building or starting the request throws. The user then gets the
            // timeout snackbar plus the connection-problem notice, and the progress dialog is
            // closed.
            e.printStackTrace();
            showSnakBar(main_cl, getResources().getString(R.string.timeout_msg));
            CommonMethods.Connect_Problem(mContext);
            CommonMethods.dismissProgress();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            // Uses the same slide animation as Cancel and the up button.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            switch (id) {
                // The toolbar's up arrow closes the screen the same way Cancel does.
                case android.R.id.home:
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    /* Callback received when permissions are requested */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system's permission results to PermissionsManager, the same object that made
        // the request in requestForPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


    /**
     * Long snackbar with yellow message text and a red Retry action that runs submitAddress again;
     * used for network and server errors during submission.
     */
    private void showSnakBar(CoordinatorLayout coordinatorLayout, String message) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAddress();
            }
        });
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        // The support design library's snackbar_text id gives access to the message TextView so it
        // can be recolored.
        TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    /**
     * Same styling as showSnakBar, but Retry goes through requestForPermissions, so startup errors
     * restart the permission and loading path instead of resubmitting.
     */
    private void showSnakBarCreateProcess(CoordinatorLayout coordinatorLayout, String message) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestForPermissions();
            }
        });
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

}
