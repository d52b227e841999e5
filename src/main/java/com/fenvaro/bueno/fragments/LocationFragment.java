/*
 * Lets the user pick a location on a map and passes the reverse-geocoded result on to
 * AddAddressActivity. The starting point comes from a stored pincode, the device position, a
 * search suggestion or a tap on the map. onCreateView inflates the layout, findViews binds the
 * widgets, and setPage picks a start path: with a UserDetails extra it forward-geocodes the
 * pincode or falls back to the current position, and without one it sets up the map after a
 * connectivity check. Typing starts a PlacesTask for suggestions, and picking one runs
 * GeocoderTask, whose points go through setMarkerOnLocation. That method moves the camera at once
 * and, after a delay on a shared handler, reverse-geocodes, adds the marker and fills the text
 * field, leaving in foundAddresses what Continue sends.
 */
package com.fenvaro.bueno.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.germanlaundry.progresslayoutlib.ProgressLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.StatedFragment;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.activities.AddAddressActivity;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ParserTask;
import com.fenvaro.bueno.common.PlacesTask;
import com.fenvaro.bueno.maputils.ApplicationEx;
import com.fenvaro.bueno.maputils.LocateMeUtils;
import com.fenvaro.bueno.model.UserDetails;
import com.fenvaro.bueno.utils.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the map, the search field and the last lookup results as fields shared between the setup
 * code, the listeners and the delayed handler runnables.
 */
public class LocationFragment extends StatedFragment {

    ProgressLayout progressLayout;
    LinearLayout main_ll;
    /**
     * Set from getActivity() in onCreateView before setPage runs, because the online check, the
     * tasks and the location helpers all take it.
     */
    private Context mContext;
    /**
     * The launching activity's intent, from which setPage reads the "PickUp" and "UserDetails"
     * extras.
     */
    private Intent mIntent;
    View rootView;
    private ProgressDialog mDialog;
    ProgressDialog mProgressDialog;

    String[] hotel_list;
    /**
     * Null when the intent has no "UserDetails" extra, which sends setPage down its map-setup
     * branch; otherwise it is forwarded unchanged by Continue.
     */
    UserDetails mUserDetails;

    private Button btnUpdate;
    private String selected_hotel_name = null;
    private String selected_hotel_id = null;
    private int selected_spinner_position = 0;
    AutoCompleteTextView autoCompleteTextView;
    TextView txt_clear;
    /**
     * Assigned near the end of setPage; setLocationOnMap uses it to hide the keyboard before
     * changing the map.
     */
    private InputMethodManager imm;
    /**
     * Written by getLocationFromAddress and by GeocoderTask; setLocationOnMap reads it right after
     * the lookup, so when no match is found it keeps its earlier value.
     */
    private LatLng latLng;
    private MarkerOptions markerOptions;
    private Button btn_Continue;
    private ArrayList<String> placeSuggestionList;
    private GoogleMap mMap;
    /**
     * The marker most recently added by setLocationOnMap or the delayed runnable in
     * setMarkerOnLocation.
     */
    private Marker locationMarker;
    private boolean pickupflag;
    /**
     * Null until the first delayed reverse lookup finishes; then it holds that lookup's list,
     * which may be empty, and Continue sends it under the "key" extra.
     */
    private List<Address> foundAddresses;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An exception from inflation or setup is only printed, and whatever rootView holds is
        // still returned.
        try {
            rootView = inflater.inflate(R.layout.layout_get_location, container, false);
            mContext = getActivity();

            // findViews must run before setPage, which dereferences every bound widget.
            findViews();
            setPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void findViews() {
        try {
            progressLayout = (ProgressLayout) rootView.findViewById(R.id.progressLayout);
            autoCompleteTextView = (AutoCompleteTextView) rootView.findViewById(R.id.autocomplete_places);
            txt_clear = (TextView) rootView.findViewById(R.id.txt_clear);
            btn_Continue = (Button) rootView.findViewById(R.id.btn_continue);
            main_ll = (LinearLayout) rootView.findViewById(R.id.main_ll);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPage() {
        try {
            // The loading state stays up until a branch below calls showContent or showError.
            progressLayout.showLoading();
            mIntent=getActivity().getIntent();
            pickupflag=mIntent.getBooleanExtra("PickUp", false);
            mUserDetails=(UserDetails)mIntent.getSerializableExtra("UserDetails");
            if(mUserDetails!=null){
            try{
                // The map is fetched once and reused, because retry buttons call setPage again.
                if (mMap == null) {
                    mMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map))
                            .getMap();
                    // Changing map type
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                }

                Geocoder coder = new Geocoder(getActivity());
                List<Address> address=null;
                // The pincode is skipped when it is null or holds the text "null"; up to 5 matches
                // are asked for and only the first is used.
                if(mUserDetails.getPincode()!=null && !mUserDetails.getPincode().equals("null")){
                    address = coder.getFromLocationName( mUserDetails.getPincode(), 5);
                }
                // An empty or null result, for example a pincode the geocoder cannot match, falls
                // back to the device position below.
                if(address!=null && address.size()>0) {
                    Address location = address.get(0);
                    if (location != null && location.hasLatitude() && location.hasLongitude()) {
                        LatLng oldLocation = new LatLng(location.getLatitude(), location.getLongitude());
                        setMarkerOnLocation(oldLocation);
                    }
                }else{
                    // The coordinates are read from ApplicationEx's static latitude and longitude
                    // right after this call.
                    LocateMeUtils.getCurrentLocation(mContext);
                    LatLng currentLocation = new LatLng(ApplicationEx.latitude, ApplicationEx.longitude);
                    setMarkerOnLocation(currentLocation);
                }
                // Content is shown now, although the marker and address text only appear after
                // setMarkerOnLocation's delay.
                progressLayout.showContent();
            }catch (Exception e){
                e.printStackTrace();
                CommonMethods.dismissProgress();
                progressLayout.showContent();
            }
            } else {
                // Without user details the map is set up only when online; offline shows the retry
                // screen instead.
                CommonMethods.setAutoCompleteTextViewFont(autoCompleteTextView, mContext);
                if (CommonMethods.isOnline(mContext)) {
                    setUpMapIfNeeded();
                } else {
                    noNetwork(getResources().getString(R.string.no_network));
                }
            }
            // The keyboard service and the listeners below are set up on both branches.
            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            autoCompleteTextView.setThreshold(0);
            // Every text change, including setText calls made by this class, starts a suggestion
            // search through this watcher.
            autoCompleteTextView.addTextChangedListener(placeSearchWatcher);
            autoCompleteTextView.setOnItemClickListener(onItemClickListener);

            btn_Continue.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try{
                        CommonMethods.setButtonFocus(btn_Continue);

                        // Continue sends foundAddresses and the user details; it is null here if
                        // no delayed lookup has completed yet.
                        String locationAddress = autoCompleteTextView.getText().toString();
                        Intent i = new Intent(mContext,AddAddressActivity.class);
                        Bundle bundleObject = new Bundle();
                        bundleObject.putSerializable("key", (Serializable) foundAddresses);
                        i.putExtras(bundleObject);
                        i.putExtra("UserDetails", mUserDetails);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            txt_clear.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 try {
                                                     // When the field is cleared it returns to the search
                                                     // icon; typing switches it back to the clear icon in
                                                     // the watcher.
                                                     if (txt_clear.getBackground() != getResources().getDrawable(R.drawable.search)) {
                                                         autoCompleteTextView.setText("");
                                                         txt_clear.setBackground(getResources().getDrawable(R.drawable.search));
                                                     }
                                                 } catch (Exception e) {
                                                     e.printStackTrace();
                                                 }
                                             }
                                         }
            );
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the error state with a retry action that re-runs setPage when a connection exists, and
     * otherwise shows this screen again.
     */
    private void noNetwork(String msg) {
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_no_connection), msg,
                getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkConnected(mContext)) {
                            setPage();
                        } else {
                            noNetwork(getResources().getString(R.string.no_network));
                        }
                    }
                });
    }

    /**
     * The same retry flow as noNetwork, but with the empty-state icon and the given message.
     */
    private void noData(String string) {
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_empty), string,
                getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkConnected(mContext)) {
                            setPage();
                        } else {
                            noNetwork(getResources().getString(R.string.no_network));
                        }
                    }
                });
    }

    private final TextWatcher placeSearchWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // The progress indicator is dismissed in this same call, as execute returns right
                // away, so it does not wait for the suggestions.
                CommonMethods.showProgress(getActivity());
                // A new task is started for each change with the full current text, so several
                // searches can be running while the user types.
                PlacesTask placesTask = new PlacesTask(mContext, autoCompleteTextView);
                placesTask.execute(s.toString());
                // Keeps the caret at the end of the text after each change.
                autoCompleteTextView.setSelection(autoCompleteTextView.length());
                txt_clear.setBackground(getResources().getDrawable(R.drawable.ic_clear_button));
                CommonMethods.dismissProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Maps a chosen suggestion to its place description and forward-geocodes it to move the map.
     */
    final AdapterView.OnItemClickListener onItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The row index is looked up in ParserTask's static result_show list,
                        // which must hold the same rows as the adapter for the description to
                        // match.
                        String location = ParserTask.result_show.get(position).get("description");
                        // Setting the text also fires the watcher, which starts another suggestion
                        // search for the chosen description.
                        autoCompleteTextView.setText(location);
                        if (location != null && !location.equals("")) {
                            new GeocoderTask().execute(location);
                        }
                        txt_clear.setBackground(getResources().getDrawable(R.drawable.ic_clear_button));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

   /* Custom Info Window Start */
    private void customInfoWindow(){
        // Installs an info window adapter. Because getInfoWindow returns null, the map keeps its
        // default frame and fills it with the custom_info layout, which shows the marker title at
        // 12 sp and hides the snippet view.
        try {
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // The content view is inflated again each time a marker shows its info window.
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.custom_info, null);
                    try {
                        TextView tvTitle = (TextView) v.findViewById(R.id.textView1);
                        tvTitle.setText(marker.getTitle());
                        tvTitle.setTextSize(12);

                        TextView snippet = (TextView) v.findViewById(R.id.txtAddress);
                        snippet.setText(marker.getSnippet());
                        snippet.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return v;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard, clears every marker, forward-geocodes the text into latLng, then adds a
     * marker titled with that text and moves the camera there.
     */
    public void setLocationOnMap(String selectedItem) {
        try {
            imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
            mMap.clear();
           getLocationFromAddress(selectedItem);
            locationMarker = mMap.addMarker(new MarkerOptions().position(latLng).title(selectedItem));
            moveToCurrentLocation(latLng);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void moveToCurrentLocation(LatLng currentLocation) {
        try{
            // The camera jumps to zoom 15, then a zoom-in animation starts; the later 3000 ms
            // animateCamera call replaces it, so the camera settles at zoom 15.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation,15));
            // Zoom in, animating the camera.
            mMap.animateCamera(CameraUpdateFactory.zoomIn());

            // Zoom to level 15, animating with a duration of 3 seconds.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(15), 3000, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forward-geocodes the text with up to 5 matches and stores the first in latLng. With no match
     * it shows a snackbar, empties the field and dismisses progress, and latLng stays as it was;
     * exceptions are only printed.
     */
    public void getLocationFromAddress(String strAddress) {

        Geocoder geocoder = new Geocoder(getActivity());
        try {
            List<Address> address= geocoder.getFromLocationName(strAddress, 5);
            if(address!=null && address.size()>0) {
            Address location = address.get(0);
                latLng=new LatLng(location.getLatitude(), location.getLongitude());
            }else{
                CommonMethods.showSnackBar(main_ll, "Enter valid location address");
                autoCompleteTextView.setText("");
                CommonMethods.dismissProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setUpMapIfNeeded() {
        // The click listener and the first marker are added only when this call is the one that
        // fetches the map.
        try {
            progressLayout.showContent();
            if (mMap == null) {
                mMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map))
                        .getMap();
                // Changing map type
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                if (mMap != null) {
                    // Places the initial marker from the device position or, when that is unknown
                    // and GPS is off, asks the user to turn GPS on.
                    setCurrentLocationOnMap();
                    mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng newLocation) {
                            try {
                                if (mMap != null){
                                    mMap.clear();
                                // The progress shown here is dismissed by setMarkerOnLocation's
                                // delayed runnable once the lookup ends.
                                CommonMethods.showProgress(getActivity());
                                // A tap places a new marker, also when no marker exists yet.
                                // clear() has already removed the old marker from the map by this
                                // point.
                                if (locationMarker != null) {
                                    locationMarker.remove();
                                }
                                setMarkerOnLocation(newLocation);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


       /* For Getting Current Location for first Time Start*/

    public void setCurrentLocationOnMap() {
        // A stored position of exactly 0.0, 0.0 is taken to mean no fix yet. Then, with GPS on, it
        // asks LocateMeUtils for a position and reads the statics at once; with GPS off it shows
        // the GPS dialog instead. Any other stored pair is used directly.
        try {
            if (ApplicationEx.latitude == 0.0 && ApplicationEx.longitude == 0.0) {
                LocationManager mgr = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (!mgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    displayGPSMessage();
                } else {
                    try {
                        LocateMeUtils.getCurrentLocation(mContext);
                        final LatLng currentLocation = new LatLng(ApplicationEx.latitude, ApplicationEx.longitude);
                        setMarkerOnLocation(currentLocation);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonMethods.dismissProgress();
                    }
                }
            } else {
                try {
                    final LatLng currentLocation = new LatLng(ApplicationEx.latitude, ApplicationEx.longitude);
                    setMarkerOnLocation(currentLocation);
                    CommonMethods.dismissProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonMethods.dismissProgress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The positive button opens the location settings with request code 100, which
     * onActivityResult handles. The negative button asks for a position and re-enters
     * setCurrentLocationOnMap, which can show this dialog again while GPS stays off.
     */
    public void displayGPSMessage() {
        try {
            CommonMethods.dismissProgress();
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle("Turn On GPS");
            dialog.setIcon(R.drawable.location);
            dialog.setMessage("Please turn on the GPS to get current location");
            dialog.setCancelable(true);
            dialog.setPositiveButton("Turn ON", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent gpsSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(gpsSettings, 100);
                }
            });
            dialog.setNegativeButton("Try Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    LocateMeUtils.getCurrentLocation(getActivity());
                    setCurrentLocationOnMap();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Code 100 pairs with displayGPSMessage, and the result code is not checked, so any
            // return from the settings screen retries the lookup.
            if (requestCode == 100) {
                LocateMeUtils.getCurrentLocation(getActivity());
                setCurrentLocationOnMap();
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* For Getting Address From The Location*/

    List<Address>  addresses;
    /**
     * Shared by every pending runnable, which reads this field when it runs, so a later
     * setMarkerOnLocation call replaces the geocoder an earlier one will use.
     */
    Geocoder geocoder;
    /**
     * Bound to the looper of the thread that creates the fragment; onDestroyView drops all pending
     * lookups through it.
     */
    private final Handler handler = new Handler();

    /**
     * Each call posts its own runnable, so GeocoderTask with three matches yields three lookups
     * and three markers. The field ends with the title from whichever lookup runs last.
     */
    private void setMarkerOnLocation(final LatLng currentLocation) {
        try {
            // The camera moves at once, but the address lookup and marker wait 5000 ms on the
            // handler. The address field and the foundAddresses list lag behind the camera by that
            // delay.
            moveToCurrentLocation(currentLocation);
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A single reverse-geocode result is requested. Its list also becomes the
                        // foundAddresses field that Continue forwards.
                        addresses = geocoder.getFromLocation(currentLocation.latitude, currentLocation.longitude, 1);
                        foundAddresses=addresses;
                        // With no result no marker is added and the field keeps its text, while
                        // foundAddresses becomes the empty list.
                        if (addresses.size() > 0) {
                            String title = getAddress(foundAddresses,0);
                            if(mMap!=null && foundAddresses.size()>0){
                                // The adapter is installed before the marker is added, so its info
                                // window uses the custom layout.
                                customInfoWindow();
                            }
                            locationMarker = mMap.addMarker(new MarkerOptions().position(currentLocation).title(title));
                            locationMarker.showInfoWindow();
                            // This setText also fires the watcher, starting a suggestion search
                            // for the reverse-geocoded title.
                            autoCompleteTextView.setText(title);
                        }
                        CommonMethods.dismissProgress();
                    } catch (IOException io) {
                        CommonMethods.showSnackBar(main_ll, getResources().getString(R.string.playserviceserror));
                        Intent intent = new Intent(getActivity(), AddAddressActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        CommonMethods.dismissProgress();
                    } catch (IllegalArgumentException iae) {
                        CommonMethods.showSnackBar(main_ll, "Network Problem...You Can Continue..");
                        CommonMethods.dismissProgress();
                    }catch (Exception e) {
                        CommonMethods.dismissProgress();
                    }
                }
            }, 5000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A lookup still waiting on the handler would run on the detached fragment.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Joins fields of the address at position, in order line, sub-locality, sub-admin area, admin
     * area, country and postal code, with commas and skipping nulls. Example at position 0: line
     * "12 Main St", sub-locality null, sub-admin "North", admin "State", country "Land", postal
     * "12345" gives "12 Main St,North,State,Land,12345". An empty list throws inside the try, so
     * "" is returned.
     */
    public static String getAddress(List<Address> addresses,int position) {
        String fullAddress="";
        try {
            if (addresses.get(position).getAddressLine(position) != null && addresses.get(position).getAddressLine(position) != "") {
                fullAddress += addresses.get(position).getAddressLine(position);

            }
            if (addresses.get(position).getSubLocality() != null && addresses.get(position).getSubLocality() != "") {
                if (fullAddress != "") {
                    fullAddress += "," + addresses.get(position).getSubLocality();
                } else {
                    fullAddress += addresses.get(position).getSubLocality();
                }
            }
            if (addresses.get(position).getSubAdminArea() != null && addresses.get(position).getSubAdminArea() != "") {
                if (fullAddress != "") {
                    fullAddress += "," + addresses.get(position).getSubAdminArea();
                } else {
                    fullAddress += addresses.get(position).getSubAdminArea();
                }
            }
            if (addresses.get(position).getAdminArea() != null && addresses.get(position).getAdminArea() != "") {
                if (fullAddress != "") {
                    fullAddress += "," + addresses.get(position).getAdminArea();
                } else {
                    fullAddress += addresses.get(position).getAdminArea();
                }
            }
            if (addresses.get(position).getCountryName() != null && addresses.get(position).getCountryName() != "") {
                if (fullAddress != "") {
                    fullAddress += "," + addresses.get(position).getCountryName();
                } else {
                    fullAddress += addresses.get(position).getCountryName();
                }
            }
            if (addresses.get(position).getPostalCode() != null && addresses.get(position).getPostalCode() != "") {
                if (fullAddress != "") {
                    fullAddress += "," + addresses.get(position).getPostalCode();
                } else {
                    fullAddress += addresses.get(position).getPostalCode();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
      return fullAddress;
    }

  /* Geo Coder Task for AutoComplete Start */

    private class GeocoderTask extends AsyncTask<String, Void, List<Address>> {

        /**
         * Forward-geocodes the first argument off the main thread with up to 3 matches; an
         * IOException leaves the result null.
         */
        @Override
        protected List<Address> doInBackground(String... locationName) {
            Geocoder geocoder = new Geocoder(getActivity());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocationName(locationName[0], 3);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return addresses;
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {
            // After the "No Location found" snackbar, the map is cleared and each match becomes a
            // new latLng passed to setMarkerOnLocation. The camera ends on the last match, and the
            // markers appear after the delay.
            try {
                if (addresses == null || addresses.size() == 0) {
                    CommonMethods.showSnackBar(main_ll, "No Location found");
                }
                // Clears all the existing markers on the map
                mMap.clear();
                // Adding Markers on Google Map for each matching address
                for (int i = 0; i < addresses.size(); i++) {
                    Address address = addresses.get(i);
                    // Creating a LatLng, to display in Google Map
                    latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    setMarkerOnLocation(latLng);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
