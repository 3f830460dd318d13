/*
 * Stand-in for the broker's servers that the app talks to and that cannot be had here: the mobile security service
 * (http://127.0.0.1:18080/security), the mobile front service with the payment-slip upload (/api), the news service
 * (SCT, /sct, with the news pictures and the manual page), and the socket server on ws://127.0.0.1:18081 (/feed/{grade}
 * prices, /system trading state, /event/{accountId} account events). Its state is read from server-data.json beside
 * this file and lives in memory; every answer is computed from the request and that state.
 * Start: main(String[]) (args: [data dir] [tick millis]); tests: new GoldSpotServer(dir, tickMillis).start()/stop().
 */
package com.telvaria.goldspot.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telvaria.goldspot.android.enumtype.MatchingPayType;
import com.telvaria.goldspot.android.model.*;
import com.telvaria.goldspot.android.rest.request.MobileClearPortRequest;
import com.telvaria.goldspot.android.rest.request.NewAccountRequest;
import com.telvaria.goldspot.android.rest.response.*;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class GoldSpotServer {

    public static final String HOST = "127.0.0.1";
    public static final int HTTP_PORT = 18080;
    public static final int SOCKET_PORT = 18081;
    private static final String BASE_URL = "http://" + HOST + ":" + HTTP_PORT;
    private static final int[] STEPS = {1, 1, -1, 2, -2, -1, 1, -1};
    private static final String MANUAL = "<html><head><meta charset=\"utf-8\"><title>GoldSpot manual</title></head><body>"
            + "<h1>GoldSpot manual</h1><ol><li>Log in with your account and password, then enter your PIN.</li>"
            + "<li>Home shows live buy and sell prices; tap a product to order, confirm within the countdown.</li>"
            + "<li>Portfolio shows your open positions at current prices; History lists your orders.</li>"
            + "<li>More: settings, price alerts, news, daily analysis, payment slips, notifications and matching.</li>"
            + "</ol></body></html>";

    private final Gson gson = new Gson();
    private final File dir;
    private final long tickMillis;
    private Data data;
    private PrivateKey privateKey;
    private HttpServer http;
    private ExecutorService httpPool;
    private Sockets sockets;
    private ScheduledExecutorService ticker;

    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, List<byte[]>> uploads = new HashMap<>();
    private final List<Object> requests = new ArrayList<>();
    private long nextId = 1;
    private int tickCount;

    /** A server on the data in {@code dir} (holding server-data.json and mob_private.key); prices move every
     * {@code tickMillis} ms, never when it is 0 (then {@link #tick()} moves them). */
    public GoldSpotServer(String dir, long tickMillis) {
        this.dir = new File(dir);
        this.tickMillis = tickMillis;
    }

    public static void main(String[] args) throws Exception {
        GoldSpotServer server = new GoldSpotServer(args.length > 0 ? args[0] : "stubs/server",
                args.length > 1 ? Long.parseLong(args[1]) : 3000);
        server.start();
        System.out.println("GoldSpot server stand-in: " + BASE_URL + " (security, api, sct), ws://" + HOST + ":"
                + SOCKET_PORT + " (feed, system, event). Ctrl-C stops it.");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    public synchronized void start() throws Exception {
        data = gson.fromJson(new String(Files.readAllBytes(new File(dir, "server-data.json").toPath()),
                StandardCharsets.UTF_8), Data.class);
        byte[] key = Base64.getMimeDecoder().decode(Files.readAllBytes(new File(dir, "mob_private.key").toPath()));
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        sessions.clear();
        orders.clear();
        uploads.clear();
        requests.clear();
        for (Account a : data.accounts) {
            for (Note n : a.notifications) {
                n.id = String.valueOf(nextId++);
                n.time = now();
            }
        }
        data.system.setTimeStamp(System.currentTimeMillis());

        http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
        httpPool = Executors.newFixedThreadPool(4);
        http.setExecutor(httpPool);
        http.createContext("/", this::handle);
        http.start();
        sockets = new Sockets();
        sockets.start();
        sockets.started.await(10, TimeUnit.SECONDS);
        if (sockets.failure != null) {
            Exception failure = sockets.failure;
            stop();
            throw failure;
        }
        if (tickMillis > 0) {
            ticker = Executors.newSingleThreadScheduledExecutor();
            ticker.scheduleAtFixedRate(this::tick, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
        }
    }

    public void stop() {
        if (ticker != null) ticker.shutdownNow();
        if (http != null) http.stop(0);
        if (httpPool != null) httpPool.shutdownNow();
        try {
            if (sockets != null) sockets.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ticker = null;
        http = null;
        sockets = null;
    }

    // ---------------------------------------------------------------- hooks for tests

    /** Sets the buy and sell price of a product for every grade, pushes the feeds and checks the price alerts. */
    public synchronized void setPrice(String code, double buy, double sell) {
        for (double[] price : product(code).prices.values()) {
            price[0] = buy;
            price[1] = sell;
        }
        pricesChanged();
    }

    /** Freezes or unfreezes one product's price. */
    public synchronized void setFreeze(String code, boolean freeze) {
        product(code).freeze = freeze;
        pricesChanged();
    }

    /** Replaces the trading state and pushes it to every /system socket. */
    public synchronized void setSystemUpdate(SystemUpdate update) {
        update.setTimeStamp(System.currentTimeMillis());
        data.system = update;
        push("/system", gson.toJson(update));
    }

    /** Sends an event to the account's /event sockets. */
    public synchronized void sendEvent(String accountId, EventNotification event) {
        push("/event/" + accountId, gson.toJson(event));
    }

    /** One step of the price walk (the ticker calls it; tests with tick period 0 may call it themselves). */
    public synchronized void tick() {
        tickCount++;
        for (int i = 0; i < data.products.size(); i++) {
            Product p = data.products.get(i);
            if (p.freeze) continue;
            double step = STEPS[(tickCount + i) % STEPS.length] * p.step;
            for (double[] price : p.prices.values()) {
                price[0] += step;
                price[1] += step;
            }
        }
        pricesChanged();
    }

    /** The current buy and sell price of a product for a grade. */
    public synchronized double[] getPrice(String code, String grade) {
        return product(code).prices.get(grade).clone();
    }

    /** The payment slips uploaded by an account, oldest first. */
    public synchronized List<byte[]> getUploads(String accountId) {
        return new ArrayList<>(uploads.getOrDefault(accountId, new ArrayList<>()));
    }

    /** The paths of the sockets open now. */
    public synchronized List<String> getOpenSockets() {
        List<String> paths = new ArrayList<>();
        for (WebSocket ws : sockets.getConnections()) {
            if (ws.isOpen()) paths.add(ws.getResourceDescriptor());
        }
        return paths;
    }

    /** The new-account requests and start data received, oldest first. */
    public synchronized List<Object> getRequests() {
        return new ArrayList<>(requests);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            byte[] body = exchange.getRequestBody().readAllBytes();
            Object answer;
            synchronized (this) {
                answer = route(exchange.getRequestMethod(), path, exchange.getRequestHeaders().getFirst("token"),
                        body, exchange.getRequestHeaders().getFirst("Content-Type"));
            }
            if (answer == null) {
                status = 404;
                out = "{\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = path[path.length - 1].endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
            } else {
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = gson.toJson(answer(new RestResponse(), RestResponse.Response.FAILED, String.valueOf(e)))
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static boolean is(String[] path, String method, String want, String... pattern) {
        if (!method.equals(want) || path.length != pattern.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (!"*".equals(pattern[i]) && !pattern[i].equals(path[i])) return false;
        }
        return true;
    }

    private Object route(String m, String[] p, String header, byte[] body, String contentType) throws Exception {
        // news service (no token)
        if (is(p, m, "GET", "sct", "manual.html")) return MANUAL.getBytes(StandardCharsets.UTF_8);
        if (is(p, m, "GET", "sct", "picture", "*")) return picture(p[2]);
        if (is(p, m, "GET", "sct", "news", "getNewsDailyList", "*")) return newsList();
        if (is(p, m, "GET", "sct", "news", "getNewsDailyById", "*", "*")) return newsDetail(data.news, p[4]);
        if (is(p, m, "GET", "sct", "news", "getDailyAnalysisList", "*")) return newsDetail(data.dailyAnalysis, null);
        // front service calls without a session
        if (is(p, m, "GET", "api", "version", "latest")) return version();
        if (is(p, m, "POST", "api", "account")) return newAccount(body);
        if (is(p, m, "POST", "api", "start")) return start(body);

        JsonObject token = decrypt(header);
        if (is(p, m, "POST", "security", "authentication")) return authenticate(token);
        if (p.length == 2 && "security".equals(p[0])) {
            Session s = session(token, false);
            if (s == null) return answer(new RestResponse(), RestResponse.Response.INVALID_CREDENTIAL, null);
            switch (m + " " + p[1]) {
                case "POST pin": return pin(s, token);
                case "POST logout": sessions.remove(s.token); return ok(new RestResponse());
                case "PUT changePassword": return change(s, token, "password", "newPassword");
                case "PUT changePin": return change(s, token, "pin", "newPin");
                case "PUT changePasswordAndPin": return change(s, token, "password", "newPassword", "newPin");
                case "PUT changePassExpire": return change(s, token, "password", "newPassword");
                default: return null;
            }
        }
        if (p.length < 2 || !"api".equals(p[0])) return null;
        Session s = session(token, true);
        if (s == null) return answer(new RestResponse(), RestResponse.Response.INVALID_CREDENTIAL, null);
        Account a = account(s.accountId);
        if (is(p, m, "GET", "api", "products")) return products(a);
        if (is(p, m, "POST", "api", "products", "update")) return updateProducts(a, body);
        if (is(p, m, "GET", "api", "products", "*")) return creditLimit(a, p[2]);
        if (is(p, m, "POST", "api", "trade")) return trade(a, body);
        if (is(p, m, "PUT", "api", "trade", "*", "*")) return confirm(a, p[2], p[3], str(token, "orderId"));
        if (is(p, m, "GET", "api", "history")) return history(a, 0, Integer.MAX_VALUE);
        if (is(p, m, "GET", "api", "history", "*", "*")) return history(a, Integer.parseInt(p[2]), Integer.parseInt(p[3]));
        if (is(p, m, "DELETE", "api", "order", "*")) return deleteOrder(a, p[2]);
        if (is(p, m, "GET", "api", "portfolio") || is(p, m, "GET", "api", "portfolio", "new")) return portfolio(a);
        if (is(p, m, "GET", "api", "canAccessService", "*")) return canAccess(a, p[2]);
        if (is(p, m, "GET", "api", "orderForMatch", "*")) return orderForMatch(a, p[2]);
        if (is(p, m, "POST", "api", "processClearPort")) return clearPort(a, body);
        if (is(p, m, "GET", "api", "notifications", "*", "*")) return notifications(a, Integer.parseInt(p[2]), Integer.parseInt(p[3]));
        if (is(p, m, "POST", "api", "notification", "read", "*")) return readNotification(a, p[3], false);
        if (is(p, m, "PUT", "api", "notification", "*")) return readNotification(a, p[2], true);
        if (is(p, m, "POST", "api", "notification", "readall")) return readAll(a);
        if (is(p, m, "GET", "api", "priceAlerts")) return priceAlerts(a);
        if (is(p, m, "POST", "api", "priceAlert", "addNew")) return addPriceAlert(a, body);
        if (is(p, m, "DELETE", "api", "priceAlert", "delete", "*")) return deletePriceAlert(a, p[3]);
        if (is(p, m, "POST", "api", "upload")) return upload(a, body, contentType);
        return null;
    }

    // ---------------------------------------------------------------- security

    private JsonObject decrypt(String header) {
        if (header == null || header.isEmpty()) return null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(header));
            return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static String str(JsonObject token, String key) {
        return token == null || !token.has(key) || token.get(key).isJsonNull() ? null : token.get(key).getAsString();
    }

    /** The session the token names, when it comes from the device that opened it; with pinChecked, only after /pin. */
    private Session session(JsonObject token, boolean pinChecked) {
        Session s = sessions.get(str(token, "sessionToken"));
        if (s == null || !s.androidId.equals(str(token, "androidId")) || !data.branchCode.equals(str(token, "branchCode"))
                || (pinChecked && !s.pinOk)) {
            return null;
        }
        return s;
    }

    private AuthenticationResponse authenticate(JsonObject token) {
        AuthenticationResponse response = new AuthenticationResponse();
        Account a = account(str(token, "username"));
        if (a == null || !data.branchCode.equals(str(token, "branchCode")) || !a.password.equals(str(token, "password"))
                || str(token, "androidId") == null) {
            return answer(response, RestResponse.Response.INVALID_CREDENTIAL, "Wrong account or password");
        }
        if ("SYSTEM_CLOSE".equals(a.mark) || "AUTHENTICATION_FAILED".equals(a.mark) || "APPROVAL_REQUIRED".equals(a.mark)) {
            return answer(response, RestResponse.Response.valueOf(a.mark), null);
        }
        String androidId = str(token, "androidId");
        boolean otherDevice = false;
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            Session old = it.next();
            if (old.accountId.equals(a.accountId)) {
                otherDevice |= !old.androidId.equals(androidId);
                it.remove();
            }
        }
        if (otherDevice) {
            sendEvent(a.accountId, event(a.accountId, NotifyEvent.FORCE_LOGOUT, "Your account has logged in on another device"));
        }
        Session s = new Session();
        s.token = UUID.randomUUID().toString();
        s.accountId = a.accountId;
        s.androidId = androidId;
        sessions.put(s.token, s);
        response.setToken(s.token);
        response.setGrade(a.grade);
        return ok(response);
    }

    private RestResponse pin(Session s, JsonObject token) {
        Account a = account(s.accountId);
        if (!a.pin.equals(str(token, "pin"))) {
            return answer(new RestResponse(), RestResponse.Response.INVALID_CREDENTIAL, "Wrong PIN");
        }
        if ("RESET_PASSWORD_REQUIRED".equals(a.mark) || "CHANGE_PWD_REQUIRED".equals(a.mark)) {
            return answer(new RestResponse(), RestResponse.Response.valueOf(a.mark), null);
        }
        s.pinOk = true;
        return ok(new RestResponse());
    }

    /** Checks the old password/PIN carried in the token and stores the new ones; the keys must all be there. */
    private RestResponse change(Session s, JsonObject token, String... keys) {
        Account a = account(s.accountId);
        for (String key : keys) {
            if (str(token, key) == null || str(token, key).isEmpty()) {
                return answer(new RestResponse(), RestResponse.Response.VALIDATION_FAILED, "Missing " + key);
            }
        }
        if (token.has("password") && !a.password.equals(str(token, "password"))) {
            return answer(new RestResponse(), RestResponse.Response.VALIDATION_FAILED, "The current password is not correct");
        }
        if (token.has("pin") && !a.pin.equals(str(token, "pin"))) {
            return answer(new RestResponse(), RestResponse.Response.VALIDATION_FAILED, "The current PIN is not correct");
        }
        if (token.has("newPassword")) {
            a.password = str(token, "newPassword");
            a.mark = null;
        }
        if (token.has("newPin")) a.pin = str(token, "newPin");
        return ok(new RestResponse());
    }

    // ---------------------------------------------------------------- products, orders, history

    private VersionResponse version() {
        MobileVersion v = new MobileVersion();
        v.setMajor(data.version.major);
        v.setMinor(data.version.minor);
        v.setBuildNumber(data.version.buildNumber);
        v.setForceUpdate(data.version.forceUpdate);
        VersionResponse response = new VersionResponse();
        response.setMobileVersion(v);
        return ok(response);
    }

    private RestResponse newAccount(byte[] body) {
        NewAccountRequest request = gson.fromJson(new String(body, StandardCharsets.UTF_8), NewAccountRequest.class);
        if (request == null || empty(request.getName()) || (empty(request.getMobile()) && empty(request.getEmail()))) {
            return answer(new RestResponse(), RestResponse.Response.VALIDATION_FAILED, "Name and a mobile number or e-mail are required");
        }
        requests.add(request);
        return ok(new RestResponse());
    }

    private RestResponse start(byte[] body) {
        requests.add(gson.fromJson(new String(body, StandardCharsets.UTF_8), StartAppData.class));
        return ok(new RestResponse());
    }

    private ProductResponse products(Account a) {
        List<MobileProduct> mine = new ArrayList<>();
        List<MobileProduct> others = new ArrayList<>();
        for (String code : a.products) mine.add(mobileProduct(product(code)));
        for (Product p : data.products) {
            if (!a.products.contains(p.code)) others.add(mobileProduct(p));
        }
        ProductResponse response = new ProductResponse();
        response.setMobileMyProductList(mine);
        response.setMobileProductList(others);
        return ok(response);
    }

    private RestResponse updateProducts(Account a, byte[] body) {
        List<String> codes = gson.fromJson(new String(body, StandardCharsets.UTF_8), new TypeToken<List<String>>() { }.getType());
        if (codes == null || codes.isEmpty()) {
            return answer(new RestResponse(), RestResponse.Response.VALIDATION_FAILED, "Choose at least one product");
        }
        for (String code : codes) {
            if (product(code) == null) return answer(new RestResponse(), RestResponse.Response.RECORD_NOT_FOUND, "Unknown product " + code);
        }
        a.products = new ArrayList<>(codes);
        return ok(new RestResponse());
    }

    private CreditLimitResponse creditLimit(Account a, String code) {
        Product p = product(code);
        if (p == null) return answer(new CreditLimitResponse(), RestResponse.Response.RECORD_NOT_FOUND, "Unknown product");
        double[] price = p.prices.get(a.grade);
        MobileCreditLimit limit = new MobileCreditLimit();
        limit.setProductCode(code);
        limit.setCreditLimit(num(a.creditLimit));
        limit.setBuyLimit(num(a.creditLimit - openQty(a, code, "B")));
        limit.setSellLimit(num(a.creditLimit - openQty(a, code, "S")));
        limit.setCashBalance(money(a.cash));
        limit.setBuyPrice(money(price[0]));
        limit.setSellPrice(money(price[1]));
        CreditLimitResponse response = new CreditLimitResponse();
        response.setMobileCreditLimit(limit);
        return ok(response);
    }

    private TradeResponse trade(Account a, byte[] body) {
        MobileTrade trade = gson.fromJson(new String(body, StandardCharsets.UTF_8), MobileTrade.class);
        Product p = trade == null ? null : product(trade.getProductCode());
        if (p == null) return answer(new TradeResponse(), RestResponse.Response.RECORD_NOT_FOUND, "Unknown product");
        String refusal = refusal(p);
        double qty = parse(trade.getQuantity());
        String side = trade.getSide();
        if (refusal == null && p.viewable) refusal = p.name + " is for viewing only";
        if (refusal == null && !"B".equals(side) && !"S".equals(side)) refusal = "Unknown side " + side;
        if (refusal == null && !(qty > 0)) refusal = "Enter a quantity";
        if (refusal == null && openQty(a, p.code, side) + qty > a.creditLimit) {
            refusal = "The quantity is over your limit of " + num(a.creditLimit - openQty(a, p.code, side)) + " " + p.unit;
        }
        if (refusal != null) return answer(new TradeResponse(), RestResponse.Response.VALIDATION_FAILED, refusal);
        double price = p.prices.get(a.grade)["B".equals(side) ? 0 : 1];
        if (!empty(trade.getPrice()) && parse(trade.getPrice()) != price) {
            return answer(new TradeResponse(), RestResponse.Response.PRICE_CHANGED, "The price is now " + money(price));
        }
        Order o = new Order();
        o.id = String.valueOf(nextId++);
        o.accountId = a.accountId;
        o.code = p.code;
        o.side = side;
        o.qty = qty;
        o.price = price;
        o.placedAt = System.currentTimeMillis();
        o.interval = p.confirmInterval;
        orders.add(o);
        trade.setOrderId(o.id);
        trade.setAccount(a.accountId);
        trade.setPrice(money(o.price));
        trade.setQuantity(num(qty));
        trade.setTotal(money(o.price * qty));
        trade.setQtyUnit(p.unit);
        trade.setConfirmInterval(String.valueOf(o.interval));
        trade.setTradeOrderType(TradeOrderType.REALTIME);
        trade.setTradeType("Online");
        trade.setUsSpot(money(product(data.usSpotCode).prices.get(a.grade)[1]));
        TradeResponse response = new TradeResponse();
        response.setMobileTrade(trade);
        return ok(response);
    }

    /** Why no order can be placed on the product now, or null. */
    private String refusal(Product p) {
        if (!data.system.isNormalTradeEnable()) return "The market is closed";
        if (data.system.isTradeFreezing() || p.freeze) return "The price of " + p.name + " is being updated";
        return null;
    }

    private TradeConfirmResponse confirm(Account a, String code, String side, String orderId) {
        Order o = order(a, orderId);
        TradeConfirmResponse response = new TradeConfirmResponse();
        if (o == null || o.confirmed || !o.code.equals(code) || !o.side.equals(side)) {
            return answer(response, RestResponse.Response.RECORD_NOT_FOUND, "Order not found");
        }
        Product p = product(code);
        String refusal = refusal(p);
        if (refusal != null) {
            orders.remove(o);
            return answer(response, RestResponse.Response.VALIDATION_FAILED, refusal);
        }
        if (System.currentTimeMillis() > o.placedAt + o.interval * 1000L
                || p.prices.get(a.grade)["B".equals(side) ? 0 : 1] != o.price) {
            orders.remove(o);
            return answer(response, RestResponse.Response.PRICE_CHANGED, "The price has changed");
        }
        Date now = new Date();
        o.confirmed = true;
        o.orderDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(now);
        o.dueDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(now.getTime() + 2 * 86400000L));
        o.orderNumber = "OR" + new SimpleDateFormat("yyMMdd", Locale.US).format(now) + String.format("%05d", Long.parseLong(o.id));
        o.ivNumber = "IV" + new SimpleDateFormat("yyMMdd", Locale.US).format(now) + String.format("%05d", Long.parseLong(o.id));
        response.setIvNumber(o.ivNumber);
        return ok(response);
    }

    private TradeHistoryResponse history(Account a, int first, int max) {
        List<MobileTradeHistory> list = new ArrayList<>();
        List<Order> mine = confirmedOrders(a, null);
        for (int i = mine.size() - 1 - first; i >= 0 && list.size() < max; i--) {
            Order o = mine.get(i);
            Product p = product(o.code);
            MobileTradeHistory h = new MobileTradeHistory();
            h.setOrderId(o.id);
            h.setOrderNumber(o.orderNumber);
            h.setIvNumber(o.ivNumber);
            h.setTradeSide(o.side);
            h.setTradeType("N");
            h.setProductName(p.name);
            h.setProductUnit(p.unit);
            h.setPrice(money(o.price));
            h.setQuantity(num(o.qty));
            h.setTotal(money(o.price * o.qty));
            h.setOrderDate(o.orderDate);
            h.setDueDate(o.dueDate);
            h.setPaymentStatus(o.matched ? "Y" : "N");
            h.setMatchStatus(o.matched ? "M" : "U");
            h.setApproveStatus(o.matched ? "A" : "W");
            h.setDeleteEnable(!o.matched);
            h.setGroupOrderStatus(o.matched ? "Matched" : "Open");
            list.add(h);
        }
        TradeHistoryResponse response = new TradeHistoryResponse();
        response.setMobileTradeHistoryList(list);
        return ok(response);
    }

    private RestResponse deleteOrder(Account a, String id) {
        Order o = order(a, id);
        if (o == null || !o.confirmed || o.matched) {
            return answer(new RestResponse(), RestResponse.Response.RECORD_NOT_FOUND, "Order not found");
        }
        orders.remove(o);
        return ok(new RestResponse());
    }

    // ---------------------------------------------------------------- portfolio

    private PortfolioResponse portfolio(Account a) {
        List<MobilePortfolio> positions = new ArrayList<>();
        List<MobilePortfolioProduct> shares = new ArrayList<>();
        List<MobileCustomerPortfolioProfitLossDTO> profits = new ArrayList<>();
        List<MobileCustomerPortAccruedBacklog> accrued = new ArrayList<>();
        List<MobileCustomerPortfolioStockDTO> stocks = new ArrayList<>();
        double total = 0, realized = 0, openBuy = 0, openSell = 0, value = 0;
        List<Double> values = new ArrayList<>();
        for (Product p : data.products) {
            List<Order> list = confirmedOrders(a, p.code);
            if (list.isEmpty()) continue;
            double[] price = p.prices.get(a.grade);
            double buQty = 0, buCost = 0, seQty = 0, seCost = 0, matchedQty = 0;
            for (Order o : list) {
                if (o.matched) {
                    matchedQty += "B".equals(o.side) ? o.qty : -o.qty;
                } else if ("B".equals(o.side)) {
                    buQty += o.qty;
                    buCost += o.qty * o.price;
                } else {
                    seQty += o.qty;
                    seCost += o.qty * o.price;
                }
            }
            double buAvg = buQty > 0 ? buCost / buQty : 0, seAvg = seQty > 0 ? seCost / seQty : 0;
            double buPl = buQty * price[1] - buCost, sePl = seCost - seQty * price[0];
            double pl = buPl + sePl, real = a.realized.getOrDefault(p.code, 0.0);
            double buPct = Math.min(100, buQty * 100 / a.creditLimit), sePct = Math.min(100, seQty * 100 / a.creditLimit);
            total += pl;
            realized += real;
            openBuy += buCost;
            openSell += seCost;

            MobilePortfolio m = new MobilePortfolio();
            m.setProductCode(p.code);
            m.setProductName(p.name);
            m.setProductColor(p.productColor);
            m.setProductUnit(p.unit);
            m.setCurrencySymbol(p.currencySymbol);
            m.setPointBuy(num(a.creditLimit - buQty));
            m.setOrigPointBuy(num(a.creditLimit));
            m.setPointSell(num(a.creditLimit - seQty));
            m.setOrigPointSell(num(a.creditLimit));
            m.setPercentBuy(String.valueOf(buPct));
            m.setPercentBuyRemain(String.valueOf(100 - buPct));
            m.setPercentSell(String.valueOf(sePct));
            m.setPercentSellRemain(String.valueOf(100 - sePct));
            m.setBuProductAmount(num(buQty));
            m.setBuAverageCost(money(buAvg));
            m.setBuMarketPrice(money(price[1]));
            m.setBuProfitLoss(String.valueOf(round(buPl)));
            m.setSeProductAmount(num(seQty));
            m.setSeAverageCost(money(seAvg));
            m.setSeMarketPrice(money(price[0]));
            m.setSeProfitLoss(String.valueOf(round(sePl)));
            m.setProfitLoss(round(pl));
            m.setRealizePl(money(real));
            positions.add(m);

            MobileCustomerPortfolioProfitLossDTO d = new MobileCustomerPortfolioProfitLossDTO();
            d.setProductCode(p.code);
            d.setProductName(p.name);
            d.setProductColor(p.productColor);
            d.setBuPrice(money(buAvg));
            d.setBuWeight(num(buQty));
            d.setBuCost(money(buCost));
            d.setBuCurrentPrice(money(price[1]));
            d.setBuProfit(money(buPl));
            d.setSePrice(money(seAvg));
            d.setSeWeight(num(seQty));
            d.setSeCost(money(seCost));
            d.setSeCurrentPrice(money(price[0]));
            d.setSeProfit(money(sePl));
            d.setRealizeAmount(money(real));
            profits.add(d);

            CustomerPortfolioBacklogDTO backlog = new CustomerPortfolioBacklogDTO();
            backlog.setWeight(num(buQty - seQty));
            CustomerPortfolioAccruedDTO accruedDto = new CustomerPortfolioAccruedDTO();
            accruedDto.setWeight(num(matchedQty));
            MobileCustomerPortAccruedBacklog ab = new MobileCustomerPortAccruedBacklog();
            ab.setProductName(p.name);
            ab.setProductColor(p.productColor);
            ab.setCustomerPortfolioBacklogDTO(backlog);
            ab.setCustomerPortfolioAccruedDTO(accruedDto);
            accrued.add(ab);

            MobileCustomerPortfolioStockDTO stock = new MobileCustomerPortfolioStockDTO();
            stock.setProductCode(p.code);
            stock.setProductName(p.name);
            stock.setProductColor(p.productColor);
            stock.setDepositBuy(num(buQty));
            stock.setDepositSell(num(seQty));
            stock.setDepositMargin(money((buCost + seCost) * data.marginRate));
            stock.setGoldSaving(num(matchedQty));
            stocks.add(stock);

            double v = buQty * price[1] + seQty * price[0];
            value += v;
            values.add(v);
            MobilePortfolioProduct share = new MobilePortfolioProduct();
            share.setProductCode(p.code);
            share.setProductName(p.name);
            share.setProductColor(p.productColor);
            shares.add(share);
        }
        for (int i = 0; i < shares.size(); i++) {
            shares.get(i).setPortProductPercent(value > 0 ? round(values.get(i) * 100 / value) : 0);
        }
        double margin = (openBuy + openSell) * data.marginRate;
        PortfolioResponse response = new PortfolioResponse();
        response.setMobilePortfolioList(positions);
        response.setMobilePortfolioProductList(shares);
        response.setMobileCusProfitLoss(profits);
        response.setMobileCustomerPortAccruedBacklog(accrued);
        response.setMobileCusStocks(stocks);
        response.setTotalProfitLoss(money(total));
        response.setRealizeAmountSummary(money(realized));
        response.setCashDeposit(money(a.cash));
        response.setCashDepositMargin(money(margin));
        response.setCashDepositBuy(money(a.cash - margin));
        response.setHoldMoney(money(margin));
        response.setHoldMoneyTmp(money(0));
        response.setArAmount(money(openSell));
        response.setApAmount(money(openBuy));
        response.setLastUpdated(now());
        return ok(response);
    }

    // ---------------------------------------------------------------- matching

    private RestResponse canAccess(Account a, String service) {
        if (!"MATCH_CLEAR_PORT_SERVICE".equals(service)) {
            return answer(new RestResponse(), RestResponse.Response.VALIDATION_FAILED, "Unknown service " + service);
        }
        if (a.matchingDisabled) {
            return answer(new RestResponse(), RestResponse.Response.VALIDATION_FAILED, "Matching is not open for this account");
        }
        return ok(new RestResponse());
    }

    private MobileMatchingResponse orderForMatch(Account a, String code) {
        List<MobileMatchingSelect> buy = new ArrayList<>();
        List<MobileMatchingSelect> sell = new ArrayList<>();
        for (Order o : confirmedOrders(a, code)) {
            if (o.matched) continue;
            Product p = product(o.code);
            MobileMatchingSelect m = new MobileMatchingSelect();
            m.setCode(o.orderNumber);
            m.setProductName(p.name);
            m.setDueDate(o.dueDate);
            m.setPrice(money(o.price));
            m.setQty(num(o.qty));
            m.setQtyUnit(p.unit);
            m.setTotal(money(o.price * o.qty));
            m.setOverdue(money(overdue(o)));
            ("B".equals(o.side) ? buy : sell).add(m);
        }
        MobileMatchingResponse response = new MobileMatchingResponse();
        response.setMobileMatchingSelectBuyList(buy);
        response.setMobileMatchingSelectSellList(sell);
        return ok(response);
    }

    /** Interest of 0.05% of the total a day after the due date. */
    private double overdue(Order o) {
        try {
            long due = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(o.dueDate).getTime() + 86400000L;
            long days = Math.floorDiv(System.currentTimeMillis() - due, 86400000L) + 1;
            return days > 0 ? o.price * o.qty * 0.0005 * days : 0;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private RestResponse clearPort(Account a, byte[] body) {
        MobileClearPortRequest request = gson.fromJson(new String(body, StandardCharsets.UTF_8), MobileClearPortRequest.class);
        List<Order> buys = new ArrayList<>(), sells = new ArrayList<>();
        String refusal = request == null ? "Nothing selected" : null;
        for (int side = 0; side < 2 && refusal == null; side++) {
            List<MobileMatchingSelect> selects = side == 0 ? request.getBuySelect() : request.getSellSelect();
            for (MobileMatchingSelect select : selects == null ? new ArrayList<MobileMatchingSelect>() : selects) {
                Order o = null;
                for (Order candidate : confirmedOrders(a, null)) {
                    if (candidate.orderNumber.equals(select.getCode()) && !candidate.matched
                            && candidate.side.equals(side == 0 ? "B" : "S")) {
                        o = candidate;
                    }
                }
                if (o == null || (!buys.isEmpty() && !buys.get(0).code.equals(o.code))
                        || (!sells.isEmpty() && !sells.get(0).code.equals(o.code))) {
                    refusal = "Order " + select.getCode() + " cannot be matched";
                    break;
                }
                (side == 0 ? buys : sells).add(o);
            }
        }
        double buyQty = 0, sellQty = 0, buyTotal = 0, sellTotal = 0;
        for (Order o : buys) {
            buyQty += o.qty;
            buyTotal += o.qty * o.price + overdue(o);
        }
        for (Order o : sells) {
            sellQty += o.qty;
            sellTotal += o.qty * o.price - overdue(o);
        }
        if (refusal == null && buys.isEmpty() && sells.isEmpty()) refusal = "Nothing selected";
        if (refusal == null && !buys.isEmpty() && !sells.isEmpty() && Math.abs(buyQty - sellQty) > 1e-9) {
            refusal = "The buy and sell quantities must be equal";
        }
        if (refusal == null && request.getPayType() == MatchingPayType.PORT && a.cash + sellTotal - buyTotal < 0) {
            refusal = "Not enough money in your portfolio";
        }
        if (refusal != null) return answer(new RestResponse(), RestResponse.Response.VALIDATION_FAILED, refusal);
        List<Order> all = new ArrayList<>(buys);
        all.addAll(sells);
        for (Order o : all) {
            o.matched = true;
            if (!buys.isEmpty() && !sells.isEmpty()) {
                a.realized.merge(o.code, "S".equals(o.side) ? o.qty * o.price : -o.qty * o.price, Double::sum);
            }
        }
        if (request.getPayType() == MatchingPayType.PORT) a.cash += sellTotal - buyTotal;
        return ok(new RestResponse());
    }

    // ---------------------------------------------------------------- notifications, price alerts, upload

    private NotificationResponse notifications(Account a, int first, int max) {
        List<MobileNotification> list = new ArrayList<>();
        for (int i = a.notifications.size() - 1 - first; i >= 0 && list.size() < max; i--) {
            Note n = a.notifications.get(i);
            MobileNotification m = new MobileNotification();
            m.setNotificationId(n.id);
            m.setNotificationTitle(n.title);
            m.setNotificationMessage(n.message);
            m.setNotificationTime(n.time);
            m.setNotificationRead(n.read);
            list.add(m);
        }
        NotificationResponse response = new NotificationResponse();
        response.setMobileNotificationList(list);
        response.setUnNotificationRead(unread(a));
        return ok(response);
    }

    private int unread(Account a) {
        int count = 0;
        for (Note n : a.notifications) {
            if (!n.read) count++;
        }
        return count;
    }

    private RestResponse readNotification(Account a, String id, boolean alerted) {
        for (Note n : a.notifications) {
            if (n.id.equals(id)) {
                if (alerted) n.alerted = true;
                else n.read = true;
                return ok(new RestResponse());
            }
        }
        return answer(new RestResponse(), RestResponse.Response.RECORD_NOT_FOUND, "Notification not found");
    }

    private NotificationResponse readAll(Account a) {
        for (Note n : a.notifications) n.read = true;
        return notifications(a, 0, 20);
    }

    private void notify(Account a, String title, String message) {
        Note n = new Note();
        n.id = String.valueOf(nextId++);
        n.title = title;
        n.message = message;
        n.time = now();
        a.notifications.add(n);
    }

    private PriceAlertResponse priceAlerts(Account a) {
        List<MobilePriceAlert> list = new ArrayList<>();
        for (Alert alert : a.alerts) {
            Product p = product(alert.code);
            MobilePriceAlert m = new MobilePriceAlert();
            m.setId(alert.id);
            m.setProductCode(p.code);
            m.setProductName(p.name);
            m.setCurrencySymbol(p.currencySymbol);
            m.setPrice(String.valueOf(alert.price));
            m.setType(alert.type);
            list.add(m);
        }
        PriceAlertResponse response = new PriceAlertResponse();
        response.setMobilePriceAlertList(list);
        return ok(response);
    }

    private PriceAlertResponse addPriceAlert(Account a, byte[] body) {
        MobilePriceAlert m = gson.fromJson(new String(body, StandardCharsets.UTF_8), MobilePriceAlert.class);
        Product p = m == null ? null : product(m.getProductCode());
        double price = m == null ? 0 : parse(m.getPrice());
        if (p == null || !(price > 0) || !("BU".equals(m.getType()) || "SE".equals(m.getType()))) {
            return answer(new PriceAlertResponse(), RestResponse.Response.VALIDATION_FAILED, "Choose a product, a side and a price");
        }
        Alert alert = new Alert();
        alert.id = String.valueOf(nextId++);
        alert.code = p.code;
        alert.type = m.getType();
        alert.price = price;
        alert.rising = alertPrice(a, alert) < price;
        a.alerts.add(alert);
        return priceAlerts(a);
    }

    private RestResponse deletePriceAlert(Account a, String id) {
        for (Alert alert : a.alerts) {
            if (alert.id.equals(id)) {
                a.alerts.remove(alert);
                return ok(new RestResponse());
            }
        }
        return answer(new RestResponse(), RestResponse.Response.RECORD_NOT_FOUND, "Price alert not found");
    }

    /** The price an alert watches: the account's buy price for "BU", its sell price for "SE". */
    private double alertPrice(Account a, Alert alert) {
        return product(alert.code).prices.get(a.grade)["BU".equals(alert.type) ? 0 : 1];
    }

    private RestResponse upload(Account a, byte[] body, String contentType) {
        byte[] file = body;
        if (contentType != null && contentType.startsWith("multipart/") && contentType.contains("boundary=")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
            String text = new String(body, StandardCharsets.ISO_8859_1);
            file = null;
            for (int at = text.indexOf(boundary), next; at >= 0 && (next = text.indexOf(boundary, at + 1)) > 0; at = next) {
                String part = text.substring(at + boundary.length(), next);
                int head = part.indexOf("\r\n\r\n");
                if (head > 0 && (file == null || part.substring(0, head).contains("filename="))) {
                    file = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                    if (part.substring(0, head).contains("filename=")) break;
                }
            }
        }
        if (file == null || file.length == 0) {
            return answer(new RestResponse(), RestResponse.Response.VALIDATION_FAILED, "No file was sent");
        }
        uploads.computeIfAbsent(a.accountId, k -> new ArrayList<>()).add(file);
        return ok(new RestResponse());
    }

    // ---------------------------------------------------------------- news

    private NewsListResponse newsList() {
        List<NewsHeadline> list = new ArrayList<>();
        for (News n : data.news) {
            NewsHeadline h = new NewsHeadline();
            h.setId(n.id);
            h.setTitle(n.title);
            h.setPostdate(n.postdate);
            list.add(h);
        }
        NewsListResponse response = new NewsListResponse();
        response.setNewsDto(list);
        response.setResponse(SCTAPIResponse.Response.OPERATION_SUCCEED);
        return response;
    }

    /** The news with the id (or all of them when id is null) as details with their picture URLs. */
    private NewsDetailResponse newsDetail(List<News> source, String id) {
        List<NewsDetail> list = new ArrayList<>();
        for (News n : source) {
            if (id != null && !id.equals(String.valueOf(n.id))) continue;
            NewsDetail d = new NewsDetail();
            d.setTitle(n.title);
            d.setDescription(n.description);
            d.setPostdate(n.postdate);
            d.setPicture(BASE_URL + "/sct/picture/" + n.id + ".png");
            list.add(d);
        }
        NewsDetailResponse response = new NewsDetailResponse();
        response.setNewsDto(list);
        response.setResponse(list.isEmpty() ? SCTAPIResponse.Response.OPERATION_FAILED : SCTAPIResponse.Response.OPERATION_SUCCEED);
        return response;
    }

    /** A picture for a news item: a band of the item's colour. */
    private byte[] picture(String name) throws IOException {
        News news = null;
        for (News n : data.news) if (name.equals(n.id + ".png")) news = n;
        for (News n : data.dailyAnalysis) if (name.equals(n.id + ".png")) news = n;
        if (news == null) return null;
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 320; x++) image.setRGB(x, y, y < 120 ? Integer.parseInt(news.color, 16) : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- prices and sockets

    private void pricesChanged() {
        for (CustomerGrade grade : CustomerGrade.values()) {
            push("/feed/" + grade.name(), gson.toJson(prices(grade.name())));
        }
        for (Account a : data.accounts) {
            for (Iterator<Alert> it = a.alerts.iterator(); it.hasNext(); ) {
                Alert alert = it.next();
                double now = alertPrice(a, alert);
                if (alert.rising ? now >= alert.price : now <= alert.price) {
                    it.remove();
                    String side = "BU".equals(alert.type) ? "buy" : "sell";
                    String message = product(alert.code).name + " " + side + " price is " + money(now)
                            + " (alert at " + money(alert.price) + ")";
                    notify(a, "Price alert", message);
                    sendEvent(a.accountId, event(a.accountId, NotifyEvent.PRICE_ALERT_UPDATE, message));
                }
            }
        }
    }

    private ArrayList<ProductPrice> prices(String grade) {
        ArrayList<ProductPrice> list = new ArrayList<>();
        for (Product p : data.products) {
            double[] price = p.prices.get(grade);
            if (price == null) continue;
            MobileProductSetting setting = new MobileProductSetting();
            setting.setCode(p.code);
            setting.setName(p.name);
            setting.setProductColor(p.productColor);
            setting.setView(p.viewable);
            ProductPrice pp = new ProductPrice();
            pp.setProduct(setting);
            pp.setBuyPrice(price[0]);
            pp.setSellPrice(price[1]);
            pp.setFreeze(p.freeze);
            list.add(pp);
        }
        return list;
    }

    private EventNotification event(String accountId, NotifyEvent type, String message) {
        EventNotification event = new EventNotification();
        event.setAccountId(accountId);
        event.setEvent(type);
        event.setMessage(message);
        event.setTimeStamp(System.currentTimeMillis());
        return event;
    }

    private void push(String path, String frame) {
        if (sockets == null) return;
        for (WebSocket ws : sockets.getConnections()) {
            if (path.equals(ws.getResourceDescriptor()) && ws.isOpen()) ws.send(frame);
        }
    }

    private class Sockets extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Sockets() {
            super(new InetSocketAddress(HOST, SOCKET_PORT));
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket ws, ClientHandshake handshake) {
            String path = handshake.getResourceDescriptor();
            synchronized (GoldSpotServer.this) {
                if (path.startsWith("/feed/") && CustomerGrade.lookup(path.substring(6)) != null) {
                    ws.send(gson.toJson(prices(path.substring(6))));
                } else if (path.equals("/system")) {
                    ws.send(gson.toJson(data.system));
                } else if (!path.startsWith("/event/") || account(path.substring(7)) == null) {
                    ws.close(1008, "Unknown socket " + path);
                }
            }
        }

        @Override
        public void onClose(WebSocket ws, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket ws, String message) {
        }

        @Override
        public void onError(WebSocket ws, Exception e) {
            if (ws == null) {
                failure = e;
                started.countDown();
            } else {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    // ---------------------------------------------------------------- helpers

    private Account account(String id) {
        for (Account a : data.accounts) {
            if (a.accountId.equals(id)) return a;
        }
        return null;
    }

    private Product product(String code) {
        for (Product p : data.products) {
            if (p.code.equals(code)) return p;
        }
        return null;
    }

    private Order order(Account a, String id) {
        for (Order o : orders) {
            if (o.id.equals(id) && o.accountId.equals(a.accountId)) return o;
        }
        return null;
    }

    /** The account's confirmed orders (of one product, or all when code is null), oldest first. */
    private List<Order> confirmedOrders(Account a, String code) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.confirmed && o.accountId.equals(a.accountId) && (code == null || o.code.equals(code))) list.add(o);
        }
        return list;
    }

    private double openQty(Account a, String code, String side) {
        double qty = 0;
        for (Order o : confirmedOrders(a, code)) {
            if (!o.matched && o.side.equals(side)) qty += o.qty;
        }
        return qty;
    }

    private MobileProduct mobileProduct(Product p) {
        MobileProduct m = new MobileProduct();
        m.setCode(p.code);
        m.setName(p.name);
        m.setProductColor(p.productColor);
        m.setViewable(p.viewable);
        return m;
    }

    private static <T extends RestResponse> T ok(T response) {
        return answer(response, RestResponse.Response.SUCCESS, null);
    }

    private static <T extends RestResponse> T answer(T response, RestResponse.Response code, String message) {
        response.setResponse(code);
        response.setMessage(message);
        response.setTimeStamp(System.currentTimeMillis());
        return response;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.replace(",", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%,.2f", v);
    }

    private static String num(double v) {
        return v == Math.rint(v) ? String.format(Locale.US, "%,d", (long) v) : String.format(Locale.US, "%,.2f", v);
    }

    private static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    // ---------------------------------------------------------------- state (the first four read from server-data.json)

    static class Data {
        String branchCode, usSpotCode;
        Version version;
        SystemUpdate system;
        double marginRate;
        List<Product> products;
        List<Account> accounts;
        List<News> news, dailyAnalysis;
    }

    static class Version {
        int major, minor, buildNumber;
        boolean forceUpdate;
    }

    /** prices: grade to {buy, sell}; step: the size of one tick's move. */
    static class Product {
        String code, name, productColor, unit, currencySymbol;
        boolean viewable, freeze;
        int confirmInterval;
        double step;
        Map<String, double[]> prices;
    }

    /** mark: SYSTEM_CLOSE, AUTHENTICATION_FAILED, APPROVAL_REQUIRED, RESET_PASSWORD_REQUIRED or CHANGE_PWD_REQUIRED;
     * creditLimit: the most a product's open orders may hold on each side. */
    static class Account {
        String accountId, name, password, pin, grade, mark;
        double cash, creditLimit;
        boolean matchingDisabled;
        List<String> products = new ArrayList<>();
        List<Note> notifications = new ArrayList<>();
        transient List<Alert> alerts = new ArrayList<>();
        transient Map<String, Double> realized = new HashMap<>();
    }

    static class News {
        int id;
        String title, description, postdate, color;
    }

    static class Note {
        String id, title, message, time;
        boolean read, alerted;
    }

    static class Alert {
        String id, code, type;
        double price;
        boolean rising;
    }

    static class Session {
        String token, accountId, androidId;
        boolean pinOk;
    }

    static class Order {
        String id, accountId, code, side, orderNumber, ivNumber, orderDate, dueDate;
        double price, qty;
        long placedAt;
        int interval;
        boolean confirmed, matched;
    }
}
