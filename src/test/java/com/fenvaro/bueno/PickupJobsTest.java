/*
 * Robolectric tests for the pick-up request screen reached from the drawer, and for the address,
 * date, slot and clothes parts of its form. They cover the new-address map with its geocoder
 * lookup, the request history and cancelling, and the snackbar each missing part gives. Earlier
 * requests are placed straight through the server's /PickUp/PickUpRequest call with placed, so
 * saved addresses, history rows and full slots exist before the form is opened. Results are
 * checked both on screen and in the server's replies read back with AppDriver.get. The Utils
 * new-address flags are static and are reset after each test.
 */
package com.fenvaro.bueno;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaro.bueno.fragments.DashboardFragment;
import com.fenvaro.bueno.server.BackendServer;
import com.fenvaro.bueno.utils.Utils;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickupJobsTest {

    /** What the device's geocoder answers for the map's point (Robolectric's own returns a non-Serializable sub-list). */
    @Implements(android.location.Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // A fixed address, so the map's lookup always finds one point; its line, sub-locality,
            // city, postcode and coordinates are the values the test expects to see saved.
            Address here = new Address(Locale.US);
            here.setAddressLine(0, "7 North Main Road");
            here.setSubLocality("Koregaon Park");
            here.setAdminArea("Pune");
            here.setPostalCode("411001");
            here.setLatitude(18.5401);
            here.setLongitude(73.8889);
            // Wrapped in an ArrayList so the result can be serialized.
            return new ArrayList<>(Collections.singletonList(here));
        }
    }

    /** The New Address hand-off lives in static fields; a failed run must not leave it for the next test. */
    @After
    public void forgetHandOff() {
        // Both flags are static, so without this reset a failed test would leave the next one in
        // the new-address flow.
        Utils.pickupflag = false;
        Utils.FlagNewAddress = false;
    }

    @Test
    public void requestAPickUp() {
        Activity drawer = AppDriver.newUserSignedIn("9300000001");
        // An earlier request with this address makes it a saved address the chooser can offer.
        placed("22 Second Lane", 9, "74");
        openFromDrawer(drawer);
        click(drawer, R.id.txt_chooseAddress);
        // The search waits until the filter leaves exactly one saved address.
        search("Second", 1);
        dialogList().performItemClick(null, 0, 0);
        assertEquals("22 Second Lane,Pune,411007", text(drawer, R.id.edt_pickup_address));

        click(drawer, R.id.datetoselect);
        // Slots are offered only after a date is picked.
        pickDaysAhead(2);
        click(drawer, R.id.selected_slots_time);
        assertEquals(Arrays.asList("9 AM-11 AM", "12 PM-2 PM", "2 PM-4 PM", "5 PM-7 PM"), rows(dialogList()));
        // Typing 2 filters the four slots down to one row, and picking it gives 2 PM-4 PM.
        search("2", 1);
        dialogList().performItemClick(null, 0, 0);
        assertEquals("2 PM-4 PM", text(drawer, R.id.selected_slots_time));
        // 3 to iron plus 2 to dry clean make the 5 clothes checked in the history.
        plus(drawer, R.id.noPickerOfClothesofiron, 3);
        plus(drawer, R.id.noPickerOfClothesofdryclean, 2);

        click(drawer, R.id.btn_request_freepickup);
        // The confirmation writes the 2 PM-4 PM slot in 24-hour form as 14-16.
        String when = daysAhead("dd/MM/yyyy", 2) + " 14-16";
        assertTrue(confirmation(), confirmation().startsWith("Your pickup request is placed for " + when));
        String history = AppDriver.get("/PickUp/PickUpHistory", "Userid", String.valueOf(Utils.User_Id));
        assertTrue(history, history.contains("\"NoOfCloths\":\"5\",\"Remarks\":\"\",\"serviceName\":\"Steam Iron, Dry Clean, Wash & Fold, Wash & Iron\""));

        // A second request straight after a placed one is refused for want of an address.
        click(drawer, R.id.btn_request_freepickup);
        assertEquals("Please Add Pick Up Address", snackbar(drawer));
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void newAddressWhileRequesting() {
        Activity location = newAddressMapOf("9300000002");
        // Six seconds of main-looper time let the map's delayed lookup of its point finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        click(location, R.id.btn_continue);
        Activity address = AppDriver.next();
        // The address screen is prefilled with the address line and sub-locality joined by a
        // comma.
        assertEquals("7 North Main Road,Koregaon Park", text(address, R.id.edt_address));
        click(address, R.id.spin_city);
        dialogList().performItemClick(null, 0, 0);
        click(address, R.id.btn_done);

        Activity back = AppDriver.next();
        // Back on the form the full address adds city and postcode:
        // line,sub-locality,city,postcode.
        assertEquals("7 North Main Road,Koregaon Park,Pune,411001", text(back, R.id.edt_pickup_address));
        // Slot row 0 with one cloth to iron; the saved reply carries the geocoded coordinates.
        String saved = requestTomorrow(back, 0, 1);
        assertTrue(saved, saved.contains("{\"Address\":\"7 North Main Road,Koregaon Park\",\"City\":\"Pune\","
                + "\"Pincode\":\"411001\",\"Latitude\":18.5401,\"Longitude\":73.8889}"));
    }

    @Test
    @Config(shadows = AccountJobsTest.OfflineGeocoder.class)
    public void theNewAddressMapLeftBeforeItsLookupDoesNotFailOnItLater() {
        Activity location = newAddressMapOf("9474000102");
        // The map is left and destroyed before its delayed lookup runs.
        location.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(location);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(location);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(location);
        // Idling past the lookup delay runs it against the destroyed screen, which must not crash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(location.isFinishing());
    }

    @Test
    public void aTapOnTheNewAddressMapLooksItsPointUpWhenTheFirstLookupFoundNothing() {
        // Without the DeviceGeocoder shadow the first lookup finds nothing, so no marker is
        // placed.
        Activity location = newAddressMapOf("9474000103");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Fragment map = ((FragmentActivity) location).getSupportFragmentManager().findFragmentById(R.id.location_container)
                .getChildFragmentManager().findFragmentById(R.id.map);
        assertEquals(0, ((SupportMapFragment) map).getMap().getMarkers().size());
        // A tap on the map starts a new lookup behind a progress dialog.
        map.getView().performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The dialog closes once that lookup ends, even with no result.
        assertFalse(progress.isShowing());
    }

    @Test
    public void historyListsTheRequests() {
        Activity drawer = AppDriver.newUserSignedIn("9300000003");
        // The reply of the older request is kept for its Pickup Id.
        String older = placed("1 Test Street", 5, "71");
        placed("1 Test Street", 6, "73");
        // As the server's records read when the newest was asked for at noon and the older one's
        // time was kept without seconds.
        BackendServer.rewriteReplies(reply -> reply.replaceFirst("\"CreatedTime\":\"[^\"]*\"", "\"CreatedTime\":\"12:05:07\"")
                .replaceFirst("(?<first>\"CreatedTime\":\"12:05:07\".*?\"CreatedTime\":\")[^\"]*\"", "${first}11:30\""));
        RecyclerView list;
        try {
            click(drawer, R.id.pickUpRequestedButton);
            AppDriver.settle();
            tap(drawer, "Request History");
            list = (RecyclerView) drawer.findViewById(R.id.recycler_pick_up_history);
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            BackendServer.rewriteReplies(null);
        }
        View newest = list.getChildAt(0);
        // The newest request, 6 days ahead, comes first, with its date shown in the server's ISO
        // form.
        assertEquals(daysAhead("yyyy-MM-dd", 6) + "T00:00:00", text(newest, R.id.pickUpDate));
        assertTrue(text(newest, R.id.pickUpRequestedDate).startsWith(daysAhead("yyyy-MM-dd", 0) + "T"));
        assertTrue(text(newest, R.id.pickUpRequestedTime).matches("\\d{1,2}:\\d{1,2}:\\d{2}[ap]m"));
        // 12:05:07 is shown as 12:5:07pm: the minute loses its leading zero and pm is appended.
        assertEquals("12:5:07pm", text(newest, R.id.pickUpRequestedTime));
        assertEquals("4", text(newest, R.id.clothesQuantity));
        assertEquals("Wash & Fold", text(newest, R.id.services));
        assertEquals("PickUp Request ", text(newest, R.id.status));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.btn_Cancel).getVisibility());
        // A time that does not parse is shown as it came, and the rest of that row is still its own.
        list.scrollToPosition(1);
        AppDriver.settle();
        View olderRow = list.findViewHolderForAdapterPosition(1).itemView;
        // 11:30 does not parse as a time with seconds, so it is shown unchanged.
        assertEquals("11:30", text(olderRow, R.id.pickUpRequestedTime));
        Matcher id = Pattern.compile("Pickup Id: (\\d+)").matcher(older);
        assertTrue(older, id.find());
        // The older row keeps its own id, read from the placed request's reply.
        assertEquals(id.group(1), text(olderRow, R.id.txt_pickUpId));
        assertEquals("PickUp Request ", text(olderRow, R.id.status));
    }

    @Test
    public void cancelAPendingRequest() {
        Activity drawer = AppDriver.newUserSignedIn("9300000004");
        placed("1 Test Street", 7, "72");
        RecyclerView list = historyOf(drawer);
        // Cancelling removes the row from the pending list; reopening the tabs reloads it with its
        // new status.
        cancelRow(list);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 0);
        tap(drawer, "Pick Up Request");
        tap(drawer, "Request History");
        View row = ((RecyclerView) drawer.findViewById(R.id.recycler_pick_up_history)).getChildAt(0);
        assertEquals("Cancelled", text(row, R.id.status));
        // A cancelled request has no cancel button.
        assertEquals(View.GONE, row.findViewById(R.id.btn_Cancel).getVisibility());
    }

    @Test
    public void cancelRefusedOncePickedUp() {
        Activity drawer = AppDriver.newUserSignedIn("9300000005");
        String reply = placed("1 Test Street", 8, "73");
        RecyclerView list = historyOf(drawer);
        Matcher order = Pattern.compile("Order No: (\\d+)").matcher(reply);
        order.find();
        // Moves the request on to Picked Up on the server, after which a cancel is refused.
        BackendServer.advanceOrder(order.group(1));
        cancelRow(list);
        AppDriver.settle();
        // The refused cancel leaves the row in the list, and the server still reads Picked Up.
        assertEquals(1, list.getAdapter().getItemCount());
        String history = AppDriver.get("/PickUp/PickUpHistory", "Userid", String.valueOf(Utils.User_Id));
        assertTrue(history, history.contains("\"Status\":\"Picked Up\""));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void formRefusesAMissingPart() {
        Activity drawer = AppDriver.newUserSignedIn("9300000006");
        openFromDrawer(drawer);
        click(drawer, R.id.selected_slots_time);
        // The slot field needs a date first, and a request with no date is refused before the
        // other checks.
        assertEquals("Please select date first", snackbar(drawer));
        click(drawer, R.id.btn_request_freepickup);
        assertEquals("Please Add Pick Up Date", snackbar(drawer));
        // The date picker opened and closed without a date leaves the date button's "Select Date".
        click(drawer, R.id.edt_tomorrow);
        click(drawer, R.id.datetoselect);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker's title is found by the platform's alertTitle id, and its text size must
        // match twenty_sp.
        TextView title = (TextView) picker.findViewById(drawer.getResources().getIdentifier("alertTitle", "id", "android"));
        assertEquals(drawer.getResources().getDimension(R.dimen.twenty_sp), title.getTextSize(), 0f);
        // Cancelling the picker picks no date, so the slot field still asks for one.
        picker.cancel();
        click(drawer, R.id.selected_slots_time);
        assertEquals("Please select date first", snackbar(drawer));
        // With the date and slot set but no clothes counted, the clothes check is the one that
        // fails.
        slotOfTomorrow(drawer, 0);
        click(drawer, R.id.btn_request_freepickup);
        assertEquals("Please add no. of clothes", snackbar(drawer));
    }

    @Test
    public void requestFromTheSavedAddressEvenWithAnUnreadableCache() {
        Activity drawer = AppDriver.newUserSignedIn("9475000100");
        try {
            // An empty cache file, as an interrupted write leaves it.
            assertTrue(new File(drawer.getFilesDir().getAbsolutePath() + "UtilsJson.txt").createNewFile());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        openFromDrawer(drawer);
        // The form still shows the address saved on the server.
        assertEquals("1 Test Street,Pune,411001", text(drawer, R.id.edt_pickup_address));
        // Slot row 1 with two clothes to iron.
        String saved = requestTomorrow(drawer, 1, 2);
        assertTrue(saved, saved.contains("\"ClsAddressobj\":[{\"Address\":\"1 Test Street\",\"City\":\"Pune\","
                + "\"Pincode\":\"411001\",\"Latitude\":18.52,\"Longitude\":73.85}]"));
    }

    @Test
    public void aDateWithoutSlotsLeavesTheSlotFieldForAnotherDate() {
        Activity drawer = AppDriver.newUserSignedIn("9475000103");
        // Two requests in each of slots 71 to 74 on day 11 leave that date with no free slot.
        for (String slot : new String[]{"71", "71", "72", "72", "73", "73", "74", "74"}) {
            placed("1 Test Street", 11, slot);
        }
        openFromDrawer(drawer);
        click(drawer, R.id.datetoselect);
        pickDaysAhead(11);
        click(drawer, R.id.selected_slots_time);
        assertEquals("No time slots are left at this store on " + daysAhead("dd/MM/yyyy", 11) + ".", snackbar(drawer));
        // Choosing tomorrow instead shows the slot field again.
        click(drawer, R.id.edt_tomorrow);
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.selected_slots_time).getVisibility());
    }

    @Test
    public void aDatePickedAfterTheScreenIsRebuiltIsShown() {
        Activity drawer = AppDriver.newUserSignedIn("9475000101");
        List<Activity> created = new ArrayList<>();
        // The callbacks collect the activity created by recreate(), which the old reference does
        // not point to.
        AppDriver.app().registerActivityLifecycleCallbacks(new ActivityCreated(created));
        openFromDrawer(drawer);
        click(drawer, R.id.datetoselect);
        // The date picker is open when the activity is rebuilt, so the pick lands after the
        // rebuild.
        drawer.recreate();
        AppDriver.settle();
        Activity again = created.get(created.size() - 1);
        Calendar day = pickDaysAhead(3);
        // The rebuilt screen shows the date as day/month/year without padding, with the month
        // 1-based.
        assertEquals(day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR),
                text(again, R.id.datetoselect));
    }

    @Test
    public void leavingBeforeTheServerFailsKeepsTheAppRunning() {
        Activity drawer = AppDriver.newUserSignedIn("9475000102");
        openFromDrawer(drawer);
        BackendServer.setDown(true);
        try {
            // Each click starts a request that fails while the screen is already being left.
            drawer.findViewById(R.id.edt_tomorrow).performClick();
            drawer.findViewById(R.id.selected_slots_time).performClick();
            ArrayList<View> tab = new ArrayList<>();
            drawer.getWindow().getDecorView().findViewsWithText(tab, "Request History", View.FIND_VIEWS_WITH_TEXT);
            tab.get(0).performClick();
            drawer.onBackPressed();
            ((FragmentActivity) drawer).getSupportFragmentManager().executePendingTransactions();
            AppDriver.settle();
        } finally {
            BackendServer.setDown(false);
        }
        // The app is still running and back on the dashboard.
        assertTrue(((FragmentActivity) drawer).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardFragment);
    }

    /** Keeps each activity the app creates (the one rebuilt by recreate() among them). */
    private static class ActivityCreated implements Application.ActivityLifecycleCallbacks {
        /**
         * The list is owned by the test; only onActivityCreated adds to it.
         */
        private final List<Activity> created;

        ActivityCreated(List<Activity> created) {
            this.created = created;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            // Each created activity is appended, so the last entry is the newest.
            created.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** A request placed earlier (as from another phone), through the stand-in's request path. */
    private static String placed(String address, int days, String slot) {
        // Placed through the server's own request call with store 7, four clothes and service 3;
        // the reply text holds the Pickup Id and Order No that some tests read.
        return AppDriver.get("/PickUp/PickUpRequest", "Userid", String.valueOf(Utils.User_Id), "StoreId", "7",
                "PickupSlot", slot, "PickupDate", daysAhead("dd/MM/yyyy", days), "NoOfQuantity", "4",
                "ItemDetails", "{\"ItemDetails\":[{\"clothServiceId\":\"3\"}]}", "Address", address,
                "CityName", "Pune", "Pincode", "411007");
    }

    /** Picks the day so many days ahead in the open date picker, confirms it and returns it. */
    private static Calendar pickDaysAhead(int days) {
        Calendar day = Calendar.getInstance();
        // The Calendar handles month and year rollover.
        day.add(Calendar.DATE, days);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are 0-based, as DatePickerDialog expects.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the date to the form.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        return day;
    }

    private static String daysAhead(String pattern, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // Locale.US keeps the digits and format the same on any default locale.
        return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
    }

    /** Signs a new user in, opens the pick-up form and taps New Address in its address dialog. */
    private static Activity newAddressMapOf(String mobile) {
        Activity drawer = AppDriver.newUserSignedIn(mobile);
        openFromDrawer(drawer);
        click(drawer, R.id.txt_chooseAddress);
        // The New Address button is in the address chooser dialog and opens the map screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_NewAddress).performClick();
        return AppDriver.next();
    }

    private static void openFromDrawer(Activity drawer) {
        ((ListView) drawer.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        AppDriver.settle();
    }

    private static RecyclerView historyOf(Activity drawer) {
        openFromDrawer(drawer);
        tap(drawer, "Request History");
        return (RecyclerView) drawer.findViewById(R.id.recycler_pick_up_history);
    }

    private static void cancelRow(RecyclerView list) {
        // Taps the first row's cancel and confirms it.
        list.getChildAt(0).findViewById(R.id.btn_Cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Requests a pick-up tomorrow in that slot with clothes to iron; returns what the stand-in saved. */
    private static String requestTomorrow(Activity drawer, int slot, int clothes) {
        slotOfTomorrow(drawer, slot);
        plus(drawer, R.id.noPickerOfClothesofiron, clothes);
        click(drawer, R.id.btn_request_freepickup);
        assertTrue(confirmation(), confirmation().startsWith("Your pickup request is placed"));
        // Reads back, through ItemServices, what the server stored for this user.
        return AppDriver.get("/PickUp/ItemServices", "Userid", String.valueOf(Utils.User_Id));
    }

    private static void slotOfTomorrow(Activity drawer, int row) {
        click(drawer, R.id.edt_tomorrow);
        click(drawer, R.id.selected_slots_time);
        // The row index picks a slot in the slot dialog's list.
        dialogList().performItemClick(null, row, row);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.settle();
    }

    /** Taps the view showing exactly that text (a tab). */
    private static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // findViewsWithText also matches longer texts, so only views whose text equals it
            // exactly are clicked, each of them.
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
            }
        }
        AppDriver.settle();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, dialogs excepted.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void plus(Activity activity, int picker, int times) {
        for (int i = 0; i < times; i++) {
            // Each tap raises that counter by one.
            activity.findViewById(picker).findViewById(R.id.button_plus).performClick();
        }
    }

    private static ListView dialogList() {
        // The address and slot dialogs use the same list id.
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_cAddress);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf gives the text each slot row shows.
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** Types into the dialog's search box and waits for its list to filter down to that many rows. */
    private static void search(String text, int rows) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_suggestAddress)).setText(text);
        // The filter may update after the text change, so the helper waits rather than reading the
        // list at once.
        AppDriver.waitFor(() -> dialogList().getAdapter().getCount() == rows);
    }

    private static String confirmation() {
        // The request confirmation is the latest dialog's message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The text of the snackbar showing now (earlier ones are let go first), read before it goes. */
    private static String snackbar(Activity activity) {
        // Lets earlier snackbars time out so the one showing now is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView shown = (TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        // null when no snackbar is showing.
        String text = shown == null ? null : shown.getText().toString();
        // Lets this snackbar go, so the next call does not read it again.
        AppDriver.readTheMessage();
        return text;
    }
}
