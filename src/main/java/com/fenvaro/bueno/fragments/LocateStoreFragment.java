/*
 * Loads the user's stores from a web service and shows each one as a marker on a Google Map.
 * callMethod checks Google Play services, takes the map from the child map fragment and, when
 * online, calls getLatitudeLongitude, which sends the stored user id and fills four parallel lists
 * inside an asynchronous Retrofit callback. That callback then calls getMap to place markers, and
 * getMap calls customInfoWindow to show title and address in each marker's popup. HTTP errors and
 * network failures replace the content with an error state in progressLayout whose retry button
 * runs callMethod again when a connection exists.
 */
package com.fenvaro.bueno.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.germanlaundry.progresslayoutlib.ProgressLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.StoreInterface;
import com.fenvaro.bueno.model.StoreModel;
import com.fenvaro.bueno.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocateStoreFragment extends Fragment {
    View mView;
    /**
     * Set in callMethod; getMap and customInfoWindow both use it, so they can only run after that
     * assignment.
     */
    GoogleMap googleMap;
    /**
     * Hold the coordinate strings for the current loop index in getMap.
     */
    String lat, lng;
    LinearLayout main_ll;
    Context mContext;
    /**
     * Same-index entries in these lists describe one store; getLatitudeLongitude replaces and
     * fills them, and getMap reads them.
     */
    ArrayList<String> Latitude, Longitude, title, address;
    int locationCount = 0;
    ProgressLayout progressLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // A view kept from an earlier call is detached from its old parent before the field is
            // replaced by a newly inflated one.
            if (mView != null) {
                ViewGroup parent = (ViewGroup) mView.getParent();
                if (parent != null)
                    parent.removeView(mView);
            }

            mContext = getActivity();
            mView = inflater.inflate(R.layout.layout_get_location_store, null);
            progressLayout = (ProgressLayout) mView.findViewById(R.id.progressLayout);
            main_ll = (LinearLayout) mView.findViewById(R.id.main_ll);

            // The store request starts right here at view creation, before onResume runs.
            callMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    private void noNetwork(String message) {
        // The retry button re-runs callMethod only when a network is connected; otherwise it shows
        // this same state again, so the user stays here until a connection returns.
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_no_connection),
                message, getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkConnected(mContext)) {
                            callMethod();
                        } else {
                            noNetwork(getResources().getString(R.string.no_network));
                        }
                    }
                });
    }

    private void noData(String string) {
        // Same retry rule as noNetwork, but shown with the empty icon and the message it is given,
        // such as a non-200 HTTP reason.
        progressLayout.showError(ContextCompat.getDrawable(getActivity(), R.drawable.ic_empty), string, getResources().getString(R.string.btn_retry), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkConnected(mContext)) {
                    callMethod();
                } else {
                    noNetwork(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    private void callMethod() {
        int status = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getActivity());

        if (status != ConnectionResult.SUCCESS) {
            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
                    getActivity(), requestCode);
            // When Play services are unavailable, only this dialog is shown; no map is set up and
            // no stores are requested.
            dialog.show();

        } else {
            // init google map
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map);
            googleMap = mapFragment.getMap();
            // Showing the device location requires location permission to have been granted.
            googleMap.setMyLocationEnabled(true);
            if (CommonMethods.isOnline(getActivity())) {
                try {
                    getLatitudeLongitude();
                } catch (Exception e) {
                    e.printStackTrace();

                    CommonMethods.showSnackBar(main_ll, getResources().getString(R.string.timeout_msg));
                }
            } else {
                CommonMethods.showSnackBar(main_ll, getResources().getString(R.string.no_network));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("Locate Store");
    }

    private void getMap() {
        try {
            // Index i is read from all four lists, which grow together.
            if (Latitude.size() != 0 && Longitude.size() != 0) {
                // With stores A then B both having coordinates, both get markers and the camera
                // ends centred on B, because each valid entry moves it.
                for (int i = 0; i < Latitude.size(); i++) {
                    lat = Latitude.get(i);
                    lng = Longitude.get(i);

                    // Null coordinates are already filtered in the callback; this also skips empty
                    // strings, which Double could not parse.
                    if (!lat.equals("") && !lng.equals("")) {

                        // MarkerOptions object
                        MarkerOptions marker = new MarkerOptions().position(
                                new LatLng(Double.valueOf(lat), Double.valueOf(lng))).title(title.get(i)).snippet(address.get(i));
                        marker.icon(BitmapDescriptorFactory.fromResource(
                                R.drawable.ic_placeholder));

                        // add markers to the google map
                        googleMap.addMarker(marker);

                        // move map view to the marker
                        googleMap.moveCamera(CameraUpdateFactory
                                .newLatLng(new LatLng(Double.parseDouble(
                                        Latitude.get(i)), Double.parseDouble(Longitude
                                        .get(i)))));
                    }
                    // Runs for every index, including skipped ones, so zoom level 10 applies after
                    // the last camera move.
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(10));
                }
            }

            // Reached even when no store had coordinates and the loop did not run, so the popup
            // adapter is still installed.
            customInfoWindow();
        } catch (NumberFormatException e) {
            // A coordinate Double cannot parse ends the loop at that store, so later stores get no
            // marker and customInfoWindow is not installed.
            e.printStackTrace();
        }
    }

    private void getLatitudeLongitude() {
        try {
            progressLayout.showLoading();

            SharedPreferences prefs = getActivity().getSharedPreferences(
                    Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
            // Falls back to 0 when no user id is stored, which is then sent as the string "0".
            int user_id = prefs.getInt("User_Id", 0);

            // Fresh lists on every call keep a retry from appending to the results of an earlier
            // load.
            Latitude = new ArrayList<>();
            Longitude = new ArrayList<>();
            title = new ArrayList<String>();
            address = new ArrayList<String>();
            StoreInterface mInterface = ServiceGenerator.createService(StoreInterface.class);
            // The request is asynchronous: this method returns at once while the loading state
            // stays visible until a callback replaces it.
            mInterface.sendData(Integer.toString(user_id), new Callback<List<StoreModel>>() {
                @Override
                public void success(List<StoreModel> list, Response response) {
                    // Only status 200 counts as success; any other status reaching here goes to
                    // noData with the HTTP reason phrase.
                    if (response.getStatus() == 200) {
                        // Content is shown before the list is checked, so an empty or null list
                        // leaves a map with no markers and getMap is never called.
                        progressLayout.showContent();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // A store is added to all four lists only when it has both a
                                // latitude and a longitude, which keeps the lists aligned.
                                if (list.get(i).getLatitude() != null && list.get(i).getLongitude() != null) {
                                    Latitude.add(list.get(i).getLatitude());
                                    Longitude.add(list.get(i).getLongitude());

                                    title.add(list.get(i).getBranchName());
                                    address.add(list.get(i).getBranchAddress());
                                }
                            }
                            getMap();
                        }
                    } else {
                        noData(response.getReason());

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    // The fragment may be detached by the time the response arrives, and
                    // getResources needs it to be attached.
                    if (!isAdded()) {
                        return;
                    }
                    noNetwork(getResources().getString(R.string.timeout_msg));


                }
            });

        } catch (Exception e) {
            // Covers failures thrown before the request is sent, such as while building the
            // service.
            noNetwork(getResources().getString(R.string.timeout_msg));
            e.printStackTrace();
        }
    }

    private void customInfoWindow() {
        try {
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Returning null keeps the map's default popup frame and makes it ask
                    // getInfoContents for the inner view.
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // Fills the popup from the marker's title and snippet, which getMap set to the
                    // branch name and address.
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.custom_info, null);
                    TextView tvTitle = (TextView) v.findViewById(R.id.textView1);
                    tvTitle.setText(marker.getTitle());
                    TextView snippet = (TextView) v.findViewById(R.id.txtAddress);
                    snippet.setText(marker.getSnippet());
                    return v;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
