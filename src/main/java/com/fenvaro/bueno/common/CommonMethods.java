package com.fenvaro.bueno.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaro.bueno.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: the one progress dialog, network check, keyboard, fonts,
 * button highlight, snackbars and the date and time formats of the server.
 */
public class CommonMethods {

    private static final String FONT = "fonts/Roboto-Regular.ttf";
    private static ProgressDialog mProgressDialog;

    /**
     * Shows a spinner that the user cannot cancel; dismissProgress closes it. A dialog still
     * showing from an earlier call is closed first.
     */
    public static void showProgress(Context context) {
        dismissProgress();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(context.getResources().getString(R.string.please_wait));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public static void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * Closes the progress dialog, the one with the "please wait" text.
     */
    public static void dismissProgressWithText() {
        dismissProgress();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setEditTextFontDetails(EditText editText, Context context) {
        editText.setTypeface(Typeface.createFromAsset(context.getAssets(), FONT));
    }

    public static void setAutoCompleteTextViewFont(AutoCompleteTextView textView, Context context) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), FONT));
    }

    /**
     * The title in the app font, for an action bar.
     */
    public static SpannableString setActionTitleFont(String title, Context context) {
        SpannableString spannable = new SpannableString(title);
        spannable.setSpan(new FontSpan(Typeface.createFromAsset(context.getAssets(), FONT)), 0,
                spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Marks the tapped button as selected, so its background shows it is being handled;
     * setButtonFocusDisabled puts it back.
     */
    public static void setButtonFocus(TextView button) {
        button.setSelected(true);
    }

    public static void setButtonFocusDisabled(TextView button) {
        button.setSelected(false);
    }

    public static void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showSnackbarNetwork(Context context, View view) {
        showSnackBar(view, context.getResources().getString(R.string.no_network));
    }

    /**
     * Tells the user that the server could not be reached.
     */
    public static void Connect_Problem(Context context) {
        Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * "2016-08-11" becomes "2016-Aug-11": year, month name and day, still joined by "-". Text
     * that is not such a date is returned as it is.
     */
    public static String changeDateFormat(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            return new SimpleDateFormat("yyyy-MMM-dd", Locale.US).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * "14:05:30" becomes "02:05 PM". Text that is not such a time is returned as it is.
     */
    public static String getTimeInFormat(String time) {
        try {
            Date parsed = new SimpleDateFormat("HH:mm:ss", Locale.US).parse(time);
            return new SimpleDateFormat("hh:mm a", Locale.US).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    private static class FontSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        FontSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }
}
