/*
 * Robolectric tests that walk the account flows as a user would. Each test starts the app through
 * AppDriver, taps and types on the real screens, then waits with AppDriver.waitFor until the next
 * screen starts or an expected text appears, because those follow only once the server's reply is
 * handled. BackendServer supplies the one-time codes and records request addresses, so tests can
 * check what was and was not sent. The private helpers at the end chain together: checkNumber
 * calls typeNumber, which calls start, and screens are taken through nextScreen or AppDriver.next.
 */
package com.fenvaro.bueno;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.provider.Telephony;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvaro.bueno.activities.AddAddressActivity;
import com.fenvaro.bueno.activities.DrawerActivity;
import com.fenvaro.bueno.activities.FirstScreenActivity;
import com.fenvaro.bueno.activities.GetLocationActivity;
import com.fenvaro.bueno.activities.OtpcodeActivity;
import com.fenvaro.bueno.activities.RegisterUserActivity;
import com.fenvaro.bueno.activities.SetPasswordActivity;
import com.fenvaro.bueno.activities.SignInActivity;
import com.fenvaro.bueno.database.NotificationController;
import com.fenvaro.bueno.server.BackendServer;
import com.fenvaro.bueno.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from the app's start, with the stand-in in-process. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs before each test. Without it, a pickupflag left set by an earlier test would send the
     * address screen down the pickup path.
     */
    @Before
    public void freshProcess() {
        // The app keeps this in a static; a new process starts with it false.
        Utils.pickupflag = false;
    }

    /**
     * Full sign-up for a number the server does not know. The user enters details, searches a
     * place, picks a city from a filtered dialog and sees one failed submission and its retry. The
     * code then arrives by SMS, and a new password is set.
     */
    @Test
    public void signUpWithANewNumberEndsOnSignIn() {
        String mobile = "9100000001";
        Activity user = checkNumber(mobile);
        assertEquals(RegisterUserActivity.class, user.getClass());
        type(user, R.id.edt_name, "Nina Rao");
        type(user, R.id.edt_email, "nina@mail.example");
        tap(user, R.id.btn_continue);
        Activity location = nextScreen();
        assertEquals(GetLocationActivity.class, location.getClass());
        AutoCompleteTextView place = (AutoCompleteTextView) location.findViewById(R.id.autocomplete_places);
        place.setText("Kothrud");
        // Place suggestions fill the adapter later, so the test waits for at least one before
        // checking the first.
        AppDriver.waitFor(() -> place.getAdapter() != null && place.getAdapter().getCount() > 0);
        assertEquals("Kothrud, Pune, Maharashtra, India", place.getAdapter().getItem(0));
        tap(location, R.id.btn_continue);
        Activity address = nextScreen();
        assertEquals(AddAddressActivity.class, address.getClass());
        type(address, R.id.edt_address, "7 Hill Road");
        type(address, R.id.edt_pincode, "422001");
        tap(address, R.id.spin_city);
        // Tapping the city field opens a dialog. Typing a prefix into its search box filters the
        // list, and this prefix must leave exactly one match.
        Dialog cities = ShadowDialog.getLatestDialog();
        ((TextView) cities.findViewById(R.id.edt_suggestAddress)).setText("Nas");
        ListView list = (ListView) cities.findViewById(R.id.list_cAddress);
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        assertEquals("Nashik", text(address, R.id.spin_city));
        // A reply without any result says the server did not answer, takes the spinner away and
        // offers a retry.
        BackendServer.answerWith("/Registration/UserProfile", new ArrayList<Object>());
        // The finally block restores normal answers even if an assertion fails, so later requests
        // are not answered with the empty list.
        try {
            tap(address, R.id.btn_done);
            waitForText(address, address.getString(R.string.timeout_msg));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            BackendServer.answerWith(null, null);
        }
        // The retry action sits in the snackbar shown with the timeout message. This time the
        // server answers normally, so the code screen opens.
        tap(address, R.id.snackbar_action);
        Activity otp = nextScreen();
        assertEquals(OtpcodeActivity.class, otp.getClass());
        // The code is only broadcast as an incoming message, never typed; the next line expects
        // the code screen to have filled its field from it.
        receiveSms(BackendServer.lastOtp(mobile));
        assertEquals(BackendServer.lastOtp(mobile), text(otp, R.id.edt_otpCode));
        tap(otp, R.id.btn_verify);
        Activity password = nextScreen();
        assertEquals(SetPasswordActivity.class, password.getClass());
        // The password screen arrives prefilled with the number from the start of the flow.
        assertEquals(mobile, text(password, R.id.edt_mobno));
        type(password, R.id.edt_setPassword, "nina123");
        type(password, R.id.edt_confirmPassword, "nina123");
        tap(password, R.id.btn_ok);
        assertEquals(SignInActivity.class, nextScreen().getClass());
    }

    @Test
    public void signInWithNumberAndPasswordOpensTheDrawerSignedIn() {
        String mobile = "9100000002";
        // Creates the account with this password on the server beforehand, so only the sign-in
        // screen is exercised.
        AppDriver.registerOnServer(mobile, "pass22");
        Activity drawer = AppDriver.signIn(mobile, "pass22");
        assertEquals(DrawerActivity.class, drawer.getClass());
        SharedPreferences pref = prefs();
        assertTrue(pref.getBoolean(Utils.SIGN_IN_STATUS, false));
        // The stored User_Id must be the id the server holds for this number. Its profile, fetched
        // by that id, must carry the same MobileNo. The profile text doubles as the failure
        // message.
        String profile = AppDriver.get("/registration/MyProfile", "Userid", String.valueOf(pref.getInt("User_Id", 0)));
        assertTrue(profile, profile.contains("\"MobileNo\":\"" + mobile + "\""));
    }

    /**
     * Covers each status the mobile check returns, in the order 0, 2, 3 and 1. The accounts for 2
     * and 3 are set up by calling the server's endpoints directly.
     */
    @Test
    public void knownNumbersGoWhereTheirCheckMobileStatusLeads() {
        // 0: already has a password, so the message shows and the screen stays.
        AppDriver.registerOnServer("9100000003", "pass33");
        Activity stays = typeNumber("9100000003");
        waitForText(stays, "This mobile number is already registered. Please sign in.");
        // The peek leaves the queue untouched; null means the check started no screen.
        assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
        // 2: registered but not verified: a new OTP goes out and the code screen opens.
        AppDriver.get("/Registration/UserProfile", "UserName", "Ravi", "MobileNo", "9100000004", "EmailId", "r@mail.example",
                "address", "1 Lane", "Cityname", "Pune", "Pincode", "411001");
        assertEquals(OtpcodeActivity.class, checkNumber("9100000004").getClass());
        // 3: verified without a password: the password screen opens for that number.
        AppDriver.get("/Registration/UserProfile", "UserName", "Sara", "MobileNo", "9100000005", "EmailId", "s@mail.example",
                "address", "2 Lane", "Cityname", "Pune", "Pincode", "411001");
        // Submitting the server's last code for this number verifies it, leaving it without a
        // password.
        AppDriver.get("/Registration/OTP", "OTP", BackendServer.lastOtp("9100000005"), "MobileNo", "9100000005");
        Activity password = checkNumber("9100000005");
        assertEquals(SetPasswordActivity.class, password.getClass());
        assertEquals("9100000005", text(password, R.id.edt_mobno));
        // 1: a customer the store knows: the details are offered (Yes/No) and carried to the address screen.
        Activity user = checkNumber("9100000090");
        assertEquals(RegisterUserActivity.class, user.getClass());
        assertEquals("Meera Joshi", text(user, R.id.edt_name));
        assertEquals("meera.j@mail.example", text(user, R.id.edt_email));
        assertEquals(View.VISIBLE, user.findViewById(R.id.l5).getVisibility());
        tap(user, R.id.btn_yes);
        Activity location = nextScreen();
        assertEquals(GetLocationActivity.class, location.getClass());
        // No place is typed. With the known details accepted, the address screen must still show
        // the stored street, pincode and city.
        tap(location, R.id.btn_continue);
        Activity address = nextScreen();
        assertEquals("3 Gangapur Road", text(address, R.id.edt_address));
        assertEquals("422013", text(address, R.id.edt_pincode));
        assertEquals("Nashik", text(address, R.id.spin_city));
    }

    /** The device's geocoder while the phone is offline: every lookup fails. */
    @Implements(android.location.Geocoder.class)
    public static class OfflineGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) throws IOException {
            throw new IOException("offline");
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) throws IOException {
            throw new IOException("offline");
        }
    }

    /**
     * With every lookup failing, the location screen must not be left showing a spinner, and
     * Continue must still carry the known street onward.
     */
    @Test
    @Config(shadows = OfflineGeocoder.class)
    public void aKnownCustomerWhoseGeocoderIsOfflineGetsPastTheMapWithTheDetails() {
        Activity user = checkNumber("9474000190");
        tap(user, R.id.btn_yes);
        Activity location = nextScreen();
        assertEquals(GetLocationActivity.class, location.getClass());
        // spinning searches the whole window for a shown ProgressBar.
        assertFalse(spinning(location.getWindow().getDecorView()));
        tap(location, R.id.btn_continue);
        Activity address = nextScreen();
        assertEquals("9 College Road", text(address, R.id.edt_address));
    }

    /**
     * Goes through the forgot-password screen and the code screen. Afterwards the old password is
     * refused and the new one signs in.
     */
    @Test
    public void forgottenPasswordIsReplacedThroughAnOtp() {
        String mobile = "9100000006";
        AppDriver.registerOnServer(mobile, "old666");
        Activity signIn = start(R.id.btn_SignIn);
        tap(signIn, R.id.txt_forgetPassword);
        // The forgot-password screen is taken with AppDriver.next directly, with no wait for a
        // reply before it.
        Activity forget = AppDriver.next();
        type(forget, R.id.edt_mobileno, mobile);
        tap(forget, R.id.btn_send);
        Activity otp = nextScreen();
        assertEquals(OtpcodeActivity.class, otp.getClass());
        type(otp, R.id.edt_otpCode, BackendServer.lastOtp(mobile));
        tap(otp, R.id.btn_verify);
        Activity password = nextScreen();
        type(password, R.id.edt_setPassword, "new666");
        type(password, R.id.edt_confirmPassword, "new666");
        tap(password, R.id.btn_ok);
        Activity again = nextScreen();
        assertEquals(SignInActivity.class, again.getClass());
        // The new password must not be part of the address of the last /Registration/Password
        // request the server saw.
        assertFalse(BackendServer.lastAddress("/Registration/Password").contains("new666"));
        type(again, R.id.edt_username, mobile);
        type(again, R.id.edt_password, "old666");
        tap(again, R.id.btn_SignInApp);
        waitForText(again, "Invalid mobile number or password.");
        type(again, R.id.edt_password, "new666");
        tap(again, R.id.btn_SignInApp);
        assertEquals(DrawerActivity.class, nextScreen().getClass());
    }

    @Test
    public void signOutFromTheDrawerClearsTheAccountAndReturnsToTheFirstScreen() {
        // A notification must be stored first, so that sign-out emptying the store can be
        // observed.
        Activity drawer = AppDriver.newUserSignedIn("9100000007");
        NotificationController notifications = new NotificationController(AppDriver.app());
        AppDriver.waitFor(() -> notifications.getAllNotifications().size() > 0);
        // Position 9 of the drawer list is the entry whose confirmation dialog leads back to the
        // first screen. Reordering the drawer breaks this index.
        shadowOf((ListView) drawer.findViewById(R.id.left_drawer)).performItemClick(9);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(FirstScreenActivity.class, nextScreen().getClass());
        assertTrue(drawer.isFinishing());
        assertFalse(prefs().getBoolean(Utils.SIGN_IN_STATUS, true));
        // Sign-out must reset the saved User_Id to 0. The default of -1 tells a reset apart from a
        // missing key.
        assertEquals(0, prefs().getInt("User_Id", -1));
        assertEquals(0, notifications.getAllNotifications().size());
    }

    @Test
    public void aWrongOtpIsRefusedAndResendSendsANewOne() {
        String mobile = "9100000008";
        AppDriver.get("/Registration/UserProfile", "UserName", "Om", "MobileNo", mobile, "EmailId", "o@mail.example",
                "address", "3 Lane", "Cityname", "Pune", "Pincode", "411001");
        // A registered but unverified number opens the code screen. A short code, a wrong
        // full-length code and then a resent code are tried in turn.
        Activity otp = checkNumber(mobile);
        String first = BackendServer.lastOtp(mobile);
        // A five-digit entry is rejected by the field's own error.
        type(otp, R.id.edt_otpCode, "12345");
        tap(otp, R.id.btn_verify);
        assertEquals("Please enter Valid OTP Code.", ((TextView) otp.findViewById(R.id.edt_otpCode)).getError().toString());
        // Changing only the first digit gives a code of the right length that cannot match. For
        // example, 482913 is sent as 982913, and 912345 as 012345.
        type(otp, R.id.edt_otpCode, first.charAt(0) == '9' ? "0" + first.substring(1) : "9" + first.substring(1));
        tap(otp, R.id.btn_verify);
        waitForText(otp, "Invalid OTP. Please try again.");
        assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
        AppDriver.readTheMessage();
        tap(otp, R.id.btn_resendotp);
        waitForText(otp, "A new OTP has been sent to your mobile number.");
        // lastOtp now returns the code from the resend, and that code must be accepted.
        type(otp, R.id.edt_otpCode, BackendServer.lastOtp(mobile));
        tap(otp, R.id.btn_verify);
        assertEquals(SetPasswordActivity.class, nextScreen().getClass());
    }

    @Test
    public void signInRefusesAnEmptyPasswordAndAWrongOne() {
        String mobile = "9100000009";
        AppDriver.registerOnServer(mobile, "right9");
        Activity signIn = start(R.id.btn_SignIn);
        type(signIn, R.id.edt_username, mobile);
        tap(signIn, R.id.btn_SignInApp);
        // With no password typed, the field shows its error before any reply.
        assertEquals("Please Enter Password", ((TextView) signIn.findViewById(R.id.edt_password)).getError().toString());
        type(signIn, R.id.edt_password, "wrong9");
        tap(signIn, R.id.btn_SignInApp);
        waitForText(signIn, "Invalid mobile number or password.");
        // The wrong password must not appear in the address of the last /Registration/UserLogin
        // request.
        assertFalse(BackendServer.lastAddress("/Registration/UserLogin").contains("wrong9"));
        assertFalse(signIn.isFinishing());
        // The default is false, so a missing key also passes; the flag must not have been set to
        // true.
        assertFalse(prefs().getBoolean(Utils.SIGN_IN_STATUS, false));
    }

    @Test
    public void aPermissionDeniedOnTheDetailsScreenIsExplainedAndRetryShowsTheForm() {
        // READ_PHONE_STATE is revoked between the number check and the details screen. The screen
        // then asks again, is refused, explains the refusal, and its Retry, pressed once the
        // permission is granted again, brings back the form.
        typeNumber("9471000101");
        // The user took a permission back in the settings after the splash screen.
        shadowOf(AppDriver.app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity user = nextScreen();
        assertEquals(RegisterUserActivity.class, user.getClass());
        AppDriver.denyTheRequestedPermissions(user);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ArrayList<View> retry = new ArrayList<>();
        // The Retry button is found by its visible text anywhere in the window, and the first
        // match is pressed.
        user.getWindow().getDecorView().findViewsWithText(retry, "Retry", View.FIND_VIEWS_WITH_TEXT);
        retry.get(0).performClick();
        type(user, R.id.edt_name, "Asha Rao");
        type(user, R.id.edt_email, "asha@mail.example");
        tap(user, R.id.btn_continue);
        assertEquals(GetLocationActivity.class, nextScreen().getClass());
    }

    /** From the app's start: Sign Up, the number typed, Continue; returns the screen it leads to. */
    private static Activity checkNumber(String mobile) {
        typeNumber(mobile);
        return nextScreen();
    }

    /**
     * Returns the sign-up screen after Continue, without waiting for whatever the check starts.
     * Callers either wait with nextScreen or assert that nothing starts.
     */
    private static Activity typeNumber(String mobile) {
        Activity register = start(R.id.btn_SignUp);
        type(register, R.id.edt_mobno, mobile);
        tap(register, R.id.btn_continue);
        return register;
    }

    /** Starts the app, taps the first screen's button and returns the screen it opens. */
    private static Activity start(int button) {
        Activity first = AppDriver.startApp();
        // The permission request the splash made is no screen of the app.
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
        }
        // With the queue drained, the next started activity is the one this tap opens, which
        // AppDriver.next then takes.
        tap(first, button);
        return AppDriver.next();
    }

    /** Waits for the app to start its next screen (after the stand-in answered) and shows it. */
    private static Activity nextScreen() {
        // The peek does not consume the started intent, so AppDriver.next can still take it after
        // the wait.
        AppDriver.waitFor(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
        return AppDriver.next();
    }

    private static void waitForText(Activity activity, String text) {
        AppDriver.waitFor(() -> AppDriver.visibleTexts(activity).contains(text));
    }

    /** Whether a loading spinner is on screen. */
    private static boolean spinning(View view) {
        // A ProgressBar counts only when isShown, meaning it and all its ancestors are visible, so
        // a spinner inside a GONE overlay is ignored.
        if (view instanceof ProgressBar) {
            return view.isShown();
        }
        // Recurses depth-first through the children and stops at the first shown spinner. A plain
        // View that is no ProgressBar never counts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (spinning(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void tap(Activity activity, int id) {
        // performClick calls the click listener directly, without touch events.
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        // This is the same preferences file the app writes through Utils.
        return AppDriver.app().getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE);
    }

    /** An SMS (3GPP SMS-DELIVER, UCS-2 text) arriving as the phone would broadcast it. */
    private static void receiveSms(String text) {
        // UTF-16BE gives two bytes per character, so a six-digit code makes a 12-byte body.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The last header byte carries the body length in bytes; the other header bytes are fixed.
        byte[] head = {0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x52, 0x10, 0x10, 0x21, 0x43, 0, 0, (byte) body.length};
        byte[] pdu = new byte[head.length + body.length];
        System.arraycopy(head, 0, pdu, 0, head.length);
        System.arraycopy(body, 0, pdu, head.length, body.length);
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The raw PDU goes under the pdus extra, together with its format, the extras the
        // platform's SMS-received intent carries.
        sms.putExtra("pdus", new Object[]{pdu});
        sms.putExtra("format", "3gpp");
        AppDriver.app().sendBroadcast(sms);
        // Runs before returning, so the assertions that follow receiveSms can already see the
        // app's handling of the message.
        AppDriver.settle();
    }
}
