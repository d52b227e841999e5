/*
 * Offers a date picker dialog that writes the chosen date into a TextView as day/month/year. It
 * also offers a time picker and a 12-hour formatter that write into a TextView the caller passes
 * in. The date path runs onCreateDialog, then onStart, which restyles framework parts of the
 * dialog, then onDateSet when the user confirms. The chosen values, the Context and the time
 * string live in static fields, so every instance shares them and the last write wins. setTime
 * uses the Context stored by the two-argument constructor of some instance.
 */
package com.fenvaro.bueno.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenvaro.bueno.R;

import java.util.Calendar;

public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private TextView tv;
    /**
     * Last chosen day, 1-based month and year, shared across all instances.
     */
    static int d;
    static int m;
    static int y;
    static Context mContext;
    static int mHour,mMinute;
    /**
     * Last formatted time as hour:minute:00; written by getTimeInFormat and returned by setTime.
     */
    static String time = null;

    @Override
    public void onStart() {
        super.onStart();

        Resources res = getResources();
        // Framework views are looked up by resource name; when a name or view is not found the
        // lookup yields no view and that styling step is skipped.
        int titleDividerId = res.getIdentifier("titleDivider", "id", "android");
        View titleDivider = getDialog().findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(res.getColor(R.color.Red));
        }

        // The name already includes the android: package prefix, a full resource name that
        // getIdentifier accepts.
        int id =res.getIdentifier("android:id/alertTitle", "id", "android");
        TextView title = (TextView)getDialog().findViewById(id);
        if (title != null) {
            title.setTextColor(getResources().getColor(R.color.theme_red));
        }

        id =res.getIdentifier("mDaySpinner", "id", "android");
        View picker = getDialog().findViewById(id);
        if(picker!=null){
            picker.setBackgroundColor(Color.parseColor("#da2127"));
        }


        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Pompiere-Regular.otf");
        if (title != null) {
            title.setTypeface(type);
            // getDimension already returns pixels, so the size is applied in PX to avoid scaling
            // it a second time.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.twenty_sp));
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dialog = null;
        try {
            // Today's date is both the initial selection and the minimum, so earlier days cannot
            // be picked.
            final Calendar c =  Calendar.getInstance();
             int year = c.get(Calendar.YEAR);
             int month = c.get(Calendar.MONTH);
             int day = c.get(Calendar.DAY_OF_MONTH);

            dialog = new DatePickerDialog(getActivity(), SelectDateFragment.this, year, month, day);
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If building the dialog throws, null is returned.
        return dialog;
    }

    /**
     * Keeps a direct reference to the target view for this instance and stores the Context
     * statically for setTime.
     */
    public SelectDateFragment(TextView tv, Context context) {
        this.tv = tv;
        SelectDateFragment.mContext=context;
        // The view's id is kept, so a dialog rebuilt after the activity is recreated finds it.
        Bundle args = new Bundle();
        args.putInt("tv", tv.getId());
        setArguments(args);

    }

    /**
     * Leaves tv null until a date is set, then finds it by the id kept in the arguments;
     * mContext stays at whatever value an earlier instance set.
     */
    public SelectDateFragment() {}



    /**
     * Opens a 12-hour time picker starting at the given hour and minute, which also become the
     * shared mHour and mMinute. The dialog does not block, so the return value is whatever time
     * holds at the moment of the call. The new choice reaches time and the TextView only when
     * onTimeSet fires.
     */
    public String  setTime(final TextView tv,int hour,int minute) {

        try {

            mHour = hour;
            mMinute = minute;
            TimePickerDialog mTimePicker = new TimePickerDialog(SelectDateFragment.mContext, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    mHour = selectedHour;
                    mMinute = selectedMinute;
                    time = getTimeInFormat(tv, selectedHour, selectedMinute);

                }
            }, mHour, mMinute, false);
            mTimePicker.show();

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return time;
    }

    public static String getTimeInFormat(TextView txt_pick_up_date_time, int selectedHour, int selectedMinute) {
        String am_pm = "";
        int hour_of_12_hour_format;

        try{

            // Hours 0 to 11 are AM and 12 to 23 are PM.
            am_pm = (selectedHour < 12) ? "AM" : "PM";
            // Converts to a 12-hour clock: 14 becomes 2, while 0 and 12 both show as 12.
            hour_of_12_hour_format = (selectedHour > 12) ? selectedHour - 12 : ((selectedHour == 22 || selectedHour == 12 || selectedHour == 0 ? 12 : selectedHour));

            // Minutes below 10 get a leading zero; for example 14:05 stores 2:05:00 and displays
            // "2 : 05 : PM".
            if(selectedMinute < 10 ){
                time = "" + hour_of_12_hour_format + ":" + "0"+selectedMinute + ":" + "00";
                txt_pick_up_date_time.setText(( hour_of_12_hour_format < 10 ? hour_of_12_hour_format : hour_of_12_hour_format) + " : " +"0"+ selectedMinute+ " : " + am_pm);
            }else{
                time = "" + hour_of_12_hour_format + ":" + selectedMinute + ":" + "00";
                txt_pick_up_date_time.setText(( hour_of_12_hour_format < 10 ? hour_of_12_hour_format : hour_of_12_hour_format) + " : " + selectedMinute+ " : " + am_pm);
            }


        }catch (Exception ex){
            ex.printStackTrace();
        }
        return time;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

            d = day;
            // DatePicker months are 0-based, so month index 2 is stored as 3, and day 5 prints as
            // 5/3/ followed by the year.
            m = month + 1;
            y = year;
            // After recreation the no-argument constructor leaves tv null. The view is then found
            // by the id saved in the arguments, which works only if that view is in the host
            // activity's hierarchy.
            if (tv == null) {
                tv = (TextView) getActivity().findViewById(getArguments().getInt("tv"));
            }
            tv.setText(d + "/" + m + "/" + y);

    }

}
