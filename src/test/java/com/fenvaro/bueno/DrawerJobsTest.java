/*
 * Robolectric tests that drive the signed-in and signed-out drawer, its screens, the notification
 * bell and push messages through AppDriver, with BackendServer supplying the replies. Each test
 * signs in a fresh mobile number, or none, then taps drawer rows, header views, dialogs and
 * notifications. Each step is followed by AppDriver.settle or waitFor so that async replies reach
 * the views before the assertions. Tests that change BackendServer (answerWith, rewriteReplies,
 * setDown) reset it in a finally block so that later tests get its normal answers. Push messages
 * go through the real GCMBroadcastReceiver and a GCMIntentService built by hand, because
 * Robolectric only records started services.
 */
package com.fenvaro.bueno;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaro.bueno.activities.AdViewActivity;
import com.fenvaro.bueno.activities.DrawerActivity;
import com.fenvaro.bueno.activities.FirstScreenActivity;
import com.fenvaro.bueno.activities.NotificationsActivity;
import com.fenvaro.bueno.activities.RegisterMobileActivity;
import com.fenvaro.bueno.activities.SignInActivity;
import com.fenvaro.bueno.activities.SplashScreenActivity;
import com.fenvaro.bueno.activities.WebViewActivity;
import com.fenvaro.bueno.common.ServiceGenerator;
import com.fenvaro.bueno.fragments.AboutUsFragment;
import com.fenvaro.bueno.fragments.DashboardFragment;
import com.fenvaro.bueno.fragments.FragmentDiscountHistory;
import com.fenvaro.bueno.fragments.FragmentMenCostPrice;
import com.fenvaro.bueno.fragments.LocateStoreFragment;
import com.fenvaro.bueno.fragments.MyBookingTabs;
import com.fenvaro.bueno.fragments.MyProfileFragment;
import com.fenvaro.bueno.fragments.PackageFragment;
import com.fenvaro.bueno.fragments.PickupTabs;
import com.fenvaro.bueno.fragments.SupportFragment;
import com.fenvaro.bueno.server.BackendServer;
import com.fenvaro.bueno.utils.Utils;
import com.google.android.gcm.GCMBroadcastReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    /**
     * Prefix for the offer and ad image URLs in push messages, so the app fetches them from the
     * same backend the tests talk to.
     */
    private static final String IMAGES = ServiceGenerator.API_BASE_URL + "/images/";

    /** As on Android, URLConnection.getContent() gives the reply's stream (this JVM would make an AWT image of it). */
    @BeforeClass
    public static void contentAsStreams() {
        // A JVM accepts a URLConnection content handler factory only once, and a second call
        // throws an Error; the catch lets several test classes in one JVM each try to set it.
        try {
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test class of this JVM
        }
    }

    @Test
    public void drawerHeaderShowsTheProfileAndOpensDiscountHistoryAndPackages() {
        // A new user has no discount and no wallet yet, so both header amounts start at 0.0.
        DrawerActivity drawer = signedIn("9200000101");
        View header = header(drawer);
        assertEquals(Arrays.asList("Test User", "test@mail.example", "9200000101", "0.0", "0.0"), Arrays.asList(
                text(header, R.id.profile_name), text(header, R.id.user_mailid), text(header, R.id.user_mobile),
                text(header, R.id.txt_discount), text(header, R.id.txt_wallet)));
        // The discount-history icon and the wallet plus button in the header each replace the
        // content frame.
        header.findViewById(R.id.img_discount_history).performClick();
        AppDriver.settle();
        assertTrue(shown(drawer) instanceof FragmentDiscountHistory);
        header.findViewById(R.id.plus_wallet).performClick();
        AppDriver.settle();
        assertTrue(shown(drawer) instanceof PackageFragment);

        // A second profile entry without a type is passed over.
        BackendServer.answerWith("/registration/MyProfile", Arrays.asList(profileRow("Wallet", 150.0), profileRow(null, 20.0)));
        try {
            DrawerActivity again = (DrawerActivity) AppDriver.startApp();
            AppDriver.waitFor(() -> text(header(again), R.id.txt_wallet).equals("150.0"));
            assertEquals("Test User", text(header(again), R.id.profile_name));
        } finally {
            // Clearing the canned reply lets later tests get the server's normal profile answer.
            BackendServer.answerWith(null, null);
        }
    }

    @Test
    public void drawerMenuOpensEachScreenSignedInAndOutAndBackFollowsTheBackStack() throws Exception {
        DrawerActivity drawer = signedIn("9200000201");
        // Back on the first screen asks before exiting; the negative button keeps the drawer open.
        drawer.onBackPressed();
        assertEquals("Are you sure you want to Exit?", dialogAnswer(DialogInterface.BUTTON_NEGATIVE));
        List<Class<?>> signedIn = Arrays.<Class<?>>asList(DashboardFragment.class, PickupTabs.class, MyBookingTabs.class,
                LocateStoreFragment.class, FragmentMenCostPrice.class, MyProfileFragment.class, SupportFragment.class,
                AboutUsFragment.class);
        // Row 0 of the drawer list is the header, so menu rows start at 1; rows 1 to 8 each open
        // the fragment at index position - 1.
        for (int position = 1; position <= signedIn.size(); position++) {
            tap(drawer, position);
            assertEquals(signedIn.get(position - 1), shown(drawer).getClass());
        }
        // The last row opened About Us, so one back pops the back stack to Support, the row before
        // it.
        drawer.onBackPressed();
        AppDriver.settle();
        assertTrue(shown(drawer) instanceof SupportFragment);
        // Row 9 signs out: the positive answer clears the sign-in flag, finishes the drawer and
        // starts FirstScreenActivity.
        tap(drawer, 9);
        assertEquals("Are you sure you want to sign out?", dialogAnswer(DialogInterface.BUTTON_POSITIVE));
        assertFalse(Utils.getPref(Utils.SIGN_IN_STATUS, drawer));
        assertTrue(drawer.isFinishing());
        assertEquals(FirstScreenActivity.class, AppDriver.next().getClass());

        DrawerActivity signedOut = signedOutDrawer();
        assertTrue(shown(signedOut) instanceof SupportFragment);
        // The signed-out menu has seven rows; a null entry marks a row that leads to
        // FirstScreenActivity instead of a fragment, and only row 3 shows its Skip button there.
        List<Class<?>> signedOutScreens = Arrays.<Class<?>>asList(null, DashboardFragment.class, null,
                LocateStoreFragment.class, FragmentMenCostPrice.class, SupportFragment.class, AboutUsFragment.class);
        for (int position = 1; position <= signedOutScreens.size(); position++) {
            tap(signedOut, position);
            if (signedOutScreens.get(position - 1) == null) {
                Activity first = AppDriver.next();
                assertEquals(FirstScreenActivity.class, first.getClass());
                assertEquals(position == 3, first.findViewById(R.id.btn_Skip).isShown());
            } else {
                assertEquals(signedOutScreens.get(position - 1), shown(signedOut).getClass());
            }
        }
        // Backs that pop the stack down to one entry; the final back then finishes the drawer,
        // which leads to FirstScreenActivity.
        while (signedOut.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            signedOut.onBackPressed();
            AppDriver.settle();
        }
        signedOut.onBackPressed();
        assertTrue(signedOut.isFinishing());
        assertEquals(FirstScreenActivity.class, AppDriver.next().getClass());
    }

    @Test
    public void dashboardShowsTheOfferSliderAndLeadsToPickupOrToSigningIn() throws Exception {
        DrawerActivity drawer = signedIn("9200000301");
        // Three offers fill the slider and also give three children in the bottom strip; the
        // sign-in bar stays hidden while signed in.
        assertEquals(3, offers(drawer));
        assertEquals(3, ((LinearLayout) drawer.findViewById(R.id.main_bottom_ll)).getChildCount());
        assertFalse(drawer.findViewById(R.id.bottomButton).isShown());
        drawer.findViewById(R.id.pickUpRequestedButton).performClick();
        AppDriver.settle();
        assertTrue(shown(drawer) instanceof PickupTabs);

        tap(drawer, 9);
        dialogAnswer(DialogInterface.BUTTON_POSITIVE);
        DrawerActivity signedOut = signedOutDrawer();
        // Row 2 of the signed-out menu is the dashboard, which now shows the sign-in and sign-up
        // bar.
        tap(signedOut, 2);
        assertTrue(signedOut.findViewById(R.id.bottomButton).isShown());
        assertEquals(3, offers(signedOut));
        // Signed out, the pick-up button leads to FirstScreenActivity and not to the pick-up form.
        signedOut.findViewById(R.id.pickUpRequestedButton).performClick();
        assertEquals(FirstScreenActivity.class, AppDriver.next().getClass());
        signedOut.findViewById(R.id.bottom_SignIn).performClick();
        assertEquals(SignInActivity.class, AppDriver.next().getClass());
        signedOut.findViewById(R.id.bottom_SignUp).performClick();
        assertEquals(RegisterMobileActivity.class, AppDriver.next().getClass());
    }

    @Test
    public void priceListShowsTheBundledPriceListPage() throws Exception {
        DrawerActivity drawer = signedIn("9200000401");
        tap(drawer, 5);
        WebView page = (WebView) shown(drawer).getView().findViewById(R.id.webkits);
        // Row 5 loads the price list from the app's assets.
        assertEquals("file:///android_asset/priceList.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws IOException if priceList.html is not bundled, which fails the
        // test.
        drawer.getAssets().open("priceList.html").close();
    }

    @Test
    public void supportMailsUsThroughAChooserAndAboutUsShows() {
        DrawerActivity drawer = signedIn("9200000501");
        // Row 7 is Support; its mail row wraps an ACTION_SEND mail intent to Utils.MAIL_ID in a
        // chooser.
        tap(drawer, 7);
        drawer.findViewById(R.id.linear_mailUs).performClick();
        Intent chooser = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals(Arrays.asList(Utils.MAIL_ID), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        // Row 8 is About Us, checked by its text being on screen.
        tap(drawer, 8);
        assertTrue(AppDriver.visibleTexts(drawer).contains(drawer.getString(R.string.about_us_text)));
    }

    @Test
    public void myProfileShowsSavesAnEditAndItsPhotoAppearsRoundInTheHeader() throws Exception {
        DrawerActivity drawer = signedIn("9200000601");
        // Row 6 is My Profile, filled from the signed-in user's profile.
        tap(drawer, 6);
        assertEquals("Test User", ((EditText) drawer.findViewById(R.id.edt_name)).getText().toString());
        assertEquals("9200000601", ((TextView) drawer.findViewById(R.id.txt_mobile)).getText().toString());
        ((EditText) drawer.findViewById(R.id.edt_name)).setText("Asha Patil");
        drawer.findViewById(R.id.btn_Update).performClick();
        // The update is sent to the server, and only its success text shows the save went through.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(drawer).contains("Profile updated successfully."));

        File photo = new File(drawer.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40x30 PNG lets the header image check below tell a square crop from the source
            // size.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Gallery reads this static path on each query, so it must be set before the pick result
        // is delivered.
        Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        Uri picked = Uri.parse("content://gallery.test/images/1");
        drawer.findViewById(R.id.img_profile).performClick();
        Intent pick = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Pause, result and resume follow the order in which Android returns an activity result
        // from the picker.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(drawer);
        shadowOf(drawer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(drawer);
        // The picked image's file path, read through the provider's DATA column, is kept in the
        // app preferences under "Path".
        assertEquals(photo.getPath(), drawer.getSharedPreferences(Utils.APP_PREFRENCE_NAME, Context.MODE_PRIVATE).getString("Path", null));
        View header = header(drawer);
        // The header is rebuilt after the profile reload, so the edited name shows there once the
        // reply has come.
        AppDriver.waitFor(() -> text(header, R.id.profile_name).equals("Asha Patil"));
        Bitmap round = ((BitmapDrawable) ((ImageView) header.findViewById(R.id.circleView)).getDrawable()).getBitmap();
        // The round image is a square of the shorter side: 40x30 gives 30x30.
        assertEquals(Arrays.asList(30, 30), Arrays.asList(round.getWidth(), round.getHeight()));
        // Robolectric's bitmap description names the file it was decoded from, which proves the
        // header used the picked file.
        assertTrue(shadowOf(round).getDescription().contains("Bitmap for file:" + photo.getPath()));
    }

    @Test
    public void theBellListsNewMessagesWithDateAndTimeAndASecondFetchOnlyNewerOnes() {
        // Another user's messages come first, so this user's message ids are not 1 and 2.
        AppDriver.registerOnServer("9200000700", "secret1");
        // The two messages as sent at noon and at midnight, in 12-hour form on the list.
        BackendServer.rewriteReplies(reply -> !reply.contains("\"MessageID\"") ? reply : reply.replaceFirst("\"Time\":\"[^\"]*\"", "\"Time\":\"12:05:00\"")
                .replaceFirst("(?<first>\"Time\":\"12:05:00\".*?\"Time\":\")[^\"]*\"", "${first}00:35:00\""));
        // Rewrites the first message Time to 12:05:00 and, using the named group to keep
        // everything up to it, the second to 00:35:00; replies without MessageID pass through
        // untouched.
        List<String> listed;
        try {
            DrawerActivity drawer = signedIn("9200000701");
            // Both new messages count on the bell before it is opened.
            assertEquals("2", bell(drawer));
            listed = openBell(drawer);
        } finally {
            BackendServer.rewriteReplies(null);
        }
        assertTrue(listed.toString(), listed.contains("Your Bueno account is ready."));
        assertTrue(listed.toString(), listed.contains(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()))
                && listed.stream().anyMatch(text -> text.matches("\\d+:\\d\\d (AM|PM)")));
        // 12:05:00 shows as 12:05 PM, and 00:35:00 as 12:35 AM, since hour 0 is 12 AM.
        assertTrue(listed.toString(), listed.containsAll(Arrays.asList("12:05 PM", "12:35 AM")));

        // A password reset through the server's forgot-password, OTP and password calls adds one
        // more message for this user.
        AppDriver.get("/Registration/forgotpassword", "MobileNo", "9200000701");
        AppDriver.get("/Registration/OTP", "OTP", BackendServer.lastOtp("9200000701"), "IMEI", "", "MobileNo", "9200000701");
        AppDriver.get("/Registration/Password", "SetPassword", "secret2", "ConfirmPassword", "secret2", "IMEI", "",
                "MobileNo", "9200000701", "flag", "1");
        DrawerActivity again = (DrawerActivity) AppDriver.startApp();
        // After the first fetch only the reset message is newer, so the bell shows 1 and the list
        // starts with it.
        assertEquals("1", bell(again));
        assertEquals("Your password was changed.", openBell(again).get(0));
    }

    @Test
    public void anEmptyNotificationReplyLeavesTheBellWithoutCountAndItsListEmpty() {
        signedIn("9200000801");
        // A second start fetches notifications again; with none newer the reply is empty.
        DrawerActivity again = (DrawerActivity) AppDriver.startApp();
        AppDriver.waitFor(() -> text(header(again), R.id.profile_name).equals("Test User"));
        AppDriver.settle();
        // With an empty reply the count view stays hidden, and the bell opens to a toast instead
        // of a list.
        assertNull(bell(again));
        openBell(again);
        assertEquals("Notifications are not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheStandInDownTheDashboardShowsRetryWhichLoadsItAndTheDrawerSaysTheServerDidNotAnswer() {
        // The user is signed in before the server goes down, so only the drawer's own fetches
        // fail.
        AppDriver.newUserSignedIn("9200000901");
        BackendServer.setDown(true);
        DrawerActivity drawer;
        try {
            drawer = (DrawerActivity) AppDriver.startApp();
            // Waiting for Retry also waits for the failed dashboard load to finish before the
            // server comes back.
            AppDriver.waitFor(() -> AppDriver.visibleTexts(drawer).contains("Retry"));
        } finally {
            BackendServer.setDown(false);
        }
        assertTrue(AppDriver.visibleTexts(drawer).contains(drawer.getString(R.string.timeout_msg)));
        // No offers came, so the bottom strip has no children.
        assertEquals(0, ((LinearLayout) drawer.findViewById(R.id.main_bottom_ll)).getChildCount());
        // The server is up again, so Retry loads the three offers and fills the bottom strip.
        click(drawer, "Retry");
        assertEquals(3, offers(drawer));
        assertEquals(3, ((LinearLayout) drawer.findViewById(R.id.main_bottom_ll)).getChildCount());
    }

    @Test
    public void screensLeftBeforeTheStandInAnswersTakeItsFailureQuietly() {
        // The header is read once while signed in; its views are clicked later from inside the
        // down-server block.
        DrawerActivity drawer = signedIn("9474000101");
        View header = header(drawer);
        BackendServer.setDown(true);
        try {
            // Each action opens a screen whose request fails after the screen is left; none of
            // these failures may stop the app.
            AppDriver.leftBeforeTheAnswer(drawer, () -> tapOnly(drawer, 1));
            AppDriver.leftBeforeTheAnswer(drawer, () -> header.findViewById(R.id.img_discount_history).performClick());
            AppDriver.leftBeforeTheAnswer(drawer, () -> header.findViewById(R.id.plus_wallet).performClick());
            AppDriver.leftBeforeTheAnswer(drawer, () -> tapOnly(drawer, 4));
        } finally {
            BackendServer.setDown(false);
        }
        // After all four actions the dashboard is back in the content frame.
        assertTrue(shown(drawer) instanceof DashboardFragment);
    }

    @Test
    public void pushMessagesOfEachTypeDoWhatGcmIntentServiceSays() throws Exception {
        // The app's start records a GCM registration service.
        AppDriver.startApp();
        Intent registration = shadowOf(AppDriver.app()).getNextStartedService();
        assertFalse(Utils.GCM_RegisterID.isEmpty());
        handToService(registration);
        // Running that service logs the device's registration id under the app's log tag.
        assertTrue(logged("Device registered: regId = " + Utils.GCM_RegisterID));

        // Type 0 opens the message's WebURL in WebViewActivity when its notification is tapped.
        push(message("0", "\"http://offers.example/week\"", ""));
        Activity web = tapLatest();
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals("http://offers.example/week", shadowOf((WebView) web.findViewById(R.id.webkit)).getLastLoadedUrl());
        // Type 1 opens the drawer with "Notifications" as the FragmentOpen extra.
        push(message("1", "null", ""));
        assertEquals("Notifications", latest().getSavedIntent().getStringExtra("FragmentOpen"));
        assertEquals(DrawerActivity.class, tapLatest().getClass());
        // Type 2 starts AdViewActivity directly, without a tap, with one pager page per
        // comma-separated ad image.
        push(message("2", "null", IMAGES + "offer1.png," + IMAGES + "offer2.png"));
        Activity ads = AppDriver.next();
        assertEquals(AdViewActivity.class, ads.getClass());
        assertEquals(2, ((ViewPager) ads.findViewById(R.id.pager)).getAdapter().getCount());
        // Type 3 points the notification at the app's store page.
        push(message("3", "null", ""));
        assertEquals("market://details?id=com.fenvaro.bueno", latest().getSavedIntent().getDataString());
        // Type 4 needs a signed-in user: signed out it opens SignInActivity, and signed in it
        // opens the drawer on My Bookings.
        push(message("4", "null", ""));
        assertEquals(SignInActivity.class, tapLatest().getClass());

        AppDriver.newUserSignedIn("9200001001");
        push(message("4", "null", ""));
        DrawerActivity bookings = (DrawerActivity) tapLatest();
        assertTrue(shown(bookings) instanceof MyBookingTabs);
    }

    @Test
    public void aPushPageWithAPermissionDeniedSaysSoAndBackGoesToTheSplashScreen() throws Exception {
        push(message("0", "\"http://offers.example/week\"", ""));
        // A permission the app asks for is not granted (or was taken back in the settings).
        shadowOf(AppDriver.app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity web = tapLatest();
        assertEquals(WebViewActivity.class, web.getClass());
        AppDriver.denyTheRequestedPermissions(web);
        // After the denial, back from the page starts the splash screen.
        web.onBackPressed();
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushWithNullFieldsShowsTheAppNameAndOpensAnEmptyWebAddress() throws Exception {
        // Title, details and WebURL are JSON null and AdvertisementURL is left out.
        push("[{\"MessageTitle\":null,\"MessageDetails\":null,\"MessageType\":\"0\",\"ImageURL\":\"" + IMAGES
                + "offer1.png\",\"WebURL\":null}]");
        // A null title falls back to the app name.
        assertEquals(AppDriver.app().getString(R.string.app_name), shadowOf(notification()).getContentTitle());
        // A null WebURL reaches the intent as an empty string, not as null.
        assertEquals("", latest().getSavedIntent().getStringExtra("WEBURL_INTENT"));
    }

    // ---- helpers ----

    /** A gallery app's provider: the picked image's file path in the media store's DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered and queried.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Nothing to open; returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is offered, since that is the column the app reads for the file
            // path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports a PNG, matching the file the test writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only; insert, delete and update do nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** One entry of the profile reply, for the signed-in test user. */
    private static Map<String, Object> profileRow(String type, double amount) {
        // A LinkedHashMap keeps the keys in insertion order.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("UserNickName", "Test User");
        row.put("Type", type);
        row.put("DiscountAvailed", amount);
        return row;
    }

    private static DrawerActivity signedIn(String mobile) {
        DrawerActivity drawer = (DrawerActivity) AppDriver.newUserSignedIn(mobile);
        // The header name fills only once the profile reply has arrived, so the returned drawer is
        // ready for header checks.
        AppDriver.waitFor(() -> !text(header(drawer), R.id.profile_name).isEmpty());
        return drawer;
    }

    /** Signed out, the drawer is reached through a push message of type 1: its notification's tap. */
    private static DrawerActivity signedOutDrawer() throws Exception {
        // A type 1 push needs no sign-in, and tapping its notification opens the drawer.
        push(message("1", "null", ""));
        return (DrawerActivity) tapLatest();
    }

    /** The number of offers in the dashboard's slider, once they have come. */
    private static int offers(Activity activity) {
        ViewPager slider = (ViewPager) activity.findViewById(R.id.pager);
        // The adapter is set only once the offers reply has arrived, so waiting for it avoids
        // reading an empty slider.
        AppDriver.waitFor(() -> slider.getAdapter() != null);
        return slider.getAdapter().getCount();
    }

    private static View header(DrawerActivity drawer) {
        ListView list = (ListView) drawer.findViewById(R.id.left_drawer);
        // Asks the adapter for row 0 with no view to reuse, so the returned view reflects the
        // adapter's current data.
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void tap(DrawerActivity drawer, int position) {
        ListView list = (ListView) drawer.findViewById(R.id.left_drawer);
        // The position doubles as the row id; settle lets the fragment transaction and its first
        // replies finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.settle();
    }

    /** A drawer row tapped, its screen shown at once, before any reply of the stand-in. */
    private static void tapOnly(DrawerActivity drawer, int position) {
        ListView list = (ListView) drawer.findViewById(R.id.left_drawer);
        // Without settle, the screen's requests are still pending when the caller leaves it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static Fragment shown(DrawerActivity drawer) {
        // The drawer's screens all replace the fragment in content_frame.
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The message of the dialog on screen, after tapping one of its buttons. */
    private static String dialogAnswer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Read before the click, since the click dismisses the dialog.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        ((AlertDialog) dialog).getButton(button).performClick();
        AppDriver.settle();
        return message;
    }

    /** The count on the bell once the menu is built, or null while the count is hidden. */
    private static String bell(DrawerActivity drawer) {
        // The bell's count is set when the options menu is built, which needs the main looper to
        // run for a moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView count = (TextView) drawer.findViewById(R.id.actionbar_notifcation_textview);
        // Hidden is the no-count case, kept distinct from an empty text.
        return count.isShown() ? count.getText().toString() : null;
    }

    private static List<String> openBell(DrawerActivity drawer) {
        drawer.findViewById(R.id.iv).performClick();
        Activity notifications = AppDriver.next();
        assertEquals(NotificationsActivity.class, notifications.getClass());
        // Lets the notifications list load and lay out before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return AppDriver.visibleTexts(notifications);
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText can match several views, hidden ones included, so only the first one
        // shown is clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                view.performClick();
                return;
            }
        }
        // Fails the test when no shown view has the text.
        throw new AssertionError("no " + text);
    }

    private static String message(String type, String webUrl, String adImages) {
        // webUrl is inserted raw, so callers pass a quoted JSON string or the literal null;
        // adImages goes inside quotes as a comma-separated list.
        return "[{\"MessageTitle\":\"Bueno offers\",\"MessageDetails\":\"This week only\",\"MessageType\":\"" + type
                + "\",\"ImageURL\":\"" + IMAGES + "offer1.png\",\"WebURL\":" + webUrl + ",\"AdvertisementURL\":\""
                + adImages + "\"}]";
    }

    /** A message as the push service delivers it: its broadcast to GCMBroadcastReceiver, then the service run. */
    private static void push(String json) throws Exception {
        // Cancelling earlier notifications keeps notification() down to this message's own
        // notification.
        manager().cancelAll();
        Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", json);
        // Drains every service start recorded so far, so the next one read is the one this
        // broadcast starts.
        while (shadowOf(AppDriver.app()).getNextStartedService() != null) {
            // only the service that this message starts is wanted
        }
        // The RECEIVE action with the message extra is what GCMBroadcastReceiver hands to the
        // intent service.
        new GCMBroadcastReceiver().onReceive(AppDriver.app(), received);
        handToService(shadowOf(AppDriver.app()).getNextStartedService());
    }

    /** Robolectric only records a started service: build GCMIntentService and run its command to the end. */
    private static void handToService(Intent intent) {
        // Robolectric does not run started services, so the service is built, created and given
        // the command directly.
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        // The service stops itself when its work is done, which marks the message as fully
        // handled.
        AppDriver.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    private static boolean logged(String text) {
        // Exact message match among the log lines of that tag only.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crisp Fold")) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    private static NotificationManager manager() {
        return (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notification of the last push (push clears the earlier ones). */
    private static Notification notification() {
        // push clears earlier notifications, so exactly one is expected.
        List<Notification> all = shadowOf(manager()).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /**
     * The shadow exposes the intent saved in the notification's PendingIntent, which is checked
     * without sending it.
     */
    private static org.robolectric.shadows.ShadowPendingIntent latest() {
        return shadowOf(notification().contentIntent);
    }

    private static Activity tapLatest() throws Exception {
        // Sending the content intent is the notification's tap; the activity it starts is then
        // taken from AppDriver.
        notification().contentIntent.send();
        Activity opened = AppDriver.next();
        assertNotNull(opened);
        return opened;
    }
}
