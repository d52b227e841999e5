/*
 * Tests that drive a signed-in app through My Bookings, package purchase, discount history and the
 * store map, against the BackendServer running in the same process. AppDriver signs users in,
 * clicks, settles pending work and hands back each newly started activity, and its get calls the
 * server's endpoints directly. The order helper books pick-ups through the server and moves them
 * on with advanceOrder, keeping a static day counter across all tests. Each change to the server
 * (rewriteReplies, answerWith, setDown) is undone in a finally block, so a failing test does not
 * leave later tests with an altered server.
 */
package com.fenvaro.bueno;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvaro.bueno.activities.DrawerActivity;
import com.fenvaro.bueno.activities.TransactionStatusActivity;
import com.fenvaro.bueno.fragments.DashboardFragment;
import com.fenvaro.bueno.fragments.PackageFragment;
import com.fenvaro.bueno.model.StoreModel;
import com.fenvaro.bueno.server.BackendServer;
import com.fenvaro.bueno.utils.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Bookings (current and past, with payments), packages, discount history, locate store. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {
    /** Each order is picked up on a day of its own, so no slot of the stand-in fills up. */
    private static int daysAhead = 40;

    /** A pick-up request of the signed-in user that the store then moves on `steps` times; returns the order number. */
    private static String order(int steps) {
        // The date is daysAhead days from now, in whole days of 86400000 ms. The post-increment
        // gives the first order day 40, the next day 41 and so on, for the life of the test JVM.
        String day = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L * daysAhead++));
        // Captures the digits after "Order No: " in the request's reply. For a reply containing
        // "Order No: 57", group(1) is "57".
        Matcher number = Pattern.compile("Order No: (\\d+)").matcher(AppDriver.get("/PickUp/PickUpRequest",
                "Userid", String.valueOf(Utils.User_Id), "StoreId", "10", "PickupSlot", "101", "PickupDate", day,
                "NoOfQuantity", "4", "ItemDetails", "{\"ItemDetails\":[{\"clothServiceId\":\"3\"}]}", "Address", "1 Test Street"));
        // find() must succeed before group(1) may be read. A reply without an order number fails
        // the test here rather than throwing later.
        assertTrue(number.find());
        for (int i = 0; i < steps; i++) {
            // Each call moves the order on by one step. These tests use 0 steps for a fresh
            // request, 2 for an order still current, and 5 for one listed as Delivered among past
            // bookings.
            BackendServer.advanceOrder(number.group(1));
        }
        return number.group(1);
    }

    /** Opens My Bookings while the stand-in's replies give that order an empty history (a booking with no step recorded yet). */
    private static void bookingsWithNoHistoryFor(Activity drawer, String orderNumber) {
        // Empties the Description string of only the first entry whose OrderNumber matches; $1
        // puts back the matched prefix. This depends on OrderNumber, OrderDate and Description
        // appearing in that order in the reply.
        BackendServer.rewriteReplies(reply -> reply.replaceFirst("(\"OrderNumber\":\"" + orderNumber
                + "\",\"OrderDate\":\"[^\"]*\",\"Description\":)\"[^\"]*\"", "$1\"\""));
        // The finally clears the rewrite even if opening the screen throws, so no later request
        // gets a rewritten reply.
        try {
            drawerItem(drawer, 3);
        } finally {
            BackendServer.rewriteReplies(null);
        }
    }

    private static void drawerItem(Activity drawer, int position) {
        ListView list = (ListView) drawer.findViewById(R.id.left_drawer);
        // getChildAt needs the row to be laid out already. The same index serves as both position
        // and id. settle lets the new fragment load and its server reply be handled before the
        // caller reads the screen.
        list.performItemClick(list.getChildAt(position), position, position);
        AppDriver.settle();
    }

    private static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not found under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, so it returns the first view with that id, which is the first
        // bound row when a list holds several.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static View currentRow(Activity drawer) {
        // Returns null when the current-orders list has no laid-out rows. The no-orders test
        // relies on this.
        return ((RecyclerView) drawer.findViewById(R.id.recycler_current_order)).getChildAt(0);
    }

    @Test
    public void currentOrderShowsItsStepAndDetailsAndEachPayModeComesBackUnpaid() {
        Activity drawer = AppDriver.newUserSignedIn("9470000101");
        String older = order(0);
        String number = order(2);
        // The older order is added to the rewritten reply with an empty history, so the list binds
        // it alongside the order that has two steps.
        bookingsWithNoHistoryFor(drawer, older);
        View row = currentRow(drawer);
        // The adapter binds the order number with a leading space.
        assertEquals(" " + number, text(row, R.id.txt_order_id));
        assertEquals(0xFF00ABBD, ((TextView) row.findViewById(R.id.txt_wash)).getCurrentTextColor());
        assertEquals(0xFFAAAAAA, ((TextView) row.findViewById(R.id.txt_ready)).getCurrentTextColor());
        // The older order, bound next, has no step of its own: none of the Wash row's steps is coloured.
        RecyclerView current = (RecyclerView) drawer.findViewById(R.id.recycler_current_order);
        // The second row may not be bound yet. Scrolling and settling lays it out so that
        // findViewHolderForAdapterPosition(1) is not null.
        current.scrollToPosition(1);
        AppDriver.settle();
        View olderRow = current.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(" " + older, text(olderRow, R.id.txt_order_id));
        assertEquals(0xFFAAAAAA, ((TextView) olderRow.findViewById(R.id.txt_request)).getCurrentTextColor());
        assertEquals(0xFFAAAAAA, ((TextView) olderRow.findViewById(R.id.txt_wash)).getCurrentTextColor());
        current.scrollToPosition(0);
        AppDriver.settle();
        row = currentRow(drawer);
        row.performClick();
        Activity details = AppDriver.next();
        assertTrue(AppDriver.visibleTexts(details).containsAll(Arrays.asList("Order No: " + number, "Total: 188.8", "Balance Due: 188.8")));
        details.findViewById(R.id.btn_PayNow).performClick();
        Activity payMode = AppDriver.next();
        for (int mode : new int[]{R.id.radionb, R.id.radiocardcredit, R.id.radiocarddebit}) {
            // Reset before each mode, so the toast checked below comes from this round only.
            ShadowToast.reset();
            payMode.findViewById(mode).performClick();
            Activity atom = AppDriver.next();
            assertEquals("188.8", atom.getIntent().getStringExtra("amt"));
            // The result of the finished pay activity is passed back to the pay-mode screen by
            // hand; the test needs this call to reach that screen's onActivityResult.
            shadowOf(payMode).receiveResult(atom.getIntent(), shadowOf(atom).getResultCode(), shadowOf(atom).getResultIntent());
            assertEquals("Transaction Failed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void pastOrderShowsItsAmountsAndPayNowReportsTheFailedPaymentToTheServer() {
        Activity drawer = AppDriver.newUserSignedIn("9470000102");
        String older = order(5);
        String number = order(5);
        bookingsWithNoHistoryFor(drawer, older);
        // With several rows bound, the window-wide lookup reads the first one, which holds the
        // newer order.
        assertEquals(number, text(drawer, R.id.txt_order_id));
        assertEquals("Delivered", text(drawer, R.id.txt_orderstatus));
        // The older booking, bound next, has no status of its own and shows none.
        View pastRow = drawer.findViewById(R.id.txt_order_id);
        // Climbs from the order-number view to the RecyclerView that holds the past-bookings rows.
        while (!(pastRow instanceof RecyclerView)) {
            pastRow = (View) pastRow.getParent();
        }
        RecyclerView past = (RecyclerView) pastRow;
        past.scrollToPosition(1);
        AppDriver.settle();
        View olderRow = past.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(older, text(olderRow, R.id.txt_order_id));
        assertEquals("", text(olderRow, R.id.txt_orderstatus));
        past.scrollToPosition(0);
        AppDriver.settle();
        assertEquals("160.0", text(drawer, R.id.txt_gross));
        assertEquals("188.8", text(drawer, R.id.txt_totalGross));
        assertEquals("0.0", text(drawer, R.id.txt_amountPaid));
        assertEquals("188.8", text(drawer, R.id.txt_balanceDue));
        drawer.findViewById(R.id.btn_PayNow).performClick();
        Activity paytm = AppDriver.next();
        AppDriver.settle();
        // The payment screen has already finished itself once pending work has settled.
        assertTrue(paytm.isFinishing());
        Activity status = AppDriver.next();
        assertEquals(TransactionStatusActivity.class, status.getClass());
        assertEquals("Transaction failed", text(status, R.id.txt_success_transaction));
        assertTrue(text(status, R.id.snackbar_text).startsWith("No payment received for order " + number + " (Delivered)"));

        // A reply without any order leaves the status screen empty and takes the spinner away.
        BackendServer.answerWith("/Booking/OrderPayment", new ArrayList<Object>());
        try {
            // Going back from the status screen brings up a drawer activity again, which next()
            // returns.
            status.onBackPressed();
            Activity again = AppDriver.next();
            drawerItem(again, 3);
            again.findViewById(R.id.btn_PayNow).performClick();
            AppDriver.next();
            AppDriver.settle();
            Activity empty = AppDriver.next();
            assertEquals(TransactionStatusActivity.class, empty.getClass());
            assertEquals("", text(empty, R.id.txt_success_transaction));
            // The latest dialog shown, which is the loading spinner, must be closed even though
            // the reply held no order.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            BackendServer.answerWith(null, null);
        }
    }

    @Test
    public void packagesShowTheirDetailsAndBuyComesBackUnpaidToTheList() {
        Activity drawer = AppDriver.newUserSignedIn("9470000103");
        drawer.findViewById(R.id.plus_wallet).performClick();
        AppDriver.settle();
        View gold = ((RecyclerView) drawer.findViewById(R.id.recyclerView)).getChildAt(1);
        assertEquals("Gold Wallet", text(gold, R.id.tv_package_name));
        assertEquals("Rs.1000.0", text(gold, R.id.tv_price));
        gold.findViewById(R.id.tv_details).performClick();
        // The details click opens a PopupWindow rather than an activity, so it is read from the
        // application's shadow.
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertEquals("Rs.1150.0", text(popup.getContentView(), R.id.tv_benefit_amount));
        popup.dismiss();
        gold.findViewById(R.id.btn_buy).performClick();
        Activity paytm = AppDriver.next();
        AppDriver.settle();
        assertTrue(paytm.isFinishing());
        assertEquals("Payment failed: the payment service is not available.", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(AppDriver.app()).getNextStartedActivity();
        // After the failed payment, either no activity was started or the one started has no
        // component set.
        assertNull(started == null ? null : started.getComponent());
        assertTrue(AppDriver.visibleTexts(drawer).contains("Gold Wallet"));
    }

    @Test
    public void aPaidPackageCreditsTheWalletAndTheDrawerOpensAgainOnPackages() {
        Activity drawer = AppDriver.newUserSignedIn("9470000109");
        drawer.findViewById(R.id.plus_wallet).performClick();
        AppDriver.settle();
        // This static flag makes the payment screen report success for the purchase below.
        ShadowPaytmPGService.paid = true;
        ((RecyclerView) drawer.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.btn_buy).performClick();
        Activity paytm = AppDriver.next();
        AppDriver.settle();
        assertTrue(paytm.isFinishing());
        DrawerActivity again = (DrawerActivity) AppDriver.next();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PackageFragment);
        // The profile reply must now hold a wallet discount of 1150.0, the same amount the Gold
        // Wallet popup shows as its benefit in the test above.
        assertTrue(AppDriver.get("/registration/MyProfile", "Userid", String.valueOf(Utils.User_Id))
                .contains("\"Type\":\"Wallet\",\"DiscountAvailed\":1150.0"));
        assertEquals("1150.0", text(again, R.id.txt_wallet));
    }

    @Test
    public void discountHistoryListsTheReferralDiscountWithItsDateAndAmounts() {
        AppDriver.registerOnServer("9470000104", "secret1");
        // The (?s) flag lets .* match across line breaks, so the whole reply is replaced by the
        // captured UserID. A reply without a match would come back unchanged.
        String id = AppDriver.get("/Registration/UserLogin", "Username", "9470000104", "Password", "secret1")
                .replaceAll("(?s).*\"UserID\":(\\d+).*", "$1");
        String code = AppDriver.get("/registration/MyProfile", "Userid", id).replaceAll("(?s).*\"RefCode\":\"(\\w+)\".*", "$1");
        // Registers a second user with the first user's RefCode, then confirms it with the OTP the
        // server last issued for that number and sets its password. The discount to be checked
        // comes from this referral.
        AppDriver.get("/Registration/UserProfile", "UserName", "Referred User", "MobileNo", "9470000105", "EmailId", "",
                "referalcode", code, "address", "2 Test Street", "Cityname", "Nashik", "Pincode", "422013");
        AppDriver.get("/Registration/OTP", "OTP", BackendServer.lastOtp("9470000105"), "MobileNo", "9470000105");
        AppDriver.get("/Registration/Password", "SetPassword", "secret1", "ConfirmPassword", "secret1", "MobileNo", "9470000105", "flag", "1");
        Activity drawer = AppDriver.signIn("9470000105", "secret1");
        String number = order(1);
        // Split into three parts (day, month name, year) to compare with the three date fields of
        // the history row.
        String[] today = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date()).split(" ");
        drawer.findViewById(R.id.img_discount_history).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.visibleTexts(drawer).containsAll(Arrays.asList(number, "Rs.160.0", "Rs.16.0", "Rs.169.92")));
        assertEquals(Arrays.asList(today), Arrays.asList(text(drawer, R.id.tv_day), text(drawer, R.id.tv_month), text(drawer, R.id.tv_year)));
        // The time is shown in 12-hour form with an AM or PM suffix.
        assertTrue(text(drawer, R.id.tv_time).matches("\\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void locateStorePutsEachStoreOnTheMapAndEndsOnTheLast() {
        Activity drawer = AppDriver.newUserSignedIn("9470000106");
        drawerItem(drawer, 4);
        Fragment locate = ((DrawerActivity) drawer).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        GoogleMap map = ((SupportMapFragment) locate.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        // The same endpoint the store screen calls supplies the expected stores, so the test
        // follows whatever the server returns.
        List<StoreModel> stores = new Gson().fromJson(AppDriver.get("/Booking/StoresForMapLocation", "UserId", "0"),
                new TypeToken<List<StoreModel>>() { }.getType());
        List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
        for (StoreModel store : stores) {
            expected.add(store.getBranchName() + " / " + store.getBranchAddress());
        }
        for (Marker marker : map.getMarkers()) {
            shown.add(marker.getTitle() + " / " + marker.getSnippet());
        }
        // Markers must be added in the order of the stores, because getMarkers lists them oldest
        // first.
        assertEquals(expected, shown);
        StoreModel last = stores.get(stores.size() - 1);
        // The camera is moved for each store in turn, so it ends on the last store in the list, at
        // zoom 10.
        assertEquals(Double.parseDouble(last.getLatitude()), map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(10f, map.getCameraPosition().zoom, 0f);
        // Showing the info window adds it to the map's view, which makes the store's address
        // appear among the visible texts.
        map.getMarkers().get(0).showInfoWindow();
        assertTrue(AppDriver.visibleTexts(drawer).contains(stores.get(0).getBranchAddress()));
    }

    @Test
    public void noOrdersLeavesTheCurrentTabEmptyAndSaysThereAreNoPastBookings() {
        Activity drawer = AppDriver.newUserSignedIn("9470000107");
        drawerItem(drawer, 3);
        assertNull(currentRow(drawer));
        // The current tab shows no rows, while the past tab reports through the snackbar.
        assertEquals("No Past bookings available", text(drawer, R.id.snackbar_text));
    }

    @Test
    public void leavingMyBookingsBeforeTheServerAnswersKeepsTheAppRunning() {
        DrawerActivity drawer = (DrawerActivity) AppDriver.newUserSignedIn("9475000110");
        ListView list = (ListView) drawer.findViewById(R.id.left_drawer);
        // With the server down, no reply comes back while My Bookings is being opened.
        BackendServer.setDown(true);
        try {
            AppDriver.leftBeforeTheAnswer(drawer, () -> list.performItemClick(list.getChildAt(3), 3, 3));
        } finally {
            BackendServer.setDown(false);
        }
        // The screen must still show the dashboard fragment after My Bookings was left before its
        // request could finish.
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardFragment);
        // With only a past booking, the answer that comes after leaving is let go too.
        order(5);
        AppDriver.leftBeforeTheAnswer(drawer, () -> list.performItemClick(list.getChildAt(3), 3, 3));
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardFragment);
    }

    @Test
    public void withTheServerDownMyBookingsOffersRetryWhichLoadsTheOrders() {
        Activity drawer = AppDriver.newUserSignedIn("9470000108");
        String number = order(0);
        BackendServer.setDown(true);
        try {
            drawerItem(drawer, 3);
            // Waits until the timeout message appears, because the failed request ends only after
            // some delay.
            AppDriver.waitFor(() -> AppDriver.visibleTexts(drawer).contains(drawer.getString(R.string.timeout_msg)));
        } finally {
            BackendServer.setDown(false);
        }
        ArrayList<View> retry = new ArrayList<>();
        // The Retry button is found by its text, since the test has no id for it.
        drawer.getWindow().getDecorView().findViewsWithText(retry, "Retry", View.FIND_VIEWS_WITH_TEXT);
        retry.get(0).performClick();
        // The server is back up now, so Retry loads the orders and a current row appears.
        AppDriver.waitFor(() -> currentRow(drawer) != null);
        assertEquals(" " + number, text(currentRow(drawer), R.id.txt_order_id));
    }
}
