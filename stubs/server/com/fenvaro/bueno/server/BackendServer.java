/*
 * Stands in for the app's backend server (the web API behind ServiceGenerator.API_BASE_URL) and for
 * the Google Places autocomplete path that maputils/Constants names; neither can be had. A plain JDK
 * HTTP server on 127.0.0.1 that answers each path of the app's interfaces/ (GET, or POST with its form
 * fields read as the query's) with JSON whose field names are those of the app's model classes.
 * Registrations, OTPs, passwords, profiles, pickups, orders, payments and notifications are real
 * state kept in memory; the catalogue (stores, slots, cities, services, offers, packages, places) is
 * seeded in Catalogue. The OTP it would send by SMS is printed, and tests read it back with
 * lastOtp(mobile).
 */
package com.fenvaro.bueno.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackendServer implements HttpHandler {

    /** The port of the app's setting (system property "bueno.api"), 8089 by default. */
    public static final int PORT = java.net.URI.create(System.getProperty("bueno.api", "http://127.0.0.1:8089")).getPort();
    /** The only pickup status the history screen offers to cancel (trailing space included). */
    static final String PENDING = "PickUp Request ";
    /** Order steps in the order CurrentBookingAdapter colours them. */
    static final List<String> STEPS = Arrays.asList("Request", "Pickup", "Wash", "Ready", "Out For Delivery", "Delivered");
    static final long OTP_LIFETIME_MS = 10 * 60 * 1000L;
    static final double REFERRAL_DISCOUNT_RATE = 0.10, TAX_RATE = 0.18;

    private static volatile BackendServer running;
    private static volatile boolean down;
    private static volatile String oddPath;
    private static volatile Object oddAnswer;
    private static volatile java.util.function.UnaryOperator<String> rewrite;
    private static final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile long lastAnswered;
    private static final Map<String, String> lastAddresses = new java.util.concurrent.ConcurrentHashMap<>();

    private final HttpServer http;
    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<Integer, Pickup> pickups = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final List<Note> notes = new ArrayList<>();
    private int nextUserId = 101, nextCustomerId = 5101, nextPickupId = 1, nextOrderId = 10001,
            nextNoteId = 1, nextTxnId = 700001;

    static class User {
        int id, customerId;
        Integer referredBy;
        String mobile, name, email, refCode, password, otp;
        long otpAt;
        double wallet;
        boolean verified, maySetPassword;
        /** Saved addresses, in the JSON shape of model Addresses; the first is the profile's. */
        List<Map<String, Object>> addresses = new ArrayList<>();
    }

    static class Pickup {
        int id, slotId, count;
        User user;
        Catalogue.Store store;
        String slotTime, remark, services, address;
        Date date, created;
        List<Integer> serviceIds;
        String status = PENDING;
        Order order;
    }

    static class Order {
        int id, step;
        User user;
        Pickup pickup;
        Date created, due, delivered;
        String description = "";
        double gross, discount, tax, paid;
    }

    static class Note {
        int id, userId;
        String text;
        Date at;
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        base = "http://127.0.0.1:" + port;
    }

    /** Starts the server once per JVM on 8089; when another process holds the port, uses that. */
    public static synchronized void ensureStarted() {
        if (running != null) {
            return;
        }
        try {
            BackendServer server = new BackendServer(PORT);
            server.http.start();
            running = server;
            System.out.println("[BackendServer] listening on " + server.base);
        } catch (BindException e) {
            System.out.println("[BackendServer] port " + PORT + " is already bound; using the server there"
                    + " (for a server of this run's own: -Dbueno.api=http://127.0.0.1:<another port>)");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        ensureStarted();
    }

    /** The last OTP "sent" to that mobile number and not yet used, or null. */
    public static String lastOtp(String mobile) {
        BackendServer server = running;
        if (server == null) {
            return null;
        }
        synchronized (server) {
            User user = server.usersByMobile.get(mobile);
            return user == null ? null : user.otp;
        }
    }

    /** The store moves the order one step on (as its staff would); returns the new step or null. */
    public static String advanceOrder(String orderNumber) {
        BackendServer server = running;
        if (server == null) {
            return null;
        }
        synchronized (server) {
            return server.advance(server.orders.get(toInt(orderNumber, -1)));
        }
    }

    /** The address (path and query) of the last request to that path, as a proxy or server log keeps it. */
    public static String lastAddress(String path) {
        return lastAddresses.get(path);
    }

    /** True while no request is being answered and none was in the last quietMs (lets tests wait for replies). */
    public static boolean quiet(long quietMs) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastAnswered >= quietMs;
    }

    /** While down, every connection is dropped unanswered, as by a server that is down (tests of failure paths). */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    /** Until called with a null path, requests to path get this answer (turned into JSON) instead of their own (tests of odd replies). */
    public static void answerWith(String path, Object answer) {
        oddAnswer = answer;
        oddPath = path;
    }

    /** While set, each JSON reply is passed through it, as a server keeping its records otherwise would answer (tests of such rows); null ends it. */
    public static void rewriteReplies(java.util.function.UnaryOperator<String> replies) {
        rewrite = replies;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            respond(exchange);
        } finally {
            lastAnswered = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void respond(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            if (path.startsWith("/images/")) {
                body = Catalogue.image(path.substring("/images/".length()));
                type = "image/png";
            } else {
                Object answer;
                lastAddresses.put(path, exchange.getRequestURI().toString());
                Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(exchange.getRequestMethod())) {
                    q.putAll(query(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
                }
                synchronized (this) {
                    answer = path.equals(oddPath) ? oddAnswer : answer(path, q);
                }
                body = answer == null ? null : (rewrite == null ? gson.toJson(answer) : rewrite.apply(gson.toJson(answer))).getBytes("UTF-8");
            }
            if (body == null) {
                code = 404;
                body = "{\"error\":\"not found\"}".getBytes("UTF-8");
                type = "application/json; charset=utf-8";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = "{\"error\":\"server error\"}".getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Object answer(String path, Map<String, String> q) {
        switch (path) {
            case "/Registration/CheckMobileNO":
                return checkMobile(q.get("MobileNo"));
            case "/Registration/UserProfile":
                return register(q);
            case "/Registration/OTP":
                return checkOtp(q.get("MobileNo"), q.get("OTP"));
            case "/Registration/ResendOTP":
                return resendOtp(q.get("MobileNo"), q.get("Regid"));
            case "/Registration/Password":
                return setPassword(q.get("MobileNo"), q.get("SetPassword"), q.get("ConfirmPassword"), toInt(q.get("flag"), 1));
            case "/Registration/UserLogin":
                return login(q.get("Username"), q.get("Password"));
            case "/Registration/forgotpassword":
                return forgotPassword(q.get("MobileNo"));
            case "/registration/MyProfile":
                return profile(user(q.get("Userid")));
            case "/Registration/EditProfile":
                return editProfile(user(q.get("UserId")), q);
            case "/registration/DiscountHistory":
                return discountHistory(user(q.get("Userid")));
            case "/PickUp/GetCityLocation":
                return obj("ClsCityObj", cities(), "ClsLocationsobj", new ArrayList<Object>());
            case "/PickUp/ItemServices":
                return itemServices(user(q.get("Userid")));
            case "/PickUp/DayWiseTime":
                return dayWiseTime(q.get("StoreId"), q.get("Date"));
            case "/PickUp/PickUpRequest":
                return pickupRequest(user(q.get("Userid")), q);
            case "/PickUp/PickUpHistory":
                return pickupHistory(user(q.get("Userid")));
            case "/PickUp/PickUpRequestCancel":
                return cancelPickup(user(q.get("UserId")), toInt(q.get("PickupId"), -1));
            case "/Booking/Booking":
                return bookings(user(q.get("UserId")));
            case "/Booking/OrderPayment":
                return orderPayment(user(q.get("USER_ID")), q);
            case "/Booking/StoresForMapLocation":
                return storesForMap();
            case "/CustomerNotification/NotificationHistory":
                return notifications(user(q.get("UserId")), toInt(q.get("MessageId"), 0));
            case "/Dashboards/dashboards":
                return obj("ClsDashboardOffersobj", offers(), "ClsDashboardServicessobj", services());
            case "/Wallet/WalletDetails":
                return packages();
            case "/Wallet/SaveCustomerBenefits":
                return saveBenefit(user(q.get("UserID")), toInt(q.get("BenefitDID"), -1), trim(q.get("PaytmResponse")));
            case "/maps/api/place/autocomplete/json":
                return places(q.get("input"));
            default:
                return null;
        }
    }

    // ---- registration, OTP, password, sign-in ----

    private Object checkMobile(String mobile) {
        String m = trim(mobile);
        if (!m.matches("\\d{10}")) {
            return list(obj("StatusId", 0, "StatusMessage", "Please enter a valid 10 digit mobile number."));
        }
        User u = usersByMobile.get(m);
        if (u == null) {
            Catalogue.Customer c = Catalogue.customer(m);
            if (c == null) {
                return list(obj("StatusId", 4, "StatusMessage", "New mobile number. Please register.", "CustomerMobile", m));
            }
            return list(obj("StatusId", 1, "StatusMessage", "We already know you from our store.", "CustomerName", c.name,
                    "CustomerMobile", m, "CustomerEmail", c.email, "CustomerAddress", c.address, "Pincode", c.pincode, "CityName", c.city));
        }
        if (u.password != null) {
            return list(obj("StatusId", 0, "StatusMessage", "This mobile number is already registered. Please sign in.",
                    "RegistrationID", u.id));
        }
        if (!u.verified) {
            sendOtp(u);
            return list(obj("StatusId", 2, "StatusMessage", "An OTP has been sent to your mobile number.", "RegistrationID", u.id));
        }
        return list(obj("StatusId", 3, "StatusMessage", "Your mobile number is verified. Please set your password.",
                "RegistrationID", u.id, "CustomerName", u.name, "CustomerMobile", m));
    }

    private Object register(Map<String, String> q) {
        String m = trim(q.get("MobileNo"));
        if (!m.matches("\\d{10}")) {
            return list(status(3, "Please enter a valid 10 digit mobile number."));
        }
        User u = usersByMobile.get(m);
        if (u != null && u.password != null) {
            return list(status(3, "This mobile number is already registered. Please sign in."));
        }
        String ref = trim(q.get("referalcode"));
        User referrer = null;
        if (!ref.isEmpty()) {
            for (User other : users.values()) {
                if (other.refCode.equalsIgnoreCase(ref) && other != u) {
                    referrer = other;
                }
            }
            if (referrer == null) {
                return list(status(3, "Invalid referral code."));
            }
        }
        boolean fresh = u == null;
        if (fresh) {
            u = new User();
            u.id = nextUserId++;
            u.mobile = m;
            u.refCode = "BUENO" + u.id;
            users.put(u.id, u);
            usersByMobile.put(m, u);
        }
        u.name = trim(q.get("UserName"));
        u.email = trim(q.get("EmailId"));
        u.referredBy = referrer == null ? null : referrer.id;
        u.addresses.clear();
        u.addresses.add(address(q.get("address"), q.get("Cityname"), q.get("Pincode"), q.get("Latitude"), q.get("Longitude")));
        Map<String, Object> reply = obj("RegistrationID", u.id, "MobileNo", m);
        if (u.verified) {
            reply.putAll(status(2, "Your mobile number is already verified. Please set your password."));
            return list(reply);
        }
        sendOtp(u);
        reply.putAll(status(fresh ? 1 : 0, fresh ? "Registered. An OTP has been sent to your mobile number."
                : "Details updated. A new OTP has been sent to your mobile number."));
        return list(reply);
    }

    private void sendOtp(User u) {
        u.otp = String.format(Locale.US, "%06d", random.nextInt(1000000));
        u.otpAt = System.currentTimeMillis();
        System.out.println("[BackendServer] SMS to " + u.mobile + ": " + u.otp);
    }

    private Object checkOtp(String mobile, String code) {
        User u = usersByMobile.get(trim(mobile));
        if (u == null || u.otp == null) {
            return list(status(2, "No OTP has been sent to this mobile number. Please resend the OTP."));
        }
        if (System.currentTimeMillis() - u.otpAt > OTP_LIFETIME_MS) {
            u.otp = null;
            return list(status(2, "The OTP has expired. Please resend the OTP."));
        }
        if (!u.otp.equals(trim(code))) {
            return list(status(0, "Invalid OTP. Please try again."));
        }
        u.otp = null;
        u.maySetPassword = true;
        if (!u.verified) {
            u.verified = true;
            note(u, "Welcome to Bueno, " + u.name + "! Your mobile number is verified.");
        }
        return list(status(1, "OTP verified."));
    }

    private Object resendOtp(String mobile, String regId) {
        User u = usersByMobile.get(trim(mobile));
        if (u == null || u.id != toInt(regId, -1)) {
            return list(status(0, "This mobile number is not registered."));
        }
        sendOtp(u);
        return list(status(1, "A new OTP has been sent to your mobile number."));
    }

    /** flag 0: the user confirmed the store's details for the number, so the app joins that customer. */
    private Object setPassword(String mobile, String password, String confirm, int flag) {
        User u = usersByMobile.get(trim(mobile));
        if (u == null) {
            return list(status(0, "This mobile number is not registered."));
        }
        if (!u.maySetPassword && !(u.verified && u.password == null)) {
            return list(status(0, "Please verify your mobile number with the OTP first."));
        }
        if (password == null || password.isEmpty()) {
            return list(status(0, "Please enter a password."));
        }
        if (!password.equals(confirm)) {
            return list(status(0, "Password and confirm password do not match."));
        }
        boolean first = u.password == null;
        u.password = password;
        u.maySetPassword = false;
        if (first) {
            Catalogue.Customer known = Catalogue.customer(u.mobile);
            u.customerId = flag == 0 && known != null ? known.id : nextCustomerId++;
        }
        note(u, first ? "Your Bueno account is ready." : "Your password was changed.");
        return list(status(1, first ? "Password set successfully. Please sign in." : "Password changed successfully. Please sign in."));
    }

    private Object login(String mobile, String password) {
        User u = usersByMobile.get(trim(mobile));
        if (u == null || u.password == null) {
            return list(obj("Status", "0", "Message", "This mobile number is not registered. Please register.", "UserID", 0));
        }
        if (!u.password.equals(password)) {
            return list(obj("Status", "0", "Message", "Invalid mobile number or password.", "UserID", 0));
        }
        return list(obj("Status", "1", "Message", "Signed in successfully.", "UserID", u.id));
    }

    private Object forgotPassword(String mobile) {
        User u = usersByMobile.get(trim(mobile));
        if (u == null || !u.verified) {
            return list(status(1, "This mobile number is not registered."));
        }
        u.maySetPassword = false;
        sendOtp(u);
        Map<String, Object> reply = status(0, "An OTP has been sent to your mobile number.");
        reply.put("RegistrationID", u.id);
        reply.put("MobileNo", u.mobile);
        return list(reply);
    }

    // ---- profile ----

    private Object profile(User u) {
        List<Object> rows = new ArrayList<>();
        if (u != null) {
            double discount = 0;
            for (Order order : orders.values()) {
                discount += order.user == u ? order.discount : 0;
            }
            rows.add(profileRow(u, "Wallet", u.wallet));
            rows.add(profileRow(u, "Discount", round(discount)));
        }
        return rows;
    }

    private Map<String, Object> profileRow(User u, String type, double amount) {
        Map<String, Object> row = obj("UserNickName", u.name, "EmailID", u.email, "MobileNo", u.mobile, "Type", type,
                "DiscountAvailed", amount, "RefCode", u.refCode, "CustomerID", u.customerId);
        if (!u.addresses.isEmpty()) {
            Map<String, Object> home = u.addresses.get(0);
            row.putAll(obj("CustomerAddress", home.get("Address"), "CityName", home.get("City"), "Pincode", home.get("Pincode"),
                    "Latitude", String.valueOf(home.get("Latitude")), "Longitude", String.valueOf(home.get("Longitude"))));
        }
        return row;
    }

    private Object editProfile(User u, Map<String, String> q) {
        if (u == null) {
            return list(status(0, "User not found."));
        }
        String m = q.containsKey("MobileNo") ? trim(q.get("MobileNo")) : u.mobile;
        if (!m.matches("\\d{10}")) {
            return list(status(0, "Please enter a valid 10 digit mobile number."));
        }
        User holder = usersByMobile.get(m);
        if (holder != null && holder != u) {
            return list(status(0, "This mobile number belongs to another account."));
        }
        usersByMobile.remove(u.mobile);
        u.mobile = m;
        usersByMobile.put(m, u);
        if (q.containsKey("UserName")) {
            u.name = trim(q.get("UserName"));
        }
        if (q.containsKey("EmailId")) {
            u.email = trim(q.get("EmailId"));
        }
        if (q.containsKey("address")) {
            Map<String, Object> home = address(q.get("address"), q.get("Cityname"), q.get("Pincode"), q.get("Latitude"), q.get("Longitude"));
            if (u.addresses.isEmpty()) {
                u.addresses.add(home);
            } else {
                u.addresses.set(0, home);
            }
        }
        return list(status(1, "Profile updated successfully."));
    }

    private Object discountHistory(User u) {
        List<Object> rows = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.user == u && order.discount > 0) {
                rows.add(obj("OrderID", order.id, "TotalAmount", order.gross, "Discount", order.discount,
                        "Billamount", total(order), "Date", format("yyyy-MM-dd'T'HH:mm:ss.SSS", order.created)));
            }
        }
        return rows;
    }

    // ---- catalogue ----

    private List<Object> cities() {
        List<Object> rows = new ArrayList<>();
        for (String city : Catalogue.CITIES) {
            rows.add(obj("CityName", city));
        }
        return rows;
    }

    private List<Object> services() {
        List<Object> rows = new ArrayList<>();
        for (Catalogue.Service s : Catalogue.SERVICES) {
            rows.add(obj("ServiceId", s.id, "ServiceName", s.name, "ServiceImg", base + "/images/" + s.image));
        }
        return rows;
    }

    private List<Object> offers() {
        List<Object> rows = new ArrayList<>();
        for (String image : Catalogue.OFFERS) {
            rows.add(obj("OffersImage", base + "/images/" + image));
        }
        return rows;
    }

    private List<Object> packages() {
        List<Object> rows = new ArrayList<>();
        for (Catalogue.Package p : Catalogue.PACKAGES) {
            rows.add(obj("BenefitID", p.id, "BenefitDID", p.did, "Name", p.name, "Cost", p.cost, "BenefitAmount", p.benefit,
                    "MinOrderValue", p.minOrder, "MaxBenefitAmount", p.maxBenefit, "InMultipleof", p.inMultipleOf,
                    "StatusId", 1, "StatusMessage", "Success"));
        }
        return rows;
    }

    /** A package bought through Paytm (success carries TXN_SUCCESS) credits its benefit amount to the user's wallet. */
    private Object saveBenefit(User u, int benefitDid, String response) {
        Catalogue.Package p = Catalogue.benefitPackage(benefitDid);
        if (u == null || p == null) {
            return list(obj("TransactionID", 0, "StatusId", 0, "StatusMessage", u == null ? "User not found." : "Package not found."));
        }
        if (!response.contains("TXN_SUCCESS")) {
            return list(obj("TransactionID", 0, "StatusId", 0, "StatusMessage", "No payment received for " + p.name + "."));
        }
        u.wallet = round(u.wallet + p.benefit);
        return list(obj("TransactionID", nextTxnId++, "StatusId", 1,
                "StatusMessage", p.name + " bought. Rs " + p.benefit + " added to your wallet."));
    }

    private List<Object> storesForMap() {
        List<Object> rows = new ArrayList<>();
        for (Catalogue.Store s : Catalogue.STORES) {
            rows.add(obj("BranchName", s.name, "BranchAddress", s.address,
                    "Latitude", String.valueOf(s.lat), "Longitude", String.valueOf(s.lng)));
        }
        return rows;
    }

    /**
     * Only input is read: the key, location and other parameters the Google Places autocomplete
     * service takes are ignored, so a missing key never gives REQUEST_DENIED here. Matches come
     * from the fixed Catalogue.PLACES list rather than ranked results from Google's place data.
     */
    private Object places(String input) {
        String text = trim(input).toLowerCase(Locale.US);
        List<Object> predictions = new ArrayList<>();
        for (String place : Catalogue.PLACES) {
            // A place matches when its name contains the trimmed input anywhere, ignoring case.
            // For example, input " ind " becomes "ind", which would match "Indiranagar", and
            // matches keep the list's order.
            if (!text.isEmpty() && place.toLowerCase(Locale.US).contains(text)) {
                // Each prediction carries only description, whereas Google's also carry fields
                // such as place_id, structured_formatting and terms.
                predictions.add(obj("description", place));
            }
        }
        // An empty or missing input gives INVALID_REQUEST, as the service does when input is
        // missing. Besides that, the status is ZERO_RESULTS when nothing matches and OK otherwise.
        String status = text.isEmpty() ? "INVALID_REQUEST" : predictions.isEmpty() ? "ZERO_RESULTS" : "OK";
        return obj("predictions", predictions, "status", status);
    }

    // ---- pickups ----

    private Object itemServices(User u) {
        List<Object> stores = new ArrayList<>(), slots = new ArrayList<>();
        for (Catalogue.Store s : Catalogue.STORES) {
            stores.add(obj("StoreId", s.id, "StoreName", s.name));
            for (Object[] slot : s.slots) {
                slots.add(obj("PickupId", slot[0], "Time", slot[1], "StatusId", 1, "StatusMessage", "Success"));
            }
        }
        return obj("ClsStoresobj", stores, "ClsAddressobj", u == null ? new ArrayList<Object>() : u.addresses,
                "ClsItemservicesobj", services(), "ClsTimeSlotObj", slots);
    }

    /**
     * Slots of the store on that date (dd/MM/yyyy) that have room and, today, have not begun. Without
     * a date the call is refused as a request missing its parameter (404).
     */
    private Object dayWiseTime(String storeId, String date) {
        if (date == null) {
            return null;
        }
        Catalogue.Store store = Catalogue.store(trim(storeId));
        if (store == null) {
            return list(status(0, "Please select a store."));
        }
        Date day = parseDay(date);
        if (day == null || day.before(today())) {
            return list(status(0, "Please select a valid pickup date."));
        }
        List<Object> rows = new ArrayList<>();
        for (Object[] slot : store.slots) {
            if (slotOpen(store, day, (Integer) slot[0], (String) slot[1])) {
                rows.add(obj("PickupId", slot[0], "Time", slot[1], "StatusId", 1, "StatusMessage", "Success"));
            }
        }
        return rows.isEmpty() ? list(status(0, "No time slots are left at this store on " + date + ".")) : rows;
    }

    private boolean slotOpen(Catalogue.Store store, Date day, int slotId, String time) {
        if (day.equals(today()) && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= toInt(time.split("-")[0], 0)) {
            return false;
        }
        int taken = 0;
        for (Pickup p : pickups.values()) {
            taken += p.store == store && p.slotId == slotId && p.date.equals(day) && !p.status.equals("Cancelled") ? 1 : 0;
        }
        return taken < Catalogue.SLOT_CAPACITY;
    }

    private Object pickupRequest(User u, Map<String, String> q) {
        if (u == null) {
            return list(insertStatus(1, "Please sign in to request a pickup."));
        }
        Catalogue.Store store = Catalogue.store(trim(q.get("StoreId")));
        if (store == null) {
            return list(insertStatus(1, "Please select a store."));
        }
        Date day = parseDay(q.get("PickupDate"));
        if (day == null || day.before(today())) {
            return list(insertStatus(1, "Please select a valid pickup date."));
        }
        Object[] slot = null;
        for (Object[] s : store.slots) {
            slot = String.valueOf(s[0]).equals(trim(q.get("PickupSlot"))) ? s : slot;
        }
        if (slot == null) {
            return list(insertStatus(1, "Please choose a time slot of this store."));
        }
        if (!slotOpen(store, day, (Integer) slot[0], (String) slot[1])) {
            return list(insertStatus(1, "This time slot is no longer available. Please choose another."));
        }
        int count = toInt(q.get("NoOfQuantity"), 0);
        if (count <= 0) {
            return list(insertStatus(1, "Please add the number of clothes."));
        }
        List<Integer> serviceIds = new ArrayList<>();
        List<String> names = new ArrayList<>();
        try {
            for (JsonElement item : new JsonParser().parse(q.get("ItemDetails")).getAsJsonObject().getAsJsonArray("ItemDetails")) {
                Catalogue.Service service = Catalogue.service(toInt(item.getAsJsonObject().get("clothServiceId").getAsString(), 0));
                if (service != null && !serviceIds.contains(service.id)) {
                    serviceIds.add(service.id);
                    names.add(service.name);
                }
            }
        } catch (RuntimeException e) {
            return list(insertStatus(1, "The chosen services could not be read."));
        }
        if (serviceIds.isEmpty()) {
            return list(insertStatus(1, "Please choose at least one service."));
        }
        Pickup p = new Pickup();
        p.id = nextPickupId++;
        p.user = u;
        p.store = store;
        p.slotId = (Integer) slot[0];
        p.slotTime = (String) slot[1];
        p.date = day;
        p.created = new Date();
        p.count = count;
        p.serviceIds = serviceIds;
        p.services = join(names);
        p.remark = trim(q.get("Remark"));
        Map<String, Object> where = address(q.get("Address"), q.get("CityName"), q.get("Pincode"), q.get("Latitude"), q.get("Longitude"));
        p.address = where.get("Address") + ", " + where.get("City") + ", " + where.get("Pincode");
        if (!((String) where.get("Address")).isEmpty() && !u.addresses.contains(where)) {
            u.addresses.add(where);
        }
        pickups.put(p.id, p);
        Order order = new Order();
        order.id = nextOrderId++;
        order.user = u;
        order.pickup = p;
        order.created = p.created;
        order.description = stepEntry("Request");
        orders.put(order.id, order);
        p.order = order;
        String when = format("dd/MM/yyyy", day) + " " + p.slotTime;
        note(u, "Pickup request " + p.id + " for " + when + " is placed with " + store.name + ".");
        return list(insertStatus(0, "Your pickup request is placed for " + when + ". Pickup Id: " + p.id + ", Order No: " + order.id + "."));
    }

    private Object pickupHistory(User u) {
        List<Object> rows = new ArrayList<>();
        for (Pickup p : pickups.values()) {
            if (p.user == u) {
                rows.add(0, obj("PickupID", p.id, "CreatedDate", format("yyyy-MM-dd'T'HH:mm:ss", p.created),
                        "PickupDate", format("yyyy-MM-dd'T'00:00:00", p.date), "NoOfCloths", String.valueOf(p.count),
                        "Remarks", p.remark, "serviceName", p.services, "CreatedTime", format("HH:mm:ss", p.created),
                        "StatusMessage", "Success", "StatusId", 1, "Status", p.status));
            }
        }
        return rows;
    }

    private Object cancelPickup(User u, int pickupId) {
        Pickup p = pickups.get(pickupId);
        if (u == null || p == null || p.user != u) {
            return list(obj("StatusID", 1, "StatusMessage", "Pickup request not found."));
        }
        if (!p.status.equals(PENDING)) {
            return list(obj("StatusID", 1, "StatusMessage", "This pickup can no longer be cancelled."));
        }
        p.status = "Cancelled";
        orders.remove(p.order.id);
        note(u, "Pickup request " + p.id + " is cancelled.");
        return list(obj("StatusID", 0, "StatusMessage", "Pickup request cancelled."));
    }

    // ---- orders and payments ----

    /** Moves the order one step; at Pickup the store prices it. Returns the new step, or null. */
    private String advance(Order o) {
        if (o == null || o.step >= STEPS.size() - 1) {
            return null;
        }
        o.step++;
        String step = STEPS.get(o.step);
        o.description += "|" + stepEntry(step);
        if (o.step == 1) {
            double rate = 0;
            for (int id : o.pickup.serviceIds) {
                rate += Catalogue.service(id).rate;
            }
            o.gross = round(o.pickup.count * rate / o.pickup.serviceIds.size());
            boolean firstOrder = true;
            for (Order other : orders.values()) {
                firstOrder &= other == o || other.user != o.user || other.step < 1;
            }
            o.discount = o.user.referredBy != null && firstOrder ? round(o.gross * REFERRAL_DISCOUNT_RATE) : 0;
            o.tax = round((o.gross - o.discount) * TAX_RATE);
            o.due = addDays(o.pickup.date, 3);
            o.pickup.status = "Picked Up";
        }
        if (o.step == STEPS.size() - 1) {
            o.delivered = new Date();
        }
        note(o.user, "Order " + o.id + ": " + step + ".");
        return step;
    }

    private Object bookings(User u) {
        List<Object> current = new ArrayList<>(), past = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.user != u) {
                continue;
            }
            String due = o.due == null ? "" : format("dd/MM/yyyy", o.due);
            Map<String, Object> row = obj("OrderNumber", String.valueOf(o.id), "OrderDate", format("dd/MM/yyyy", o.created),
                    "Description", o.description, "StatusMessage", "Success", "StatusId", 1, "Storename", o.pickup.store.name,
                    "CustomerId", String.valueOf(u.customerId), "ItemCount", o.pickup.count,
                    "Gross", o.gross, "Discount", o.discount, "TaxAmount", o.tax, "Total_Gross", total(o),
                    "AmountPaid", o.paid, "BalanceAmount", round(total(o) - o.paid), "LoyalityDiscount", 0.0,
                    "OtherAdjustment", 0.0, "DueDate", due, "Deliverydate", due);
            if (o.delivered == null) {
                current.add(0, row);
            } else {
                row.put("DeliveryDate", format("dd/MM/yyyy", o.delivered));
                row.put("DeliveryTime", format("HH:mm", o.delivered));
                row.put("DeliveryAddress", o.pickup.address);
                row.put("BalanceItem", 0);
                past.add(0, row);
            }
        }
        return obj("CurrentBookingobj", current, "PastBookingobj", past);
    }

    /** Records the payment outcome Paytm reported (success carries TXN_SUCCESS) for the user's order. */
    private Object orderPayment(User u, Map<String, String> q) {
        Order o = orders.get(toInt(q.get("ORDER_ID"), -1));
        if (u == null || o == null || o.user != u) {
            return list(obj("StausId", 0, "StatusMessage", "Order not found."));
        }
        String response = trim(q.get("PAYTMRESPONSE"));
        double amount = toDouble(q.get("TXN_AMOUNT"));
        double balance = round(total(o) - o.paid);
        Map<String, Object> reply = obj("OrderDate", format("dd/MM/yyyy", o.created), "StoreID", toInt(o.pickup.store.id, 0),
                "ItemCount", o.pickup.count, "ServiceList", o.pickup.services, "TotalAmount", total(o));
        if (!response.contains("TXN_SUCCESS") || amount <= 0 || amount > balance) {
            note(u, "Payment for order " + o.id + " failed.");
            reply.putAll(obj("StausId", 0, "StatusMessage", "No payment received for order " + o.id + " (" + STEPS.get(o.step) + "): "
                    + (response.isEmpty() ? "no response." : response), "AmountPaid", o.paid, "BalanceAmount", balance));
            return list(reply);
        }
        o.paid = round(o.paid + amount);
        String txn = trim(q.get("TXNID"));
        reply.putAll(obj("StausId", 1, "StatusMessage", "Payment received. Order " + o.id + " is at " + STEPS.get(o.step) + ".",
                "TXNID", txn.isEmpty() || txn.equals("0") ? "TXN" + nextTxnId++ : txn, "TXNDate", format("dd/MM/yyyy HH:mm:ss", new Date()),
                "AmountPaid", o.paid, "BalanceAmount", round(total(o) - o.paid)));
        note(u, "Payment of Rs " + amount + " received for order " + o.id + ".");
        return list(reply);
    }

    private Object notifications(User u, int afterId) {
        List<Object> rows = new ArrayList<>();
        for (Note n : notes) {
            if (u != null && n.userId == u.id && n.id > afterId) {
                rows.add(obj("MessageID", n.id, "Message", n.text, "CreatedDate", format("dd/MM/yyyy", n.at),
                        "Time", format("HH:mm:ss", n.at), "StatusId", 0, "StatusMessage", "Success"));
            }
        }
        return rows;
    }

    private void note(User u, String text) {
        Note n = new Note();
        n.id = nextNoteId++;
        n.userId = u.id;
        n.text = text;
        n.at = new Date();
        notes.add(n);
    }

    // ---- helpers ----

    private User user(String id) {
        return users.get(toInt(id, -1));
    }

    private double total(Order o) {
        return round(o.gross - o.discount + o.tax);
    }

    private String stepEntry(String step) {
        return format("dd/MM/yyyy HH:mm", new Date()) + "~" + step;
    }

    private static Map<String, Object> address(String address, String city, String pincode, String lat, String lng) {
        return obj("Address", trim(address), "City", trim(city), "Pincode", trim(pincode),
                "Latitude", toDouble(lat), "Longitude", toDouble(lng));
    }

    private static Map<String, Object> status(int id, String message) {
        return obj("StatusId", id, "StatusMessage", message);
    }

    private static Map<String, Object> insertStatus(int status, String message) {
        return obj("Status", status, "Message", message);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return q;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(trim(s));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String join(List<String> parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            text.append(text.length() == 0 ? "" : ", ").append(part);
        }
        return text.toString();
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Date parseDay(String text) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(trim(text));
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date today() {
        return parseDay(format("dd/MM/yyyy", new Date()));
    }

    private static Date addDays(Date day, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
