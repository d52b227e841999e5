/*
 * Runs the pickup-request screen: the user picks an address, a date, a time slot and garment
 * counts, and the fragment sends them as one pickup request. Services, saved addresses and stores
 * come from one table fetched for user_id, cached in a private file by Java serialization and read
 * back from that file when the fragment builds its view, with the network asked only when no
 * services were loaded. Time slots are fetched per store and date when the slot field is tapped,
 * turned into 12-hour labels and offered in a filterable dialog. The chosen date is worked out
 * from the texts of the three date buttons, so their placeholder texts are state shared by the
 * button handlers, the slot lookup and the request. Sending needs a passed validation, a sign-in
 * flag in shared preferences and a connection, and a success answer blanks the form.
 */
package com.fenvaro.bueno.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsavan.horizontalnumberpicker.HorizontalNumberPicker;
import com.fenvaro.bueno.R;
import com.fenvaro.bueno.activities.GetLocationActivity;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.interfaces.AdapterCallBack;
import com.fenvaro.bueno.interfaces.PickUpRequestInterface;
import com.fenvaro.bueno.model.Addresses;
import com.fenvaro.bueno.model.ClsCityObj;
import com.fenvaro.bueno.model.ItemDetails;
import com.fenvaro.bueno.model.ItemServices;
import com.fenvaro.bueno.model.PickUpInsertStatus;
import com.fenvaro.bueno.model.PickUpItems;
import com.fenvaro.bueno.model.Store;
import com.fenvaro.bueno.model.TimeSlotAndServices;
import com.fenvaro.bueno.model.TimeSlots;
import com.fenvaro.bueno.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the click listener for the request button, the two address views and the three date
 * buttons. From AdapterCallBack it needs only refreshData, which does nothing here.
 */
public class RequestForPickupFragment extends Fragment implements View.OnClickListener, AdapterCallBack {
    private ArrayList<ClsCityObj> list_cities;
    private int day, month, year, mHour, mMinute, am_pm;
    /**
     * todayDate and tomorrowDate are set, as dd/MM/yyyy, only when their buttons are tapped and
     * stay null until then. selectdeliverydate holds the raw text of the picked-date button.
     */
    String todayDate, tomorrowDate, deliverydatetoday, deliverydatetomorrow, selectdeliverydate;
    private Dialog mDialog;
    private Context mContext;
    private View mView;
    private Drawable timeslot_red;
    private Drawable date;
    private Drawable date_red;
    private TextView btn_request_free_pickup, dryservice, ironservice, iron, dryclean;
    private HorizontalNumberPicker noPicker_clothCountofiron, noPicker_clothCountofdry;
    private int ndry, niron;
    private String ClothCountofiron, ClothCountofdry, city;
    private Drawable timeslot;
    private TextView edt_timeslot;
    private TextView datetoselect;
    private TextView txt_citytitle;
    /**
     * Display copies of the fetched slots, with 12-hour labels and their pickup ids, rebuilt by
     * getSlotTime. getSelectedSlotId searches this list, and it is cleared once a slot is chosen.
     */
    private ArrayList<TimeSlots> list_slots;
    /**
     * Index of the default saved address. Nothing in this class changes it, so the first address
     * in savedAddresses is always the one pre-filled.
     */
    private int position = 0;
    /**
     * Pickup id of the chosen slot as text. It is "" until a slot is chosen and "0" when the
     * chosen label has no match.
     */
    private String selected_slot = "";
    private ArrayList<ItemServices> list_services;
    private String tomorrow_Date;
    private String today_Date;
    private String selected_Date;
    /**
     * Raw slots from the last slot lookup, in server order. They are cleared before each lookup
     * and refilled only on an accepted answer.
     */
    private ArrayList<TimeSlots> list_timeSlots;
    private ArrayAdapter<String> adp_timeslot;
    private ArrayAdapter<String> adp_city;
    private Dialog timeslot_dialog;
    /**
     * Items of the request being built, one per service. They are cleared and rebuilt on every
     * request tap.
     */
    private ArrayList<PickUpItems> list_clothData = new ArrayList<>();
    private TextView spin_store_location;
    private Dialog store_dialog;
    /**
     * Names of the services to send. setServices fills it with every loaded service name.
     */
    private ArrayList<String> list_selectedServices = new ArrayList<>();
    private Activity mActivity;
    /**
     * Signed-in user's id from preferences. It is 0 when none was stored and is sent with both the
     * table fetch and the request.
     */
    private int user_id = 0;
    private ArrayAdapter<String> adp_address;
    /**
     * Field used as the loop counter in setServices, where it ends equal to the number of
     * services.
     */
    private int k = 0;
    private ArrayAdapter<String> adp_store;
    /**
     * Store id sent with every slot lookup and with the pickup request.
     */
    private String storeId = "7";
    private SharedPreferences pref;
    private ArrayList<Addresses> savedAddresses;
    private String address = "";
    private android.content.SharedPreferences.Editor mEditor;
    /**
     * Resolved pickup date in dd/MM/yyyy form. It is set before each slot lookup and each request,
     * and both network calls read it from here.
     */
    private String userdate;
    String timeslots;
    private TextView txt_chooseAddress;
    LinearLayout main_cl;
    private Dialog address_dialog;
    private TextView slots_text;
    String ClothCount;
    /**
     * JSON text of the request items, built by getData just before callRequest reads it.
     */
    private String ItemDetails;
    private TextView edt_PickUpAddress;
    private String pincode;
    private TextView edt_today;
    private TextView edt_tomorrow;
    /**
     * Name of the cache file. It is appended directly to the files-directory path in findViews,
     * write and read, so all three use the same path string.
     */
    private String filename = "UtilsJson.txt";
    private ArrayList<Store> list_store;
    /**
     * Coordinates of the chosen saved address, 0.0 until one is chosen. When Utils.FlagNewAddress
     * is set they are replaced by the new-address coordinates just before sending.
     */
    private double Latitude = 0.0d;
    private double Longitude=0.0d;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // The view is inflated and wired only on the first call for this instance. Later calls
            // return the same view, so entered values stay and the cache load in findViews does
            // not run again.
            if (mView == null) {
                mView = inflater.inflate(R.layout.pickupdummylayout, null);
                mContext = getActivity().getApplicationContext();
                pref = getActivity().getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
                // user_id falls back to 0 when no id was stored under "User_Id".
                user_id = pref.getInt("User_Id", 0);
                findViews();
            }
        } catch (Exception e) {
            // A failure is only logged. If inflation itself failed, mView stays null and null is
            // returned.
            e.printStackTrace();
        }
        return mView;

    }

    /**
     * Binds the views and registers this fragment as click listener for the address, date and
     * request views. It then fills the lists from the cache file, or from the network when that
     * gives no services. Any exception stops the remaining binding steps and is only logged.
     */
    private void findViews() {
        try {
            mActivity = getActivity();
            main_cl = (LinearLayout) mView.findViewById(R.id.main_ll);
            btn_request_free_pickup = (TextView) mView.findViewById(R.id.btn_request_freepickup);
            btn_request_free_pickup.setOnClickListener(this);
            datetoselect = (TextView) mView.findViewById(R.id.datetoselect);
            edt_today = (TextView) mView.findViewById(R.id.edt_today);
            edt_tomorrow = (TextView) mView.findViewById(R.id.edt_tomorrow);
            datetoselect.setOnClickListener(this);
            edt_today.setOnClickListener(this);
            edt_tomorrow.setOnClickListener(this);
            edt_PickUpAddress = (TextView) mView.findViewById(R.id.edt_pickup_address);
            edt_PickUpAddress.setOnClickListener(this);
            dryservice = (TextView) mView.findViewById(R.id.dryservice);
            ironservice = (TextView) mView.findViewById(R.id.ironservice);
            noPicker_clothCountofiron = (HorizontalNumberPicker) mView.findViewById(R.id.noPickerOfClothesofiron);
            // Zero is allowed on a picker. validation rejects only the case where both pickers are
            // zero.
            noPicker_clothCountofiron.setMinValue(0);
            noPicker_clothCountofdry = (HorizontalNumberPicker) mView.findViewById(R.id.noPickerOfClothesofdryclean);

            txt_chooseAddress = (TextView) mView.findViewById(R.id.txt_chooseAddress);
            txt_chooseAddress.setOnClickListener(this);
            txt_chooseAddress.setFocusable(true);
            txt_chooseAddress.setFocusableInTouchMode(true);
            txt_chooseAddress.requestFocus();
            edt_timeslot = (TextView) mView.findViewById(R.id.selected_slots_time);
            // Tapping the slot field first resolves the date into userdate and then asks for the
            // slots of storeId on that date. The slot dialog is opened from the network callback,
            // not from here.
            edt_timeslot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Which date the user chose is worked out from the button labels. A picked
                    // date counts only while the other two buttons still show their "Today" and
                    // "Tomorrow" placeholders and it shows neither "" nor its own "Select Date"
                    // placeholder. Parsing and formatting with the same pattern pads a
                    // single-digit day or month to two digits.
                    if (!datetoselect.getText().toString().equals("") && !datetoselect.getText().toString().equals("Select Date") && edt_today.getText().toString().equals("Today") && edt_tomorrow.getText().toString().equals("Tomorrow")){
                        selectdeliverydate = datetoselect.getText().toString();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = null;
                        try {
                            date = sdf.parse(selectdeliverydate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                        selected_Date = sdf1.format(date);
                        userdate = selected_Date;
                    }else if (!edt_today.getText().toString().equals("") && datetoselect.getText().toString().equals("Select Date") && edt_tomorrow.getText().toString().equals("Tomorrow")){
                        // todayDate and tomorrowDate are both formatted
                        // dd/MM/yyyy, like a picked date.
                        userdate = todayDate;
                    }else {
                        // Any other button state, including a chosen tomorrow, falls back to
                        // tomorrowDate, which is null until the tomorrow button has been tapped.
                        userdate = tomorrowDate;
                    }
                    // userdate must be set before this call, because the lookup reads the field
                    // rather than taking the date as an argument.
                    callTimeSlots(storeId);
                    if (list_slots != null && list_slots.size() > 0) {
                    }
                }
            });
            timeslot = getResources().getDrawable(R.drawable.timeslot_gray);
            slots_text = (TextView) mView.findViewById(R.id.slots_text);
            list_services = new ArrayList<>();
            list_timeSlots = new ArrayList<>();
            savedAddresses = new ArrayList<>();
            list_store = new ArrayList<>();
            // Closes any open keyboard when the screen is built.
            CommonMethods.hideSoftKeyboard(mActivity);

            try {
                String path = getActivity().getFilesDir().getAbsolutePath() + filename;

                File f = new File(path);
                // A cached table is used whenever the file exists. The network is asked when there
                // is no cache file or it gave no services (an unreadable file reads as empty).
                if (f.exists()) {
                    TimeSlotAndServices table = new TimeSlotAndServices();
                    // read returns an empty table when the file cannot be read. saveList then
                    // leaves no services, which triggers the network fetch below.
                    table = read();
                    saveList(table);
                }
                if (list_services == null || list_services.size() <= 0) {
                    if (CommonMethods.isOnline(getActivity())) {
                        if (list_services == null || list_services.size() <= 0) {
                            callRetrofitForSlotsServices();
                        }
                    } else {
                        // Offline with no services: a snackbar is shown, and its Retry fetches
                        // again while services are still missing.
                        showSnakBarForSlotsServices(main_cl, getResources().getString(R.string.no_network));
                    }
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a slot label back to its pickup id by scanning list_slots. When labels repeat, the last
     * match wins. No match, or a null list (the exception is caught), gives "0". Example: label "9
     * AM-11 AM" stored with pickup id 4 gives "4".
     */
    private String getSelectedSlotId(String timeSlot) {
        int id = 0;
        try {
            for (int i = 0; i < list_slots.size(); i++) {
                if (timeSlot.equals(list_slots.get(i).getTime())) {
                    id = list_slots.get(i).getPickupId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id + "";
    }

    /**
     * Single entry point for the table fetch, used by findViews and by the Retry action of the
     * services snackbar.
     */
    private void callRetrofitForSlotsServices() {

        callMethod();

    }
    /**
     * Requests the table of services, addresses and stores for user_id while a progress indicator
     * is shown. Every branch below dismisses the indicator again.
     */
    private void callMethod() {
        try {
            CommonMethods.showProgress(getActivity());
            PickUpRequestInterface mInterface = ServiceGenerator.createService(PickUpRequestInterface.class);
            mInterface.storeData(user_id, new Callback<TimeSlotAndServices>() {
                @Override
                public void success(TimeSlotAndServices table, Response response) {
                    // Only HTTP 200 with a body updates the lists and rewrites the cache. Any
                    // other answer leaves the previous cache file and lists as they were.
                    if (response.getStatus() == 200) {
                        if (table != null) {
                            try {
                                // saveList runs before write, so the form is filled even when
                                // writing the cache fails.
                                saveList(table);
                                write(table);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        CommonMethods.dismissProgress();
                    } else {
                        CommonMethods.dismissProgress();
                        // getReason is the HTTP reason phrase of the response.
                        showOnlySnackBar(response.getReason().toString());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    // getResources needs the fragment to be attached, so the snackbar is skipped
                    // after it is detached. The progress is dismissed either way.
                    if (isAdded()) {
                        showSnakBarForSlotsServices(main_cl, getResources().getString(R.string.timeout_msg));
                    }
                    CommonMethods.dismissProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CommonMethods.dismissProgress();
            showSnakBarForSlotsServices(main_cl, getResources().getString(R.string.timeout_msg));
        }
    }

    /**
     * Shows a long snackbar with a red Retry action and yellow text. Retry fetches again only
     * while no services are loaded, so a tap after a later success does nothing.
     */
    private void showSnakBarForSlotsServices(View anchorView, String message) {
        Snackbar snackbar = Snackbar.make(anchorView, message, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (list_services == null || list_services.size() <= 0) {
                            callRetrofitForSlotsServices();
                        }
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }


    /**
     * Writes the whole table with Java object serialization and replaces the previous cache file.
     * If the table, or anything it holds, is not Serializable, writeObject throws an IOException,
     * which is only logged.
     */
    private void write(TimeSlotAndServices table) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(getActivity().getFilesDir().getAbsolutePath() + filename));
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(table);
            // The object stream is closed before the file stream it wraps.
            oos.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    /**
     * Replaces services, addresses and stores with the table's contents. For a signed-in user it
     * then pre-fills the pickup address, either from a just-added address or from the first saved
     * one. An exception part-way is only logged and skips every later step, including setServices.
     */
    private void saveList(TimeSlotAndServices table) {
        try {
            // Fresh lists are made on every call, so loading the cache and then the network answer
            // does not add entries twice.
            list_services = new ArrayList<>();
            savedAddresses = new ArrayList<>();
            list_store = new ArrayList<>();
            for (int i = 0; i < table.getClsItemservicesobj().size(); i++) {
                list_services.add(table.getClsItemservicesobj().get(i));
            }
            // Addresses whose text is null or blank are dropped. Because of this, indices in
            // savedAddresses match the rows of the address dialog, which is built from this list.
            for (int k = 0; k < table.getClsAddressobj().size(); k++) {
                if (table.getClsAddressobj().get(k).getAddress() != null && table.getClsAddressobj().get(k).getAddress().trim().length()>0){
                    savedAddresses.add(table.getClsAddressobj().get(k));
                }
            }
            for (int l = 0; l < table.getClsStoresobj().size(); l++) {
                list_store.add(table.getClsStoresobj().get(l));
            }
            // Only when a store was saved under "SelectedStore" is each store id compared with it.
            // A match shows that store's name and starts a slot lookup.
            if (pref.getString("SelectedStore", "") != null && pref.getString("SelectedStore", "") != "") {
                for (int m = 0; m < table.getClsStoresobj().size(); m++) {
                    if (list_store.get(m).getStoreId() == pref.getString("SelectedStore", "")) {
                        spin_store_location.setText(list_store.get(m).getStoreName().toString());
                        callTimeSlots(storeId);
                    }
                }
            }
            // The address is pre-filled only for a user marked signed in under "SIGN_IN_STATUS".
            if (pref.getBoolean("SIGN_IN_STATUS", false)) {
                // Utils.pickupflag is set by the New Address button before GetLocationActivity
                // opens. In that case the address, city and pincode held in Utils are used, and
                // the flag is cleared so the next load falls back to the saved address.
                if (Utils.pickupflag) {
                    String pickString="";
                    if(!Utils.address_new.equals(""))
                    {
                        pickString=Utils.address_new;
                    }
                    if(!Utils.city_new.equals(""))
                    {
                        if(!pickString.equals(""))
                        {
                            pickString=pickString + "," + Utils.city_new;
                        }
                        else
                        {
                            pickString=Utils.city_new;
                        }
                    }
                    if(!Utils.pincode_new.equals(""))
                    {
                        if(!pickString.equals(""))
                        {
                            pickString=pickString+ "," + Utils.pincode_new;
                        }
                        else
                        {
                            pickString= Utils.pincode_new;
                        }
                    }
                    // The shown text joins all three parts with commas even when some are empty.
                    // Address "Road 1", empty city and pincode "400001" show "Road 1,,400001".
                    edt_PickUpAddress.setText(Utils.address_new + "," + Utils.city_new + "," + Utils.pincode_new);
                    address = Utils.address_new;
                    city = Utils.city_new;
                    pincode = Utils.pincode_new;
                    Utils.pickupflag = false;
                } else if (savedAddresses.size() > 0) {
                    // Default is the saved address at index 0, with its coordinates.
                    edt_PickUpAddress.setText(getAddress(savedAddresses, 0));
                    address = savedAddresses.get(position).getAddress();
                    city = savedAddresses.get(position).getCity();
                    pincode = savedAddresses.get(position).getPincode();
                    Latitude = savedAddresses.get(position).getLatitude();
                    Longitude = savedAddresses.get(position).getLongitude();
                }
            }
            // Both run only after the lists above are filled. setServices decides which services a
            // request carries.
            setServices();
            setStores();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up slots only when online. Offline, a snackbar is shown whose Retry runs this check
     * again.
     */
    private void callTimeSlots(String storeId) {
        if (CommonMethods.isOnline(getActivity())) {
            callRetrofitForSetTimeSlots(storeId);
        } else {
            showSnakBarTimeslot(main_cl, getActivity().getResources().getString(R.string.no_network));
        }

    }

    /**
     * Fetches the slots of a store for userdate while a progress indicator is shown. An accepted
     * answer is turned into labels and opens the slot dialog. A status-coded answer or an empty
     * result hides the slot views instead.
     */
    private void callRetrofitForSetTimeSlots(String storeId) {
        CommonMethods.showProgress(getActivity());
        // Old raw slots are dropped before the request, so a failed lookup leaves no stale slots
        // behind.
        list_timeSlots.clear();
        PickUpRequestInterface mInterface = ServiceGenerator.createService(PickUpRequestInterface.class);
        mInterface.getTimeSlots(storeId, userdate, new Callback<List<TimeSlots>>() {
            @Override
            public void success(List<TimeSlots> list, Response response) {
                if (response.getStatus() == 200) {
                    // A status id of 1 on the first element means slots were returned. Any other
                    // id makes the first element's message appear and hides the slot views. An
                    // empty list is shown as no slots.
                    if (list.isEmpty() || list.get(0).getStatusId() == 1){
                        if (list != null) {
                            if (list_timeSlots != null && list_timeSlots.size() > 0) {
                                list_timeSlots.clear();
                            }
                            for (int i = 0; i < list.size(); i++) {
                                list_timeSlots.add(list.get(i));
                            }

                            // getSlotTime replaces list_slots with labelled copies of
                            // list_timeSlots before the size check below.
                            getSlotTime();

                            CommonMethods.dismissProgress();
                            // list_slots is never null here, because getSlotTime assigns a new
                            // list first. An empty result ends with the "not available" snackbar
                            // and hides both slot views.
                            if (list_slots.size() > 0 && list_slots != null) {
                                callTimeSlotDialog();
                                slots_text.setVisibility(View.VISIBLE);
                                edt_timeslot.setVisibility(View.VISIBLE);
                            } else {
                                showOnlySnackBar("Timeslots are not available.");
                                slots_text.setVisibility(View.GONE);
                                edt_timeslot.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        CommonMethods.dismissProgress();
                        showOnlySnackBar(list.get(0).getStatusMessage());
                        slots_text.setVisibility(View.GONE);
                        edt_timeslot.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                if (isAdded()) {
                    // Failure shows a date hint with a Retry action that runs the lookup again
                    // with the same userdate.
                    showSnakBarTimeslot(main_cl, "Please select date first");
                }
                CommonMethods.dismissProgress();
            }
        });
    }

    /**
     * Rebuilds list_slots from list_timeSlots. Each "start-end" time is split on '-' and both ends
     * are labelled by getAMPM, keeping the pickup id, so "10-13" becomes "10 AM-1 PM". A time with
     * fewer than two parts throws and stops the loop, leaving only the slots converted so far. An
     * hour that is not a number shows as "null" in the label.
     */
    private void getSlotTime() {
        try {
            list_slots = new ArrayList<>();
            if (list_slots != null) {
                list_slots.clear();
            }
            if (list_timeSlots != null && list_timeSlots.size() > 0) {
                for (int i = 0; i < list_timeSlots.size(); i++) {
                    StringTokenizer stringTokenizer = new StringTokenizer(list_timeSlots.get(i).getTime().toString(), "-");
                    String startHour = stringTokenizer.nextElement().toString();
                    String endHour = stringTokenizer.nextElement().toString();
                    String startLabel = getAMPM(startHour);
                    String endLabel = getAMPM(endHour);
                    list_slots.add(new TimeSlots(list_timeSlots.get(i).getPickupId(), startLabel + "-" + endLabel));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a whole hour. Values below 12 get " AM", 12 is "12 PM" and larger ones lose 12 and get
     * " PM", so "15" becomes "3 PM". Returns null when the token is not a whole number.
     */
    private String getAMPM(String hourText) {
        String label = null;
        try {
            int hour = Integer.parseInt(hourText.trim());
            // 0 gives "0 AM", and negative values keep their sign.
            if (hour < 12) {
                label = hour + " AM";
            } else {
                // 12 stays "12 PM" and 23 gives "11 PM".
                label = (hour == 12 ? 12 : hour - 12) + " PM";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * Shows a snackbar whose Retry runs callTimeSlots again with the current storeId and userdate.
     */
    private void showSnakBarTimeslot(LinearLayout main_cl, String string) {
        Snackbar snackbar = Snackbar.make(main_cl, string, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callTimeSlots(storeId);
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    /**
     * Puts every loaded service name into list_selectedServices, so each request carries one item
     * for every service, in the order the server sent them.
     */
    private void setServices() {
        try {
            k = 0;
            list_selectedServices = new ArrayList<>();
            for (k = 0; k < list_services.size(); k++) {
                list_selectedServices.add(list_services.get(k).getServiceName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the non-empty address, city and pincode of one saved address with commas. Address
     * "Road 1", no city and pincode "400001" give "Road 1,400001". A position out of range is
     * caught and yields "".
     */
    private String getAddress(ArrayList<Addresses> savedAddresses, int position) {
        String fullAddress = null;
        try {
            fullAddress = "";
            if (savedAddresses.get(position).getAddress() != null && !savedAddresses.get(position).getAddress().equals("")) {
                fullAddress = savedAddresses.get(position).getAddress();
            }
            if (savedAddresses.get(position).getCity() != null && !savedAddresses.get(position).getCity().equals("")) {
                // The != check compares references. fullAddress is still the very "" literal only
                // when no earlier part was added, so a comma goes only between parts.
                if (fullAddress != "") {
                    fullAddress = fullAddress + "," + savedAddresses.get(position).getCity();
                } else {
                    fullAddress = fullAddress + savedAddresses.get(position).getCity();
                }
            }
            if (savedAddresses.get(position).getPincode() != null && !savedAddresses.get(position).getPincode().equals("")) {
                if (fullAddress != "") {
                    fullAddress = fullAddress + "," + savedAddresses.get(position).getPincode();
                } else {
                    fullAddress = fullAddress + savedAddresses.get(position).getPincode();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fullAddress;
    }

    private void setStores() {
        try {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < list_store.size(); i++) {
                list.add(list_store.get(i).getStoreName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached table back by deserialization. Any of the listed I/O or class errors
     * returns the empty table made at the start, which leaves no services loaded.
     */
    private TimeSlotAndServices read() {
        FileInputStream fis = null;
        TimeSlotAndServices table = new TimeSlotAndServices();
        try {
            fis = new FileInputStream(new File(getActivity().getFilesDir().getAbsolutePath() + filename));
            ObjectInputStream ois = new ObjectInputStream(fis);
            table = (TimeSlotAndServices) ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return table;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Both the address label and the address field open the same address dialog.
                case R.id.txt_chooseAddress:
                    callAddressDialog();
                    break;
                case R.id.edt_pickup_address:
                    callAddressDialog();
                    break;
                case R.id.btn_request_freepickup:
                    CommonMethods.hideSoftKeyboard(mActivity);
                    // Items are rebuilt from scratch on every tap, so a repeated tap does not add
                    // them twice.
                    if (list_clothData != null || list_clothData.size() > 0) {
                        list_clothData.clear();
                    }
                    // validation returns true when a check failed, so the request is built only
                    // when it returns false.
                    if (!validation()) {
                        // Each service name is mapped to its id, and a name with no match gives id
                        // 0.
                        for (int k = 0; k < list_selectedServices.size(); k++) {
                            list_clothData.add(
                                    new PickUpItems(mapDataTogetServiceId(list_selectedServices.get(k).toString())));
                        }
                        ClothCountofiron = String.valueOf(noPicker_clothCountofiron.getValue());
                        ClothCountofdry = String.valueOf(noPicker_clothCountofdry.getValue());
                        niron = Integer.parseInt(ClothCountofiron);
                        ndry = Integer.parseInt(ClothCountofdry);
                        // The count sent is the sum of both pickers: 3 for ironing and 2 for dry
                        // cleaning give "5".
                        int Nocloth = niron + ndry;
                        ClothCount = String.valueOf(Nocloth);
                        // Same date resolution as the slot field. Here a parse failure throws to
                        // the outer catch, so nothing is sent.
                        if (!datetoselect.getText().toString().equals("") && !datetoselect.getText().toString().equals("Select Date") && edt_today.getText().toString().equals("Today") && edt_tomorrow.getText().toString().equals("Tomorrow")){
                            selectdeliverydate = datetoselect.getText().toString();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            Date date = sdf.parse(selectdeliverydate);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                            selected_Date = sdf1.format(date);
                            userdate = selected_Date;
                        }else if (!edt_today.getText().toString().equals("") && datetoselect.getText().toString().equals("Select Date") && edt_tomorrow.getText().toString().equals("Tomorrow")){
                            userdate = todayDate;
                        }else {
                            userdate = tomorrowDate;
                        }

                        // getData must run first, because it fills the ItemDetails text that the
                        // request sends.
                        getData();
                        callRequest();
                    }
                    break;

                // Selecting today puts the other two buttons back to "Tomorrow" and "Select Date".
                // The date resolution compares against exactly these texts. Each date button shows
                // the slot field again, which a date without slots hid.
                case R.id.edt_today:
                    try {
                        // The guard holds once findViews has registered this fragment as the
                        // button's listener.
                        if (edt_today.hasOnClickListeners()) {
                            edt_tomorrow.setSelected(false);
                            datetoselect.setSelected(false);
                            edt_tomorrow.setBackgroundColor(getResources().getColor(R.color.main_color));
                            edt_tomorrow.setText("Tomorrow");
                            datetoselect.setBackgroundColor(getResources().getColor(R.color.main_color));
                            datetoselect.setText("Select Date");
                            // Today is formatted dd/MM/yyyy and shown on the button itself, so its
                            // text stops being "Today" while it is chosen.
                            long date = System.currentTimeMillis();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            todayDate = sdf.format(date);
                            edt_today.setText(todayDate);
                            edt_today.setTextColor(getResources().getColorStateList(R.color.card_background));
                            edt_today.setBackgroundColor(getResources().getColor(R.color.number_picker));
                            slots_text.setVisibility(View.VISIBLE);
                            edt_timeslot.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;

                case R.id.edt_tomorrow:
                    try {
                        // The guard holds once findViews has registered this fragment as the
                        // button's listener.
                        if (edt_tomorrow.hasOnClickListeners()) {
                            edt_today.setSelected(false);
                            datetoselect.setSelected(false);
                            edt_today.setBackgroundColor(getResources().getColor(R.color.main_color));
                            edt_today.setText("Today");
                            datetoselect.setBackgroundColor(getResources().getColor(R.color.main_color));
                            datetoselect.setText("Select Date");

                            // Adding one to DATE rolls over month and year ends, so 31/12 becomes
                            // 01/01 of the next year.
                            Calendar c = Calendar.getInstance();
                            c.add(Calendar.DATE, 1);
                            // Tomorrow is formatted with slashes, like today and a picked date.
                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                            tomorrowDate = df.format(c.getTime());
                            Log.v("NEXT DATE : ", tomorrowDate);
                            edt_tomorrow.setText(tomorrowDate);
                            edt_tomorrow.setTextColor(getResources().getColorStateList(R.color.card_background));
                            edt_tomorrow.setBackgroundColor(getResources().getColor(R.color.number_picker));
                            slots_text.setVisibility(View.VISIBLE);
                            edt_timeslot.setVisibility(View.VISIBLE);
                        }

                        } catch(Exception e){
                            e.printStackTrace();
                        }
                        break;

                case R.id.datetoselect:
                    try {
                        if (datetoselect.hasOnClickListeners()) {
                            // The date dialog gets the picked-date button's TextView. The other
                            // two buttons are reset to their placeholders below, which is what
                            // makes date resolution read this button's text.
                            DialogFragment mFragment = new SelectDateFragment(datetoselect, getActivity());
                            mFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
                            datetoselect.setTextColor(getResources().getColorStateList(R.color.card_background));
                            datetoselect.setBackgroundColor(getResources().getColor(R.color.number_picker));
                            edt_tomorrow.setSelected(false);
                            edt_today.setSelected(false);
                            edt_tomorrow.setBackgroundColor(getResources().getColor(R.color.main_color));
                            edt_tomorrow.setText("Tomorrow");
                            edt_today.setBackgroundColor(getResources().getColor(R.color.main_color));
                            edt_today.setText("Today");
                            slots_text.setVisibility(View.VISIBLE);
                            edt_timeslot.setVisibility(View.VISIBLE);
                        }
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                        break;
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }


            /**
             * Shows the fetched slot labels in a dialog with a search field. Choosing a row fills
             * the slot field and stores that slot's pickup id in selected_slot.
             */
            private void callTimeSlotDialog() {
                try {
                    CommonMethods.dismissProgress();
                    // The keyboard is hidden through the view that currently has focus, if any.
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    timeslot_dialog = new Dialog(getActivity());
                    timeslot_dialog.setTitle("Choose TimeSlot");
                    timeslot_dialog.setContentView(R.layout.layout_list_dialog);

                    Resources res = getContext().getResources();
                    // The platform title divider and title are looked up by name in the android
                    // package. When a view is not found, the null checks skip its tinting.
                    int dividerId = res.getIdentifier("titleDivider", "id", "android");
                    View titleDivider = timeslot_dialog.findViewById(dividerId);
                    if (titleDivider != null) {
                        titleDivider.setBackgroundColor(getResources().getColor(R.color.theme_red));
                    }

                    int titleId = res.getIdentifier("title", "id", "android");
                    TextView title = (TextView) timeslot_dialog.findViewById(titleId);
                    if (title != null) {
                        title.setTextColor(getResources().getColor(R.color.theme_red));
                    }
                    ListView list_c = (ListView) timeslot_dialog.findViewById(R.id.list_cAddress);
                    EditText edt_suggest = (EditText) timeslot_dialog.findViewById(R.id.edt_suggestAddress);
                    CommonMethods.setEditTextFontDetails(edt_suggest, getActivity());
                    ArrayList<String> list = new ArrayList<>();
                    if (list_slots != null && list_slots.size() > 0) {
                        for (int i = 0; i < list_slots.size(); i++) {
                            list.add(list_slots.get(i).getTime());
                        }
                        // A new adapter is built only when slots exist. Otherwise the previous
                        // adapter, if any, stays on the list.
                        adp_timeslot = new ArrayAdapter<String>(getActivity(), R.layout.layout_text_address, list);
                    }
                    list_c.setAdapter(adp_timeslot);
                    list_c.setTextFilterEnabled(true);

                    edt_suggest.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Typing narrows the rows through ArrayAdapter's own filter, so row
                            // positions then differ from list_slots.
                            adp_timeslot.getFilter().filter(s.toString());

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
                        public void onItemClick(AdapterView<?> adp_view, View view, int position, long id) {
                            // The label is read from the adapter, so the row is right even after
                            // filtering.
                            edt_timeslot.setText(adp_timeslot.getItem(position));
                            timeslot_dialog.dismiss();
                            // The id must be looked up before list_slots is cleared on the next
                            // line, because getSelectedSlotId scans that list.
                            selected_slot = getSelectedSlotId(adp_timeslot.getItem(position));
                            list_slots.clear();
                        }
                    });

                    timeslot_dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Lists the saved addresses by their joined text. A row's position indexes
             * savedAddresses directly, because both lists share the same order.
             */
            private void callAddressDialog() {
                try {
                    address_dialog = new Dialog(getActivity());
                    address_dialog.setTitle("Choose Address");
                    address_dialog.setContentView(R.layout.layout_add_address);

                    Resources res = getContext().getResources();
                    int dividerId = res.getIdentifier("titleDivider", "id", "android");
                    View titleDivider = address_dialog.findViewById(dividerId);
                    if (titleDivider != null) {
                        titleDivider.setBackgroundColor(Color.RED);
                    }

                    int titleId = res.getIdentifier("title", "id", "android");
                    TextView title = (TextView) address_dialog.findViewById(titleId);
                    if (title != null) {
                        title.setTextColor(getResources().getColor(R.color.theme_red));
                    }
                    ListView list_c = (ListView) address_dialog.findViewById(R.id.list_cAddress);
                    EditText edt_suggest = (EditText) address_dialog.findViewById(R.id.edt_suggestAddress);
                    edt_suggest.setHint("Search Address");
                    Button btn_NewAddress = (Button) address_dialog.findViewById(R.id.btn_NewAddress);
                    CommonMethods.setEditTextFontDetails(edt_suggest, getActivity());
                    ArrayList<String> list = new ArrayList<>();
                    if (savedAddresses != null && savedAddresses.size() > 0) {
                        for (int i = 0; i < savedAddresses.size(); i++) {
                            list.add(getAddress(savedAddresses, i));
                        }
                        // The adapter is built only when saved addresses exist. The search guard
                        // below keeps a missing adapter from being filtered.
                        adp_address = new ArrayAdapter<String>(getActivity(), R.layout.layout_text_address, list);
                    }
                    list_c.setAdapter(adp_address);
                    list_c.setTextFilterEnabled(true);

                    edt_suggest.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (list != null && list.size() > 0) {
                                adp_address.getFilter().filter(s.toString());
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
                        public void onItemClick(AdapterView<?> adp_view, View view, int position, long id) {
                            // The search may have filtered the list: find the tapped row's saved address.
                            position = list.indexOf(adp_address.getItem(position));
                            String str = list.get(position).toString();
                            // indexOf finds the first equal text. When two saved addresses join to
                            // the same text, both rows use the first one's fields and coordinates.
                            edt_PickUpAddress.setText(getAddress(savedAddresses, position));
                            address = savedAddresses.get(position).getAddress();
                            city = savedAddresses.get(position).getCity();
                            pincode = savedAddresses.get(position).getPincode();
                            Latitude = savedAddresses.get(position).getLatitude();
                            Longitude = savedAddresses.get(position).getLongitude();
                            address_dialog.dismiss();

                        }
                    });
                    btn_NewAddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sets Utils.pickupflag so the next saveList uses the address held in
                            // Utils, then opens GetLocationActivity with a slide transition.
                            address_dialog.dismiss();
                            Utils.pickupflag=true;
                            Intent intent=new Intent(getActivity(), GetLocationActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }
                    });
                    address_dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            /**
             * Sends only for a user marked signed in and only when online. Otherwise it shows a
             * login snackbar or a network snackbar whose Retry calls this method again.
             */
            private void callRequest() {
                if (pref.getBoolean("SIGN_IN_STATUS", false)) {
                    if (CommonMethods.isOnline(getActivity())) {
                        callRetrofitForPickUpRequest();
                    } else {
                        showSnakBarPickupRequest(main_cl, getResources().getString(R.string.no_network));
                    }

                } else {
                    showOnlySnackBar("Please Log In");
                }
            }

            /**
             * Posts the pickup request built from the form fields while a progress indicator is
             * shown. All values are sent as strings, and ItemDetails is the JSON text from
             * getData.
             */
            private void callRetrofitForPickUpRequest() {
                try {
                    CommonMethods.showProgress(getActivity());
                    PickUpRequestInterface mInterface = ServiceGenerator.createService(PickUpRequestInterface.class);
                    // A new address picked on the location screen overrides the coordinates of the
                    // chosen saved address.
                    if (Utils.FlagNewAddress) {
                        Latitude = Utils.Latitude_newaddress;
                        Longitude = Utils.Longitude_newaddress;
                    }
                    mInterface.insertRequest(String.valueOf(user_id), storeId, String.valueOf(selected_slot),
                            userdate, ClothCount, ItemDetails, Utils.REMARK, address, city, address,
                            pincode, String.valueOf(Latitude), String.valueOf(Longitude), new Callback<List<PickUpInsertStatus>>() {
                                @Override
                                public void success(List<PickUpInsertStatus> list_status, Response response) {
                                    Log.d("response status", response.toString());
                                    if (response.getStatus() == 200) {
                                        // Status 0 shows the server message and blanks the
                                        // address, slot and all three date buttons and both
                                        // pickers. The empty date texts then fail validation until
                                        // a date button is tapped again.
                                        if (list_status.get(0).getStatus() == 0) {
                                            callDialog(list_status.get(0).getMessage());
                                            setServices();
                                            edt_PickUpAddress.setText("");
                                            edt_timeslot.setText("");
                                            datetoselect.setText("");
                                            edt_today.setText("");
                                            edt_tomorrow.setText("");
                                            noPicker_clothCountofiron.setValue(0);
                                            noPicker_clothCountofdry.setValue(0);
                                        } else if (list_status.get(0).getStatus() == 1) {
                                            callDialog(list_status.get(0).getMessage());
                                        }
                                    } else {
                                        // A non-200 answer also shows the message of the first
                                        // status element.
                                        callDialog(list_status.get(0).getMessage());
                                    }
                                    CommonMethods.dismissProgress();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    error.printStackTrace();
                                    if (isAdded()) {
                                        showSnakBarPickupRequest(main_cl, getResources().getString(R.string.timeout_msg));
                                    }
                                    CommonMethods.dismissProgress();
                                }
                            });
                } catch (Exception e1) {
                    e1.printStackTrace();
                    showSnakBarPickupRequest(main_cl, getResources().getString(R.string.timeout_msg));
                    CommonMethods.dismissProgress();
                }
            }

            /**
             * Shows a message in an alert with a fixed, centred title in the theme colour and one
             * OK button that only closes it.
             */
            private void callDialog(String message) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    TextView myMsg = new TextView(getActivity());
                    myMsg.setText("Bueno");
                    myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                    myMsg.setTextSize(20);
                    myMsg.setTextColor(getActivity().getResources().getColor(R.color.theme_red));
                    builder.setCustomTitle(myMsg);
                    builder.setMessage(message);
                    builder.setPositiveButton("OK", null);
                    final Dialog alert = builder.show();
                    // The message view is looked up after show, because the alert's views are
                    // built when it is shown.
                    final TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                    messageText.setGravity(Gravity.CENTER);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }


            }

            /**
             * Snackbar whose Retry runs callRequest again, which checks sign-in and connection
             * once more.
             */
            private void showSnakBarPickupRequest(View anchorView, String message) {
                Snackbar snackbar = Snackbar.make(anchorView, message, Snackbar.LENGTH_LONG)
                        .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                callRequest();
                            }
                        });
                snackbar.setActionTextColor(Color.RED);
                View snackbarView = snackbar.getView();
                TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            }


            /**
             * Finds a service id by exact name, with the last match winning. An unknown name gives
             * 0.
             */
            private int mapDataTogetServiceId(String serviceName) {
                int serviceId = 0;
                try {
                    for (int i = 0; i < list_services.size(); i++) {
                        if (list_services.get(i).getServiceName().equals(serviceName)) {
                            serviceId = list_services.get(i).getServiceId();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return serviceId;
            }

            /**
             * Converts list_clothData into the JSON text kept in ItemDetails. If building fails,
             * the previous text is kept.
             */
            private void getData() {
                ItemDetails itemDetails = new ItemDetails(list_clothData);
                try {
                    JSONObject jObject = makeJsonObject(itemDetails);
                    ItemDetails = jObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * Wraps one object per item in an "ItemDetails" array, with each id as a string: ids 3
             * and 5 give {"ItemDetails":[{"clothServiceId":"3"},{"clothServiceId":"5"}]}.
             */
            private JSONObject makeJsonObject(ItemDetails itemDetails) throws JSONException {
                JSONObject obj = null;
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < itemDetails.getList_pickUpItems().size(); i++) {
                    try {
                        obj = new JSONObject();
                        obj.put("clothServiceId", "" + itemDetails.getList_pickUpItems().get(i).getClothServiceId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
                JSONObject finalObject = new JSONObject();
                finalObject.put("ItemDetails", jsonArray);
                return finalObject;
            }

            /**
             * Plain long snackbar without a Retry action.
             */
            private void showOnlySnackBar(String s) {
                Snackbar snackbar = Snackbar.make(main_cl, s, Snackbar.LENGTH_LONG);
                snackbar.show();
            }

            /**
             * Checks the form in order and shows a snackbar only for the first missing part:
             * address, date, time slot, then garment count. It returns true when a check failed.
             * An exception is logged and counts as passed.
             */
            private boolean validation() {
                boolean flag = false;
                try {
                    if (edt_PickUpAddress.getText().toString().equals(null) || edt_PickUpAddress.getText().toString().equals("")) {
                        showOnlySnackBar("Please Add Pick Up Address");
                        flag = true;
                    } else if (datetoselect.getText().toString().equals("") || edt_today.getText().toString().equals("") || edt_tomorrow.getText().toString().equals("")) {
                        showOnlySnackBar("Please Add Pick Up Date");
                        flag = true;
                    } else if (edt_timeslot.getText().toString().equals("")) {
                        showOnlySnackBar("Please Choose TimeSlot");
                        flag = true;
                    } else if (noPicker_clothCountofiron.getValue() == 0 && noPicker_clothCountofdry.getValue() == 0) {
                        showOnlySnackBar("Please add no. of clothes");
                        flag = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return flag;
            }

            @Override
            public void refreshData() {

            }
        }
