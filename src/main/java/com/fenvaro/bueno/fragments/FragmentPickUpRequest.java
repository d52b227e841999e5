/*
 * Drives a pickup request form. It loads services, stores and saved addresses from a serialized
 * cache file in app storage or, failing that, from the server, then fills a multi-select service
 * grid and lets the user pick address, date, store and time slot through dialogs. onCreateView
 * builds the view once, and findViews wires listeners, sets today's date and starts the load;
 * saveList copies a loaded table into the shared lists that the dialogs and lookups read. On
 * submit, validation must pass; then selected names become service ids, getData builds the item
 * JSON and callRequest sends it. Most taps outline the field being edited in red and reset the
 * others to gray.
 */
package com.fenvaro.bueno.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import com.fenvaro.bueno.adapter.CustomGridAdapter;
import com.fenvaro.bueno.common.CommonMethods;
import com.fenvaro.bueno.common.ExpandableHeightGridView;
import com.fenvaro.bueno.common.GridItemView;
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
 * Implements AdapterCallBack so outside code can ask for a reload through refreshData, and handles
 * its own view clicks in onClick, dispatched by view id.
 */
public class FragmentPickUpRequest extends Fragment implements View.OnClickListener, AdapterCallBack {

    /**
     * Inflated once; onCreateView returns this same view on later calls, so the values the user
     * entered survive the fragment's view being recreated.
     */
    private View mView;
    /**
     * Application context, used only to build the cache path in findViews; read and write use the
     * activity's files directory, which is the same app directory.
     */
    private Context mContext;
    private TextView txt_selected_date, spin_store_location, edt_timeslot;
    /**
     * Today's date and time, read once from the device clock. month keeps Calendar's zero-based
     * value, so every text built from it adds 1, and compareTwoDates treats year, month and day as
     * today.
     */
    private int year, month, day, mHour, mMinute, am_pm;
    /**
     * Pickup date sent to the server, month first. It starts as today's unpadded month/day/year
     * text and is replaced on submit with a zero-padded MM/dd/yyyy value parsed from the date
     * field.
     */
    private String selected_Date;
    private SharedPreferences pref;
    LinearLayout main_cl;
    private Activity mActivity;
    /**
     * storeId comes from the stored SelectedStore preference or the store dialog, and is saved
     * back to that preference after a successful request. selected_slot is the slot id text from
     * getSelectedSlotId and stays empty until a slot row is tapped.
     */
    private String storeId, selected_slot = "";
    private TextView btn_request_free_pickup, btn_clear;
    /**
     * Static, so all instances share one reference, pointing at the label of whichever instance
     * ran findViews last; it shows how many services are selected.
     */
    public static TextView countOfServices;
    private ExpandableHeightGridView linear_add_cloth_details;
    private HorizontalNumberPicker noPicker_clothCount;
    /**
     * Names of the selected services in tap order. setServices replaces it with an empty list, and
     * submit maps each name back to an id.
     */
    private ArrayList<String> list_selectedServices;
    /**
     * Items sent with the request; cleared and refilled from the selected names on every submit.
     */
    private ArrayList<PickUpItems> list_clothData = new ArrayList<>();
    /**
     * Both are filled just before the request: ClothCount from the number picker and ItemDetails
     * with the JSON text from getData. In this class the simple name ItemDetails means this field
     * where a value is expected and the model class where a type is expected.
     */
    private String ClothCount, ItemDetails;
    /**
     * user_id is read from preferences, 0 when absent, and is sent with both server calls; k is
     * the loop counter setServices uses.
     */
    private int user_id = 0, k = 0;
    /**
     * Index of the saved address that saveList copies into address, city and pincode; nothing here
     * assigns it, so it stays 0.
     */
    private int position = 0;
    private ArrayList<ItemServices> list_services;
    private ArrayList<TimeSlots> list_timeSlots;
    private ArrayAdapter<String> adp_address, adp_store, adp_timeslot, adp_city;
    /**
     * Kept as fields so the row click listeners can dismiss the dialog they belong to.
     */
    private Dialog store_dialog, address_dialog, timeslot_dialog, mDialog;
    /**
     * Saved addresses with blank text removed. The address dialog builds its rows from this list
     * in this order, so an unfiltered row index is an index here.
     */
    private ArrayList<com.fenvaro.bueno.model.Addresses> savedAddresses;
    /**
     * Parts of the chosen pickup address sent with the request; set by the address dialog or by
     * saveList.
     */
    private String address = "", city, pincode;
    private ArrayList<Store> list_store;
    private SharedPreferences.Editor mEditor;
    /**
     * Gray and red icons for the date and slot fields, loaded once in findViews and wrapped in an
     * InsetDrawable with a 2 pixel inset each time one is applied.
     */
    private Drawable date, date_red, timeslot, timeslot_red;
    private ArrayList<TimeSlots> list_slots;
    private TextView tomorrow, today;
    private TextView edt_PickUpAddress;
    private EditText update_address, update_pincode;
    private TextView txt_chooseAddress;
    /**
     * Coordinates sent with the request. They stay 0.0 until an address row is picked and are
     * replaced by Utils values when Utils.FlagNewAddress is set.
     */
    private double Latitude = 0.0, Longitude = 0.0;
    private TextView slots_text;
    private ArrayList<ClsCityObj> list_cities;
    private TextView txt_citytitle;
    private TextView update_city;
    /**
     * Name of the file holding the serialized TimeSlotAndServices table, written after each
     * successful load and read at startup.
     */
    private String filename = "UtilsJson.txt";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Preferences, the user id and all view wiring are set up only on the first call;
            // later calls just return the kept view.
            if (mView == null) {
                // Inflating with a null parent means the root's layout_ attributes are not
                // resolved against the container and the view is not attached here; the fragment
                // attaches the returned view itself.
                mView = inflater.inflate(R.layout.layout_pickuprequest, null);
                mContext = getActivity().getApplicationContext();
                pref = getActivity().getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
                user_id = pref.getInt("User_Id", 0);
                findViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;

    }

    private void findViews() {
        try {

            // Kept for the hideSoftKeyboard calls at startup and on submit.
            mActivity = getActivity();
            main_cl = (LinearLayout) mView.findViewById(R.id.main_ll);
            btn_request_free_pickup = (TextView) mView.findViewById(R.id.btn_request_freepickup);
            btn_request_free_pickup.setOnClickListener(this);
            txt_selected_date = (TextView) mView.findViewById(R.id.txt_selected_date);
            today = (TextView) mView.findViewById(R.id.edt_today);
            tomorrow = (TextView) mView.findViewById(R.id.edt_tomorrow);
            txt_selected_date.setOnClickListener(this);
            edt_PickUpAddress = (TextView) mView.findViewById(R.id.edt_pickup_address);
            edt_PickUpAddress.setOnClickListener(this);
            linear_add_cloth_details = (ExpandableHeightGridView) mView.findViewById(R.id.linear_add_cloth_details);
            dryservice = (TextView) mView.findViewById(R.id.dryservice);
            ironservice = (TextView) mView.findViewById(R.id.ironservice);
            noPicker_clothCount = (HorizontalNumberPicker) mView.findViewById(R.id.noPickerOfClothes);
            // The lowest count is 1, the same value that clear and a successful request reset the
            // picker to.
            noPicker_clothCount.setMinValue(1);
            txt_chooseAddress = (TextView) mView.findViewById(R.id.txt_chooseAddress);
            txt_chooseAddress.setOnClickListener(this);
            // Made focusable in both modes so that requestFocus can move the initial focus onto
            // this label.
            txt_chooseAddress.setFocusable(true);
            txt_chooseAddress.setFocusableInTouchMode(true);
            txt_chooseAddress.requestFocus();
            spin_store_location = (TextView) mView.findViewById(R.id.txt_storeLocation);
            edt_timeslot = (TextView) mView.findViewById(R.id.spin_selected_slots);
            edt_timeslot.setOnClickListener(this);
            spin_store_location.setOnClickListener(this);
            // Pairs of gray and red drawables: the red one marks the field being edited and the
            // gray one marks the rest.
            date = getResources().getDrawable(R.drawable.calendar_gray);
            date_red = getResources().getDrawable(R.drawable.calendar);
            timeslot = getResources().getDrawable(R.drawable.timeslot_gray);
            timeslot_red = getResources().getDrawable(R.drawable.timeslot);


            slots_text = (TextView) mView.findViewById(R.id.slots_text);
            btn_clear = (TextView) mView.findViewById(R.id.btn_clear);
            btn_clear.setOnClickListener(this);
            countOfServices = (TextView) mView.findViewById(R.id.countOfServices);
            // Fills the date field with today before the load, so a user who never opens the date
            // picker still passes the date check in validation.
            setInitialDateAndTime();
            // Empty lists let the size checks below and the dialogs work before any data has
            // arrived.
            list_services = new ArrayList<>();
            list_timeSlots = new ArrayList<>();
            savedAddresses = new ArrayList<>();
            list_store = new ArrayList<>();
            countOfServices.setText("0");
            CommonMethods.hideSoftKeyboard(mActivity);

            // Use the cached slots/services file if present and readable, otherwise fetch from the server
            try {
                // The cache path is the files directory path with the name appended directly, with
                // no separator in between. read() and write() build the same string the same way,
                // so all three must change together. When the file exists and gives services, the
                // server is not asked for slots and services here.
                String cachePath = mContext.getFilesDir().getAbsolutePath() + filename;
                // If the cache is unreadable, read returns an empty table. That leaves
                // list_services empty whether saveList fills nothing or throws after resetting it,
                // so the check below still triggers the server fetch.
                File f = new File(cachePath);
                if (f.exists()) {
                    // This new table only serves until read's result replaces it.
                    TimeSlotAndServices table = new TimeSlotAndServices();
                    table = read();
                    saveList(table);
                }
                // Only services decide whether data is present; stores and addresses are not
                // checked, so a cache with services but no stores still skips the fetch.
                if (list_services == null || list_services.size() <= 0) {

                    if (CommonMethods.isOnline(getActivity())) {
                        if (list_services == null || list_services.size() <= 0) {
                            callRetrofitForSlotsServices();
                        }
                    } else {
                        // Offline with nothing loaded, the snackbar's retry runs the fetch only if
                        // services are still empty when it is tapped.
                        showSnakBarForSlotsServices(main_cl, (getResources().getString(R.string.no_network)));
                    }
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //---------------Retrofit Method For slots And services---------------
    private void callRetrofitForSlotsServices() {
        // Single entry point used by startup, the retry snackbar and a successful pickup request
        // to load slots and services.
        callMethod();
    }

    /**
     * Writes the whole table to the cache file with Java serialization, replacing any earlier
     * content. The table and every object it holds must be Serializable; otherwise the
     * NotSerializableException, an IOException, is printed.
     */
    public void write(TimeSlotAndServices table) {
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(new File(getActivity().getFilesDir().getAbsolutePath() + filename));
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(table);
            oos.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows progress and asks the server for the user's slots and services. On success it feeds
     * the table to saveList for the screen and to write for the cache; progress is dismissed on
     * every path.
     */
    private void callMethod() {
        try {
            CommonMethods.showProgress(getActivity());
            PickUpRequestInterface mInterface = ServiceGenerator.createService(PickUpRequestInterface.class);
            mInterface.storeData(user_id,
                    new Callback<TimeSlotAndServices>() {
                        @Override
                        public void success(TimeSlotAndServices table, Response response) {
                            // Retrofit 1 calls failure for codes outside 2xx, so the else branch
                            // handles other 2xx codes such as 204 and shows the response reason.
                            if (response.getStatus() == 200) {
                                if (table != null) {
                                    try {
                                        // saveList catches its own errors, so write still runs
                                        // after it; the cache is written only when a table
                                        // arrived.
                                        saveList(table);
                                        write(table);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                CommonMethods.dismissProgress();
                            } else {
                                CommonMethods.dismissProgress();
                                showOnlySnackBar(response.getReason().toString());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            error.printStackTrace();
                            // A network or conversion error shows the retry snackbar, which
                            // fetches again only while services are still empty.
                            showSnakBarForSlotsServices(main_cl, getResources().getString(R.string.timeout_msg));
                            CommonMethods.dismissProgress();
                        }
                    });
        } catch (Exception e) {
            // Errors while building or starting the call also end the progress and offer a retry.
            e.printStackTrace();
            CommonMethods.dismissProgress();
            showSnakBarForSlotsServices(main_cl, getResources().getString(R.string.timeout_msg));
        }
    }

    /**
     * Shows a long snackbar on anchorView with a red Retry action and yellow message text; the
     * message view is found by the support library's snackbar_text id.
     */
    private void showSnakBarForSlotsServices(View anchorView, String message) {
        Snackbar snackbar = Snackbar.make(anchorView, message, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    public void onClick(View v) {
                        // Rechecked when tapped, so a retry after data has arrived does nothing.
                        if (list_services == null || list_services.size() <= 0) {
                            callRetrofitForSlotsServices();
                        }
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);

        snackbar.show();
    }

    /**
     * Plain long snackbar on the main layout with no action, used for validation and status
     * messages.
     */
    private void showOnlySnackBar(String Msg) {
        Snackbar snackbar = Snackbar.make(main_cl, Msg, Snackbar.LENGTH_LONG);
        snackbar.show();
    }


    /**
     * Reads the device clock into the date fields and writes today as day/month/year with no zero
     * padding. For day 5 in Calendar month 2 the field shows "5/3/" followed by the year.
     */
    private void setInitialDateAndTime() {
        try {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);
            am_pm = c.get(Calendar.AM_PM);
            String timeset = "";
            if (am_pm == Calendar.AM)
                timeset = "AM";
            else
                timeset = "PM";

            String min = "";
            String hour = "";
            // Minutes below 10 get a leading zero, so 7 becomes "07".
            if (mMinute < 10) {
                min = "0" + mMinute;
            } else {
                min = String.valueOf(mMinute);
            }
            // Every branch writes the same date text. hour is turned into a 12-hour number: 0
            // becomes 12, and 13 to 23 become 1 to 11.
            if (mHour == 0) {
                hour = String.valueOf(12);
                txt_selected_date.setText(day + "/" + (month + 1) + "/" + year);
            } else if (mHour <= 12) {
                hour = String.valueOf(mHour);
                txt_selected_date.setText(day + "/" + (month + 1) + "/" + year);

            } else {
                hour = String.valueOf(mHour - 12);
                txt_selected_date.setText(day + "/" + (month + 1) + "/" + year);
            }
            // Month first, so the same day becomes "3/5/" followed by the year; submit replaces it
            // with the zero-padded form.
            selected_Date = (month + 1) + "/" + day + "/" + year;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deserializes the cached table. Any read or class error is printed and the empty table made
     * above is returned, so the result is never null. A ClassCastException from an unexpected
     * object type is not caught here and reaches the caller.
     */
    public TimeSlotAndServices read() {

        FileInputStream fis;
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


    /**
     * Replaces rather than merges the services, addresses and stores with the table's contents,
     * restores the stored store choice, fills the pickup address for a signed-in user and rebuilds
     * the service grid. An exception at any step is printed and skips every later step,
     * setServices included.
     */
    private void saveList(TimeSlotAndServices table) {

        try {
            list_services = new ArrayList<>();
            savedAddresses = new ArrayList<>();
            list_store = new ArrayList<>();
            // A null list in the table throws here, after the three lists have already been reset
            // to empty.
            for (int i = 0; i < table.getClsItemservicesobj().size(); i++) {
                list_services.add(table.getClsItemservicesobj().get(i));
            }
            // Addresses whose text is null or blank are dropped, so indexes into savedAddresses
            // differ from the server list.
            for (int k = 0; k < table.getClsAddressobj().size(); k++) {
                if (table.getClsAddressobj().get(k).getAddress() != null && table.getClsAddressobj().get(k).getAddress().trim().length() > 0) {
                    savedAddresses.add(table.getClsAddressobj().get(k));
                }
            }
            // Stores are copied in full and in order, so list_store indexes match the table's
            // store list used by the loop below.
            for (int l = 0; l < table.getClsStoresobj().size(); l++) {
                list_store.add(table.getClsStoresobj().get(l));
            }

            if ((pref.getString("SelectedStore", "") != null && (pref.getString("SelectedStore", "")) != "")) {
                {
                    // For the store whose id equals the stored preference, its name is shown,
                    // storeId is set and callTimeSlots runs for it.
                    for (int m = 0; m < table.getClsStoresobj().size(); m++) {
                        if (pref.getString("SelectedStore", "").equals(list_store.get(m).getStoreId())) {
                            spin_store_location.setText(list_store.get(m).getStoreName().toString());
                            storeId = pref.getString("SelectedStore", "");
                            callTimeSlots(storeId);
                        }
                    }
                }
            }
            // Only signed-in users get an address filled in; signed-out users see an empty field,
            // and validation asks for it.
            if (pref.getBoolean("SIGN_IN_STATUS", false)) {
                // Utils.pickupflag is set when the user taps the new address button. The Utils
                // address, city and pincode are used once here and the flag is cleared, so later
                // loads fall back to the saved address.
                if (Utils.pickupflag) {
                    String add = "";
                    if (!Utils.address_new.equals("")) {
                        add = Utils.address_new;
                    }
                    if (!Utils.city_new.equals("")) {
                        if (!add.equals("")) {
                            add = add + "," + Utils.city_new;
                        } else {
                            add = Utils.city_new;
                        }
                    }
                    if (!Utils.pincode_new.equals("")) {
                        if (!add.equals("")) {
                            add = add + "," + Utils.pincode_new;
                        } else {
                            add = Utils.pincode_new;
                        }
                    }
                    // The field shows all three Utils parts joined with commas, whatever their
                    // values.
                    edt_PickUpAddress.setText(Utils.address_new + "," + Utils.city_new + "," + Utils.pincode_new);
                    address = Utils.address_new;
                    city = Utils.city_new;
                    pincode = Utils.pincode_new;
                    Utils.pickupflag = false;
                } else {
                    // Without the flag, the first saved address is shown. With no saved addresses,
                    // get throws, and the catch below then skips setServices and setStores.
                    edt_PickUpAddress.setText(getAddress(savedAddresses, 0));
                    address = savedAddresses.get(position).getAddress();
                    city = savedAddresses.get(position).getCity();
                    pincode = savedAddresses.get(position).getPincode();
                }
            }

            // The grid is rebuilt after the lists are filled, since setServices reads
            // list_services.
            setServices();
            setStores();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setStores() {
        try {
            final ArrayList<String> list = new ArrayList<>();

            for (int i = 0; i < list_store.size(); i++) {
                list.add(list_store.get(i).getStoreName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each pass replaces the grid adapter, the selection list and the click listener, so after the
     * loop one fresh adapter over all services and an empty list_selectedServices remain. With no
     * services the loop does not run, and the current grid and selection are left as they were.
     */
    private void setServices() {
        try {
            for (k = 0; k < list_services.size(); k++) {
                final CustomGridAdapter mAdapter = new CustomGridAdapter(list_services, getActivity());
                linear_add_cloth_details.setAdapter(mAdapter);
                linear_add_cloth_details.setExpanded(true);
                mAdapter.notifyDataSetChanged();
                list_selectedServices = new ArrayList<>();
                // Multiple choice mode lets several cells be selected; the listener below tracks
                // them in the adapter's selectedPositions list.
                linear_add_cloth_details.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                linear_add_cloth_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // selectedPositions holds grid positions. indexOf boxes position to an
                        // Integer, so it searches by value, and -1 means the cell was not
                        // selected.
                        int selectedIndex = mAdapter.selectedPositions.indexOf(position);
                        if (selectedIndex > -1) {
                            // Removes at the index just found, not by the position value, because
                            // remove with an int argument removes at an index.
                            mAdapter.selectedPositions.remove(selectedIndex);
                            ((GridItemView) v).display(false);
                            TextView txt = (TextView) v.findViewById(R.id.txt_serviceName);
                            // Drops each entry equal to the tapped cell's txt_serviceName label
                            // text.
                            for (int i = 0; i < list_selectedServices.size(); i++) {
                                if (list_selectedServices.get(i).toString().equals(txt.getText().toString())) {
                                    list_selectedServices.remove(i);
                                }
                            }

                        } else {
                            mAdapter.selectedPositions.add(position);
                            ((GridItemView) v).display(true);
                            TextView view = (TextView) v.findViewById(R.id.txt_serviceName);
                            // The added name is taken from list_services at the tapped position.
                            list_selectedServices.add(list_services.get(position).getServiceName());
                        }
                        // A service tap returns every field to its gray, unhighlighted look.
                        edt_PickUpAddress.setBackground(getResources().getDrawable(R.drawable.layout_border));
                        edt_PickUpAddress.setPadding(20, 20, 20, 20);
                        txt_selected_date.setBackground(getResources().getDrawable(R.drawable.gray_textbox));
                        InsetDrawable dateinset = new InsetDrawable(date, 2);
                        txt_selected_date.setCompoundDrawablesRelativeWithIntrinsicBounds(dateinset, null, null, null);
                        edt_timeslot.setBackground(getResources().getDrawable(R.drawable.gray_textbox));
                        InsetDrawable timeinset = new InsetDrawable(timeslot, 2);
                        edt_timeslot.setCompoundDrawablesRelativeWithIntrinsicBounds(timeinset, null, null, null);
                        spin_store_location.setBackground(getResources().getDrawable(R.drawable.gray_textbox));
                        InsetDrawable locationinset = new InsetDrawable(getResources().getDrawable(R.drawable.location_gray), 2);
                        spin_store_location.setCompoundDrawablesRelativeWithIntrinsicBounds(locationinset, null, null, null);
                        // The counter shows the size of the selection list, for example "2" after
                        // taps on two different cells.
                        countOfServices.setText("" + list_selectedServices.size());
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSlotTime() {
        try {
            list_slots = new ArrayList<>();
            if (list_slots != null) {
                list_slots.clear();
            }
            if (list_timeSlots != null && list_timeSlots.size() > 0) {
                for (int i = 0; i < list_timeSlots.size(); i++) {
                    // Each slot time is split on "-" into start and end hours, and getAMPM turns
                    // each into a label, so "9-11" becomes "9 AM-11 AM".
                    StringTokenizer stringTokenizer = new StringTokenizer(list_timeSlots.get(i).getTime().toString(), "-");
                    String startHour = stringTokenizer.nextElement().toString();
                    String endHour = stringTokenizer.nextElement().toString();
                    String startLabel = getAMPM(startHour);
                    String endLabel = getAMPM(endHour);

                    // For today's date, a slot is kept only when compareTwoTime accepts its start
                    // hour; for other dates every slot is kept.
                    if (compareTwoDates(txt_selected_date.getText().toString())) {
                        if (compareTwoTime(startHour)) {
                            list_slots.add(new TimeSlots(list_timeSlots.get(i).getPickupId(), startLabel + "-" + endLabel));
                        }
                    } else {
                        list_slots.add(new TimeSlots(list_timeSlots.get(i).getPickupId(), startLabel + "-" + endLabel));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds today's text exactly as setInitialDateAndTime writes it, so it matches only a date
     * field in that unpadded day/month/year form.
     */
    private boolean compareTwoDates(String selected_date) {
        try {
            String todays_date = day + "/" + (month + 1) + "/" + year;
            if (todays_date.equals(selected_date)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean compareTwoTime(String timeMatchString) {

        boolean flag = false;
        try {

            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH a");
            String currentTime = sdf.format(c.getTime());


            if ((timeMatchString).compareTo(currentTime) < 0) {
                flag = false;
            } else if ((timeMatchString).compareTo("12 AM") == 0) {
                flag = true;
            } else if (timeMatchString.contains("AM")) {
                flag = false;
            } else {
                flag = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Turns a 24-hour number into a label: "9" gives "9 AM" and "14" gives "2 PM". Text that is
     * not a number returns null.
     */
    private String getAMPM(String s) {
        String convrtedTime = null;
        try {
            int hour = Integer.parseInt(s.trim());
            if (hour <= 12) {
                convrtedTime = hour + " AM";
            } else {
                convrtedTime = (hour - 12) + " PM";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return convrtedTime;
    }


    /**
     * Joins the non-empty address, city and pincode with commas; address "A", a blank city and
     * pincode "P" give "A,P". An index out of range is printed and an empty string is returned.
     */
    private String getAddress(ArrayList<com.fenvaro.bueno.model.Addresses> savedAddresses, int position) {
        String add = null;
        try {
            add = "";
            if (savedAddresses.get(position).getAddress() != null && !savedAddresses.get(position).getAddress().equals("")) {
                add = savedAddresses.get(position).getAddress();
            }
            if (savedAddresses.get(position).getCity() != null && !savedAddresses.get(position).getCity().equals("")) {
                if (add != "")
                    add = add + "," + savedAddresses.get(position).getCity();
                else
                    add = add + savedAddresses.get(position).getCity();
            }
            if (savedAddresses.get(position).getPincode() != null && !savedAddresses.get(position).getPincode().equals("")) {
                if (add != "")
                    add = add + "," + savedAddresses.get(position).getPincode();
                else
                    add = add + savedAddresses.get(position).getPincode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return add;

    }

    /**
     * When offline, shows a snackbar whose retry calls this method again.
     */
    private void callTimeSlots(String storeId) {
        if (!CommonMethods.isOnline(getActivity())) {
            showSnakBarTimeslot(main_cl, (getActivity().getResources().getString(R.string.no_network)));
        }
    }

    private void showSnakBarTimeslot(View anchorView, String message) {
        Snackbar snackbar = Snackbar.make(anchorView, message, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    public void onClick(View v) {
                        // The retry reads the storeId field when tapped, so it uses the latest
                        // chosen store rather than the argument of the first call.
                        callTimeSlots(storeId);
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);

        snackbar.show();
    }

    private TextView dryclean;
    private TextView iron, dryservice, ironservice;


    /**
     * Dispatches on the clicked view's id; an exception from any branch is printed and the click
     * is ignored.
     */
    @Override
    public void onClick(View view) {
        try {

            switch (view.getId()) {
                // The label and the address field both open the same address dialog.
                case R.id.txt_chooseAddress:
                    callAddressDialog();
                    break;
                case R.id.edt_pickup_address:
                    callAddressDialog();
                    break;
                case R.id.txt_selected_date:
                    try {
                        // SelectDateFragment writes the chosen date into txt_selected_date.
                        // Opening it highlights the date field in red. It also hides the slot
                        // label and picker, and validation() then asks for another store; picking
                        // a store shows them again.
                        DialogFragment mFragment = new SelectDateFragment(txt_selected_date, getActivity());
                        mFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
                        txt_selected_date.setBackground(getResources().getDrawable(R.drawable.red_textbox));
                        InsetDrawable dateRedInset = new InsetDrawable(date_red, 2);
                        txt_selected_date.setCompoundDrawablesRelativeWithIntrinsicBounds(dateRedInset, null, null, null);
                        edt_timeslot.setBackground(getResources().getDrawable(R.drawable.gray_textbox));
                        InsetDrawable insetDrawableTimeSlot = new InsetDrawable(timeslot, 2);
                        edt_timeslot.setCompoundDrawablesRelativeWithIntrinsicBounds(insetDrawableTimeSlot, null, null, null);
                        edt_PickUpAddress.setBackground(getResources().getDrawable(R.drawable.layout_border));
                        edt_PickUpAddress.setPadding(20, 20, 20, 20);
                        spin_store_location.setBackground(getResources().getDrawable(R.drawable.gray_textbox));
                        InsetDrawable locationinset = new InsetDrawable(getResources().getDrawable(R.drawable.location_gray), 2);
                        spin_store_location.setCompoundDrawablesRelativeWithIntrinsicBounds(locationinset, null, null, null);
                        slots_text.setVisibility(View.GONE);
                        edt_timeslot.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Offline, a plain snackbar with no retry is shown instead of the store dialog.
                case R.id.txt_storeLocation:
                    if (CommonMethods.isOnline(getActivity())) {
                        callStoresDialog();
                    } else {
                        showOnlySnackBar(getActivity().getResources().getString(R.string.no_network));
                    }
                    break;

                case R.id.spin_selected_slots:
                    // The slot dialog opens only when slots are loaded, but the slot field is
                    // outlined red in any case.
                    if (list_timeSlots != null && list_timeSlots.size() > 0) {
                        callTimeSlotDialog();
                    }
                    txt_selected_date.setBackground(getResources().getDrawable(R.drawable.gray_textbox));
                    InsetDrawable dateInset = new InsetDrawable(date, 2);
                    txt_selected_date.setCompoundDrawablesRelativeWithIntrinsicBounds(dateInset, null, null, null);
                    edt_timeslot.setBackground(getResources().getDrawable(R.drawable.red_textbox));
                    InsetDrawable timeslotRedInset = new InsetDrawable(timeslot_red, 2);
                    edt_timeslot.setCompoundDrawablesRelativeWithIntrinsicBounds(timeslotRedInset, null, null, null);
                    edt_PickUpAddress.setBackground(getResources().getDrawable(R.drawable.layout_border));
                    edt_PickUpAddress.setPadding(20, 20, 20, 20);
                    spin_store_location.setBackground(getResources().getDrawable(R.drawable.gray_textbox));
                    InsetDrawable locationinset = new InsetDrawable(getResources().getDrawable(R.drawable.location_gray), 2);
                    spin_store_location.setCompoundDrawablesRelativeWithIntrinsicBounds(locationinset, null, null, null);
                    break;

                // Clears the visible fields and rebuilds the grid. storeId, address and the slot
                // id stay in their fields, but validation reads the field text, so each must be
                // chosen again before submitting.
                case R.id.btn_clear:
                    edt_PickUpAddress.setText("");
                    txt_selected_date.setText("");
                    spin_store_location.setText("");
                    noPicker_clothCount.setValue(1);
                    edt_timeslot.setText("");
                    setServices();
                    countOfServices.setText("0");
                    break;
                case R.id.btn_request_freepickup:

                    CommonMethods.hideSoftKeyboard(mActivity);

                    // The cloth list is emptied first, so a repeated submit does not carry items
                    // from an earlier attempt.
                    if (list_clothData != null || list_clothData.size() > 0) {
                        list_clothData.clear();
                    }
                    // validation returns true when a check fails, so this branch runs only when
                    // every check passed.
                    if (!validation()) {
                        for (int k = 0; k < list_selectedServices.size(); k++) {
                            // Each selected name becomes an item with its service id; a name with
                            // no match gets id 0.
                            list_clothData.add(new PickUpItems(mapDataTogetServiceId(list_selectedServices.get(k).toString())));
                        }
                        ClothCount = String.valueOf(noPicker_clothCount.getValue());
                        // The date text is parsed as day/month/year and rewritten month first with
                        // padding, so day 5 of month 3 becomes "03/05/" followed by the year. Text
                        // that does not parse throws a ParseException, which the catch at the end
                        // of onClick prints, and nothing is sent.
                        String deliverydate = txt_selected_date.getText().toString();

                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = sdf.parse(deliverydate);

                        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
                        selected_Date = sdf1.format(date);
                        // getData must run before callRequest, because the request reads the
                        // ItemDetails text that getData sets.
                        getData();
                        callRequest();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the keyboard, then shows a dialog listing store names with a search box that filters
     * the list as the user types.
     */
    private void callStoresDialog() {
        try {

            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            store_dialog = new Dialog(getActivity());
            store_dialog.setTitle("Choose Stores");
            store_dialog.setContentView(R.layout.layout_list_dialog);
            Resources res = getContext().getResources();
            // The platform title and divider ids are looked up by name. Either may be missing on a
            // given platform version, so each view is styled only when found.
            int dividerId = res.getIdentifier("titleDivider", "id", "android");
            View titleDivider = store_dialog.findViewById(dividerId);
            if (titleDivider != null) {
                titleDivider.setBackgroundColor(Color.RED);
            }
            int titleId = res.getIdentifier("title", "id", "android");
            TextView title = (TextView) store_dialog.findViewById(titleId);
            if (title != null) {
                title.setTextColor(getResources().getColor(R.color.theme_red));
            }
            ListView list_c = (ListView) store_dialog.findViewById(R.id.list_cAddress);
            EditText edt_suggest = (EditText) store_dialog.findViewById(R.id.edt_suggestAddress);
            edt_suggest.setHint("Search Stores");
            CommonMethods.setEditTextFontDetails(edt_suggest, getActivity());
            final ArrayList<String> storeNames = new ArrayList<>();
            // The adapter is rebuilt only when stores exist; otherwise adp_store keeps the one
            // from an earlier opening, or stays null and the list shows nothing.
            if (list_store != null && list_store.size() > 0) {
                for (int i = 0; i < list_store.size(); i++) {
                    storeNames.add(list_store.get(i).getStoreName());
                }
                adp_store = new ArrayAdapter<String>(getActivity(),
                        R.layout.layout_text_address, storeNames);
            }
            list_c.setAdapter(adp_store);
            list_c.setTextFilterEnabled(true);

            edt_suggest.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Guarded because adp_store can be null when no store was ever loaded.
                    if (adp_store != null) {
                        adp_store.getFilter().filter(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            list_c.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adp_view, View view,
                                        int position, long id) {
                    try {
                        // getItem reads from the filtered adapter, so position picks the row the
                        // user saw, not an index into list_store.
                        spin_store_location
                                .setText(adp_store.getItem(position));
                        // The store id is looked up by the tapped (maybe filtered) row's name, and the
                        // shown slot is cleared because slots belong to the previous store; the slot
                        // field a date tap hid shows again.
                        storeId = getStoreId(adp_store.getItem(position));
                        callTimeSlots(storeId);
                        edt_timeslot.setText("");
                        slots_text.setVisibility(View.VISIBLE);
                        edt_timeslot.setVisibility(View.VISIBLE);
                        txt_selected_date.setBackground(getResources().getDrawable(R.drawable.gray_textbox));
                        InsetDrawable insetDrawableDate = new InsetDrawable(date, 2);
                        txt_selected_date.setCompoundDrawablesRelativeWithIntrinsicBounds(insetDrawableDate, null, null, null);
                        edt_timeslot.setBackground(getResources().getDrawable(R.drawable.gray_textbox));
                        InsetDrawable insetDrawable = new InsetDrawable(timeslot, 2);
                        edt_timeslot.setCompoundDrawablesRelativeWithIntrinsicBounds(insetDrawable, null, null, null);
                        edt_PickUpAddress.setBackground(getResources().getDrawable(R.drawable.layout_border));
                        edt_PickUpAddress.setPadding(20, 20, 20, 20);
                        // The store field is outlined red and given the red location icon, marking
                        // it as the field just edited.
                        spin_store_location.setBackground(getResources().getDrawable(R.drawable.red_textbox));
                        InsetDrawable locationinset = new InsetDrawable(getResources().getDrawable(R.drawable.location), 2);
                        spin_store_location.setCompoundDrawablesRelativeWithIntrinsicBounds(locationinset, null, null, null);

                        store_dialog.dismiss();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            store_dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the saved addresses in a searchable dialog, with a button that goes to
     * GetLocationActivity to add a new address.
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
            final ArrayList<String> list = new ArrayList<>();
            Button btn_NewAddress = (Button) address_dialog.findViewById(R.id.btn_NewAddress);
            CommonMethods.setEditTextFontDetails(edt_suggest, getActivity());

            // Each row is the comma-joined text from getAddress(), in savedAddresses order.
            if (savedAddresses != null && savedAddresses.size() > 0) {
                for (int i = 0; i < savedAddresses.size(); i++) {
                    list.add(getAddress(savedAddresses, i));
                }
                adp_address = new ArrayAdapter<String>(getActivity(),
                        R.layout.layout_text_address, list);
            }

            list_c.setAdapter(adp_address);
            list_c.setTextFilterEnabled(true);

            edt_suggest.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filtering runs only when rows were built this time, which is also when
                    // adp_address was just created.
                    if (list != null && list.size() > 0) {
                        adp_address.getFilter().filter(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            list_c.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adp_view, View view,
                                        int position, long id) {
                    // The search may have filtered the list: find the tapped row's saved address.
                    position = list.indexOf(adp_address.getItem(position));
                    list.get(position).toString();
                    edt_PickUpAddress
                            .setText(getAddress(savedAddresses, position));
                    // These three values and the coordinates below are what the request sends for
                    // the pickup place.
                    address = savedAddresses.get(position).getAddress();
                    city = savedAddresses.get(position).getCity();
                    pincode = savedAddresses.get(position).getPincode();

                    Latitude = savedAddresses.get(position).getLatitude();
                    Longitude = savedAddresses.get(position).getLongitude();
                    // The address field gets the red border, and its padding is set again because
                    // a new background can replace the view's padding.
                    edt_PickUpAddress.setBackground(getResources().getDrawable(R.drawable.layout_border_red));
                    edt_PickUpAddress.setPadding(20, 20, 20, 20);
                    txt_selected_date.setBackground(getResources().getDrawable(R.drawable.gray_textbox));
                    InsetDrawable insetDrawableDate = new InsetDrawable(date, 2);
                    txt_selected_date.setCompoundDrawablesRelativeWithIntrinsicBounds(insetDrawableDate, null, null, null);
                    edt_timeslot.setBackground(getResources().getDrawable(R.drawable.gray_textbox));
                    InsetDrawable timeslot_gray = new InsetDrawable(timeslot, 2);
                    edt_timeslot.setCompoundDrawablesRelativeWithIntrinsicBounds(timeslot_gray, null, null, null);
                    spin_store_location.setBackground(getResources().getDrawable(R.drawable.gray_textbox));
                    InsetDrawable locationinset = new InsetDrawable(getResources().getDrawable(R.drawable.location_gray), 2);
                    spin_store_location.setCompoundDrawablesRelativeWithIntrinsicBounds(locationinset, null, null, null);
                    address_dialog.dismiss();
                }

            });

            btn_NewAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes and Utils.pickupflag is set before the activity starts, so
                    // the next saveList uses the new address fields instead of the first saved
                    // address.
                    address_dialog.dismiss();
                    Utils.pickupflag = true;
                    Intent intent = new Intent(getActivity(), GetLocationActivity.class);
                    startActivity(intent);
                    // Slides the new screen in from the right while this one slides out to the
                    // left.
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });

            address_dialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    private void setDialogFont(Dialog dialog) {
        try {
            TextView tv = (TextView) dialog.findViewById(android.R.id.title);
            Typeface face = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/Roboto-Regular.ttf");
            tv.setTypeface(face);
            tv.setTextSize(getResources().getDimension(R.dimen.twenty_sp));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires the stored sign-in flag first and then a network. Each failure shows a message and
     * sends nothing.
     */
    private void callRequest() {
        if (pref.getBoolean("SIGN_IN_STATUS", false)) {
            if (CommonMethods.isOnline(getActivity())) {
                callRetrofitForPickUpRequest();
            } else {
                // The retry calls callRequest again, so sign-in and network are rechecked on each
                // tap.
                showSnakBarPickupRequest(main_cl, getResources().getString(R.string.no_network));
            }
        } else {
            showOnlySnackBar("Please Log In");
        }
    }


    /**
     * The retry resends with the values already collected; the item JSON, count and date are not
     * rebuilt.
     */
    private void showSnakBarPickupRequest(View anchorView, String message) {
        Snackbar snackbar = Snackbar.make(anchorView, message, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.btn_retry), new View.OnClickListener() {
                    public void onClick(View v) {
                        callRequest();
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    //---------------Retrofit Method For PickUpRequest---------------
    private void callRetrofitForPickUpRequest() {
        try {
            CommonMethods.showProgress(getActivity());
            PickUpRequestInterface mInterface = ServiceGenerator.createService(PickUpRequestInterface.class);
            // After a new address has been added, the coordinates come from Utils instead of the
            // picked saved address.
            if (Utils.FlagNewAddress) {
                Latitude = Utils.Latitude_newaddress;
                Longitude = Utils.Longitude_newaddress;
            }
            // Arguments are positional and must keep the order that insertRequest declares; the
            // slot id and date are the values set by the slot dialog and the submit branch.
            mInterface.insertRequest(String.valueOf(user_id),
                    storeId,
                    String.valueOf(selected_slot),
                    selected_Date, ClothCount, ItemDetails, Utils.REMARK, address, city, address, pincode,
                    String.valueOf(Latitude),
                    String.valueOf(Longitude),

                    new Callback<List<PickUpInsertStatus>>() {
                        @Override
                        public void success(List<PickUpInsertStatus> list_status, Response response) {

                            if (response.getStatus() == 200) {
                                // Only the first status entry is read; its code decides which
                                // dialog text appears.
                                if (list_status.get(0).getStatus() == 0) { //Success
                                    callDialog(list_status.get(0).getMessage());
                                    // A success resets the form like the clear button, except that
                                    // the store text stays. The store id is saved so the next load
                                    // selects that store again.
                                    setServices();
                                    edt_PickUpAddress.setText("");
                                    edt_timeslot.setText("");
                                    txt_selected_date.setText("");
                                    noPicker_clothCount.setValue(1);
                                    countOfServices.setText("0");
                                    mEditor = pref.edit();
                                    mEditor.putString("SelectedStore", storeId);
                                    // commit writes the preference synchronously, before the steps
                                    // below run.
                                    mEditor.commit();
                                    if (CommonMethods.isOnline(getActivity())) {
                                        // Services are fetched again only when the list is empty;
                                        // otherwise the loaded lists stay.
                                        if (list_services == null || list_services.size() <= 0) {
                                            list_services.clear();
                                            callRetrofitForSlotsServices();
                                        }
                                    } else {
                                        showSnakBarForSlotsServices(main_cl, (getResources().getString(R.string.no_network)));
                                    }
                                } else if (list_status.get(0).getStatus() == 1) { //Failure
                                    callDialog(list_status.get(0).getMessage());
                                }
                            } else {
                                // For another 2xx code, the first message in the body is shown.
                                callDialog(list_status.get(0).getMessage());
                            }
                            CommonMethods.dismissProgress();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            error.printStackTrace();
                            // The retry snackbar calls callRequest, which sends the same values
                            // again.
                            showSnakBarPickupRequest(main_cl, getResources().getString(R.string.timeout_msg));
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
     * Shows an alert with a centered red custom title and an OK button that only closes it.
     */
    private void callDialog(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            TextView myMsg = new TextView(getActivity());
            myMsg.setText("Sample Cleaners");
            myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
            myMsg.setTextSize(20);
            myMsg.setTextColor(getActivity().getResources().getColor(R.color.theme_red));
            builder.setCustomTitle(myMsg);
            builder.setMessage(message);
            builder.setPositiveButton("OK", null);
            AlertDialog dialog = builder.show();
            // The message view exists only once the dialog is shown, so it is centered after
            // builder.show() has created and shown the dialog.
            TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Scans list_store for the name. With duplicate names the last match wins, and an unknown name
     * returns an empty string.
     */
    private String getStoreId(String storename) {
        String store_id = "";
        for (int i = 0; i < list_store.size(); i++) {
            if ((list_store.get(i).getStoreName()).equals(storename))
                store_id = list_store.get(i).getStoreId();
        }
        return store_id;
    }

    /**
     * Wraps the cloth items and stores their JSON text in the ItemDetails field; on a
     * JSONException the field keeps its earlier value.
     */
    private void getData() {

        ItemDetails data = new ItemDetails(list_clothData);
        JSONObject jObject = null;
        try {
            jObject = makeJsonObject(data);
            ItemDetails = jObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one object per item under "ItemDetails". Ids 3 and 7 give
     * {"ItemDetails":[{"clothServiceId":"3"},{"clothServiceId":"7"}]}; the ids are strings because
     * of the "" prefix. An empty item list gives an empty array.
     */
    private JSONObject makeJsonObject(ItemDetails data) throws JSONException {
        JSONObject obj = null;
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < data.getList_pickUpItems().size(); i++) {
            try {
                obj = new JSONObject();

                obj.put("clothServiceId", "" + data.getList_pickUpItems().get(i).getClothServiceId());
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
     * Searches list_services by service name. The last match wins, and a name that is not found
     * gives 0.
     */
    private int mapDataTogetServiceId(String data) {
        int serviceID = 0;
        try {
            for (int k = 0; k < list_services.size(); k++) {
                if (list_services.get(k).getServiceName().equals(data)) {
                    serviceID = list_services.get(k).getServiceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceID;
    }

    /**
     * Returns true when the form is not ready. Checks run in this order: address, date, store,
     * slot field shown, slot text, cloth count, services. The first failure shows its message and
     * stops the rest.
     */
    private boolean validation() {
        boolean mChecker = false;
        try {
            if (!edt_PickUpAddress.getText().toString().equals(null) && !edt_PickUpAddress.getText().toString().equals("")) {
                if (!txt_selected_date.getText().toString().equals(null) && !txt_selected_date.getText().toString().equals("")) {
                    if (!spin_store_location.getText().toString().equals(null) && !spin_store_location.getText().toString().equals("")) {
                        // A hidden slot field counts as missing even when it still holds text.
                        if (edt_timeslot.getVisibility() == View.GONE) {
                            mChecker = true;
                            showOnlySnackBar("Please Choose Another Store to select timeslot.");
                        } else if (edt_timeslot.getText().toString().equals("")) {
                            mChecker = true;
                            showOnlySnackBar("Please Choose TimeSlot");
                        } else if ((noPicker_clothCount.getValue()) == 0) {
                            mChecker = true;
                            showOnlySnackBar("Please add no. of clothes");
                        } else if (list_selectedServices.size() <= 0) {
                            mChecker = true;
                            showOnlySnackBar("Please choose atleast one service.");
                        }
                    } else {
                        mChecker = true;
                        showOnlySnackBar("Please Select store");
                    }
                } else {
                    mChecker = true;
                    showOnlySnackBar("Please Add Pick Up Date");
                }
            } else {
                mChecker = true;
                showOnlySnackBar("Please Add Pick Up Address");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mChecker;
    }

    /**
     * Ends any progress, hides the keyboard and lists the slot times from list_slots in a
     * searchable dialog.
     */
    private void callTimeSlotDialog() {
        try {
            CommonMethods.dismissProgress();
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            timeslot_dialog = new Dialog(getActivity());
            timeslot_dialog.setTitle("Choose TimeSlot");
            timeslot_dialog.setContentView(R.layout.layout_list_dialog);

            Resources res = getContext().getResources();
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
            edt_suggest.setHint("Search Timeslot");

            CommonMethods.setEditTextFontDetails(edt_suggest, getActivity());

            final ArrayList<String> list = new ArrayList<>();
            // adp_timeslot is rebuilt only when list_slots has entries; otherwise the earlier
            // adapter is kept.
            if (list_slots != null && list_slots.size() > 0) {
                for (int i = 0; i < list_slots.size(); i++) {
                    list.add(list_slots.get(i).getTime());
                }
                adp_timeslot = new ArrayAdapter<String>(getActivity(),
                        R.layout.layout_text_address, list);
            }

            list_c.setAdapter(adp_timeslot);

            list_c.setTextFilterEnabled(true);

            edt_suggest.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    adp_timeslot.getFilter().filter(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            list_c.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adp_view, View view,
                                        int position, long id) {
                    // The slot text is shown before the id is looked up, and the id comes from the
                    // same tapped (maybe filtered) row.
                    edt_timeslot.setText(adp_timeslot.getItem(position));
                    timeslot_dialog.dismiss();
                    selected_slot = getSelectedSlotId(adp_timeslot.getItem(position));
                }
            });
            timeslot_dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getSelectedSlotId(String slot_tilte) {
        int slot_id = 0;
        try {
            // Matches the shown time text against list_slots. The last match wins, and no match,
            // or list_slots being null, gives "0".
            for (int i = 0; i < list_slots.size(); i++) {
                if (slot_tilte.equals(list_slots.get(i).getTime())) {
                    slot_id = list_slots.get(i).getPickupId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "" + slot_id;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refreshData() {
        // Goes straight to callMethod with no online or empty-list check, so each call shows
        // progress and sends the request.
        try {
            // Loads services, stores and addresses again into this screen.
            callMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
