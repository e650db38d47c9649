// Stand-in for the SDK's backend (a game's server, not rebuilt): one HTTPS server on
// 127.0.0.1:443 that answers each endpoint the code calls in the shape the code parses,
// {code, message, data} with code 0 for success, from what it was sent and what it holds.
// The hosts the code names reach it through -Djdk.net.hosts.file; its key comes from keys.sh.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackendServer {

    interface Endpoint {
        JSONObject answer(JSONObject body, HttpExchange exchange) throws Exception;
    }

    /** A refused request: HTTP 400 with the code and message. */
    static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static HttpsServer server;
    private static JSONObject data;
    private static final Map<String, Endpoint> routes = new LinkedHashMap<>();
    /** Every analytics event accepted, in arrival order: the body with its "path". */
    public static final List<JSONObject> events = new ArrayList<>();
    /** Accounts by user id: name, password, type, bound platforms ({login_type: [open_id, name]}). */
    public static final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private static final Map<String, String> tokens = new LinkedHashMap<>();
    /** Orders by order id: pay_status "0" until a purchase for it has been verified. */
    public static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** Auth codes of MyCard payments made on MyCard's site; nothing but test code adds to it. */
    public static final Set<String> paidAtMyCard = new HashSet<>();

    static {
        routes.put("/v1/commonServer/getIapConfigData", BackendServer::iapConfig);
        routes.put("/v1/event/", BackendServer::event);
        routes.put("/v1/account/register", BackendServer::register);
        routes.put("/v1/account/login", BackendServer::login);
        routes.put("/v1/account/guest", BackendServer::guest);
        routes.put("/v1/account/logout", BackendServer::logout);
        routes.put("/v2/platform_login", BackendServer::platformLogin);
        routes.put("/v2/create_order", BackendServer::createOrder);
        routes.put("/v2/commonServer/app-config/get-pay-mode-config/", BackendServer::payModes);
        routes.put("/v2/commonServer/pay/IntegratedPayment/my_card_pay", BackendServer::myCardPay);
        routes.put("/v2/order/query", BackendServer::queryOrder);
        routes.put("/v1/commonServer/googleOnline/verifyOrder", BackendServer::verifyGooglePurchase);
        routes.put("/v1/commonServer/SDK/virtualPay", BackendServer::verifyThirdPartyPayment);
    }

    private BackendServer() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("server.keystore"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            // Already serving in this JVM from another class loader.
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackendServer::handle);
        server.start();
    }

    /** Stops serving, so that requests fail as on a lost connection, until start() again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized List<JSONObject> events(String eventName) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : events) {
            if (eventName.equals(event.optString("eventName"))) {
                found.add(event);
            }
        }
        return found;
    }

    private static void handle(HttpExchange exchange) {
        int status = 200;
        JSONObject reply;
        try {
            String text = read(exchange.getRequestBody());
            String trimmed = text.trim();
            JSONObject body = trimmed.isEmpty() ? new JSONObject()
                    : trimmed.startsWith("[") ? new JSONObject().put("batch", new JSONArray(trimmed)) : new JSONObject(trimmed);
            Endpoint endpoint = null;
            for (Map.Entry<String, Endpoint> route : routes.entrySet()) {
                if (exchange.getRequestURI().getPath().startsWith(route.getKey())) {
                    endpoint = route.getValue();
                }
            }
            if (endpoint == null) {
                throw new Refused(404, "no such endpoint: " + exchange.getRequestURI().getPath());
            }
            synchronized (BackendServer.class) {
                reply = ok(endpoint.answer(body, exchange));
            }
        } catch (Refused e) {
            status = e.code == 404 ? 404 : 400;
            reply = reply(e.code, e.getMessage(), null);
        } catch (Exception e) {
            status = 400;
            reply = reply(400, "bad request: " + e.getMessage(), null);
        }
        try {
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static JSONObject reply(int code, String message, Object payload) {
        try {
            return new JSONObject().put("code", code).put("message", message).put("data", payload == null ? JSONObject.NULL : payload);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(JSONObject answer) {
        return reply(0, "success", answer.opt("data"));
    }

    static JSONObject app(Object appId) throws Refused {
        JSONObject app = data.optJSONObject("apps").optJSONObject(String.valueOf(appId));
        if (app == null) {
            throw new Refused(1001, "unknown app_id " + appId);
        }
        return app;
    }

    static String hmacSha1(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * An event, a session or a custom event (one object or an array). A signed event must carry
     * HMAC-SHA1(app_key, app_id + eventTime).
     */
    private static JSONObject event(JSONObject body, HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        JSONArray batch = body.has("batch") ? body.getJSONArray("batch") : new JSONArray().put(body);
        for (int i = 0; i < batch.length(); i++) {
            JSONObject event = batch.getJSONObject(i);
            if (event.has("sign")) {
                String appId = event.getJSONObject("commonParams").getString("app_id");
                if (!hmacSha1(app(appId).getString("app_key"), appId + event.getLong("eventTime")).equals(event.getString("sign"))) {
                    throw new Refused(1002, "bad signature");
                }
            }
        }
        for (int i = 0; i < batch.length(); i++) {
            events.add(batch.getJSONObject(i).put("path", path));
        }
        return new JSONObject().put("data", new JSONObject().put("received", batch.length()));
    }

    private static JSONObject newAccount(String name, String password, int type) throws Exception {
        String userId = String.valueOf(10001 + accounts.size());
        JSONObject account = new JSONObject().put("user_id", userId).put("open_id", "open_" + userId)
                .put("account_name", name).put("password", password).put("account_type", type).put("bind", new JSONObject());
        accounts.put(userId, account);
        return account;
    }

    private static JSONObject findAccount(String key, Object value) {
        for (JSONObject account : accounts.values()) {
            if (String.valueOf(value).equals(account.optString(key))) {
                return account;
            }
        }
        return null;
    }

    /** Signs the account in with a new token: the answer the SDK keeps. */
    private static JSONObject signIn(JSONObject account) throws Exception {
        String token = java.util.UUID.randomUUID().toString();
        tokens.put(token, account.getString("user_id"));
        JSONArray bind = new JSONArray();
        JSONObject bound = account.getJSONObject("bind");
        for (java.util.Iterator<String> types = bound.keys(); types.hasNext(); ) {
            String type = types.next();
            bind.put(new JSONObject().put("login_type", Integer.parseInt(type)).put("name", bound.getJSONArray(type).getString(1)));
        }
        return new JSONObject().put("data", new JSONObject().put("user_id", account.getString("user_id"))
                .put("open_id", account.getString("open_id")).put("access_token", token)
                .put("account_name", account.getString("account_name")).put("account_type", account.getInt("account_type"))
                .put("bind", bind));
    }

    private static JSONObject signedIn(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String userId = header == null ? null : tokens.get(header.replace("Bearer ", ""));
        return userId == null ? null : accounts.get(userId);
    }

    private static JSONObject register(JSONObject body, HttpExchange exchange) throws Exception {
        if (findAccount("account_name", body.getString("account_name")) != null) {
            throw new Refused(1105, "email already exist");
        }
        return signIn(newAccount(body.getString("account_name"), body.getString("password"), body.getInt("account_type")));
    }

    private static JSONObject login(JSONObject body, HttpExchange exchange) throws Exception {
        JSONObject account = findAccount("account_name", body.getString("account_name"));
        if (account == null) {
            throw new Refused(1101, "account not exists");
        }
        if (!account.getString("password").equals(body.getString("password"))) {
            throw new Refused(1102, "wrong account name or password");
        }
        return signIn(account);
    }

    /** The device's guest account, made on its first sign-in. */
    private static JSONObject guest(JSONObject body, HttpExchange exchange) throws Exception {
        String deviceId = body.getString("device_id");
        JSONObject account = findAccount("device_id", deviceId);
        if (account == null) {
            account = newAccount("guest_" + deviceId, "", 1).put("device_id", deviceId);
        }
        return signIn(account);
    }

    private static JSONObject logout(JSONObject body, HttpExchange exchange) throws Exception {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || tokens.remove(header.replace("Bearer ", "")) == null) {
            throw new Refused(1106, "account logout fail");
        }
        return new JSONObject();
    }

    /**
     * A third-party sign-in: with a signed-in account it binds the platform to that account,
     * unless the platform is bound to another one (1107; switch_account signs in as that one);
     * without one it signs in as the platform's account, made on first use.
     */
    private static JSONObject platformLogin(JSONObject body, HttpExchange exchange) throws Exception {
        String type = String.valueOf(body.getInt("login_type"));
        String openId = body.optString("open_id");
        if (openId.isEmpty() || body.optString("token").isEmpty()) {
            throw new Refused(1103, "third-party sign-in not verified");
        }
        JSONObject owner = null;
        for (JSONObject account : accounts.values()) {
            JSONArray bound = account.getJSONObject("bind").optJSONArray(type);
            if (bound != null && bound.getString(0).equals(openId)) {
                owner = account;
            }
        }
        JSONObject current = signedIn(exchange);
        if (current != null && owner != null && owner != current && !body.optBoolean("switch_account")) {
            throw new Refused(1107, "bound to another account");
        }
        JSONObject account = owner != null ? owner : current != null ? current
                : newAccount(body.optString("user_name"), "", body.getInt("login_type"));
        account.getJSONObject("bind").put(type, new JSONArray().put(openId).put(body.optString("user_name")));
        return signIn(account);
    }

    /** The channel's goods: orders are for its product ids, at its prices. */
    private static JSONObject goods(JSONObject app, String goodsId) throws Refused {
        JSONArray iap = app.optJSONArray("iap");
        for (int i = 0; i < iap.length(); i++) {
            JSONObject item = iap.optJSONObject(i);
            if (goodsId.equals(item.optString("platform_iap_id"))) {
                return item;
            }
        }
        throw new Refused(2001, "unknown goods " + goodsId);
    }

    static JSONObject order(String orderId) throws Refused {
        JSONObject order = orders.get(orderId);
        if (order == null) {
            throw new Refused(2004, "no such order " + orderId);
        }
        return order;
    }

    /** An order for the app's goods, signed with HMAC-SHA1(sign_key, app_id + event_time_client). */
    private static JSONObject createOrder(JSONObject body, HttpExchange exchange) throws Exception {
        String appId = body.getString("merchant_code");
        JSONObject app = app(appId);
        if (!hmacSha1(app.getString("sign_key"), appId + body.getLong("event_time_client")).equals(body.optString("sign"))) {
            throw new Refused(1002, "bad signature");
        }
        JSONObject goods = goods(app, body.getString("goods_id"));
        if (!goods.getString("price").equals(body.optString("price"))) {
            throw new Refused(2005, "price does not match goods " + body.getString("goods_id"));
        }
        String orderId = "JK" + (100000 + orders.size());
        JSONObject transfer = new JSONObject(body.optString("transfer_str", "{}"));
        orders.put(orderId, new JSONObject().put("order_id", orderId).put("app_id", appId)
                .put("iap_id", goods.getString("iap_id")).put("goods_id", goods.getString("platform_iap_id"))
                .put("real_currency_type", body.optString("currency_type", "USD"))
                .put("real_currency_amount", Integer.parseInt(goods.getString("price")))
                .put("user_id", body.optString("user_id")).put("game_order_id", transfer.optString("game_order_id"))
                .put("pay_status", "0"));
        return new JSONObject().put("data", new JSONObject().put("order_id", orderId));
    }

    /**
     * The order's state, signed with the query key over its two fields. A MyCard order whose
     * payment MyCard took (paidAtMyCard) is paid by then, as MyCard's notice marks it.
     */
    private static JSONObject queryOrder(JSONObject body, HttpExchange exchange) throws Exception {
        String orderId = body.getString("order_id");
        String signed = "event_time_client=" + body.getLong("event_time_client") + "&order_id=" + orderId;
        if (!hmacSha1("YOUR_QUERY_SIGN_KEY", signed).equals(body.optString("signature"))) {
            throw new Refused(1002, "bad signature");
        }
        JSONObject order = order(orderId);
        if (paidAtMyCard.contains(order.optString("auth_code"))) {
            order.put("pay_status", "1");
        }
        return new JSONObject().put("data", new JSONArray().put(order));
    }

    /** A request of the billing plug-in, signed with HMAC-SHA1(app_key, app_id + event_time_client). */
    private static JSONObject signedApp(JSONObject body) throws Exception {
        String appId = body.getString("app_id");
        JSONObject app = app(appId);
        if (!hmacSha1(app.getString("app_key"), appId + body.getLong("event_time_client")).equals(body.optString("signature"))) {
            throw new Refused(1002, "bad signature");
        }
        return app;
    }

    private static JSONObject payModes(JSONObject body, HttpExchange exchange) throws Exception {
        return new JSONObject().put("data", new JSONObject().put("pay_mode", signedApp(body).getJSONArray("pay_mode")));
    }

    /** A MyCard payment page for an order: its AuthCode, which a confirmed payment must carry. */
    private static JSONObject myCardPay(JSONObject body, HttpExchange exchange) throws Exception {
        signedApp(body);
        JSONObject order = order(body.getString("FacTradeSeq"));
        String authCode = "MC" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        order.put("auth_code", authCode).put("real_currency_type", "TWD").put("real_currency_amount", body.getInt("Amount"));
        return new JSONObject().put("data", new JSONObject().put("AuthCode", authCode));
    }

    /**
     * Pays an order on a Play purchase of its goods whose signature over the purchase data
     * verifies (SHA1withRSA) against the app's Play public key.
     */
    private static JSONObject verifyGooglePurchase(JSONObject body, HttpExchange exchange) throws Exception {
        JSONObject order = order(body.getString("order_id"));
        String purchaseData = body.getString("inapp_purchase_data");
        JSONObject purchase = new JSONObject(purchaseData);
        if (!order.getString("goods_id").equals(purchase.optString("productId")) || purchase.optInt("purchaseState") != 0
                || purchase.optString("purchaseToken").isEmpty()
                || !signedByPlay(app(order.getString("app_id")), purchaseData, body.optString("inapp_data_signature"))) {
            throw new Refused(2002, "purchase not valid for order " + order.getString("order_id"));
        }
        order.put("pay_status", "1").put("purchase_token", purchase.getString("purchaseToken"));
        return new JSONObject().put("data", order);
    }

    private static boolean signedByPlay(JSONObject app, String data, String signature) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(app.getString("play_public_key"))));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(key);
        verifier.update(data.getBytes(StandardCharsets.UTF_8));
        try {
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (IllegalArgumentException | SignatureException e) {
            return false;
        }
    }

    /**
     * Pays an order when MyCard's own site, which is not rebuilt, has taken its payment under the
     * auth code issued for it: here only test code records such a payment (paidAtMyCard).
     */
    private static JSONObject verifyThirdPartyPayment(JSONObject body, HttpExchange exchange) throws Exception {
        JSONObject order = order(body.getString("order_id"));
        String authCode = body.getJSONObject("order_info").optString("auth_code");
        if (authCode.isEmpty() || !authCode.equals(order.optString("auth_code")) || !paidAtMyCard.contains(authCode)) {
            throw new Refused(2003, "payment not confirmed for order " + order.getString("order_id"));
        }
        order.put("pay_status", "1");
        return new JSONObject().put("data", order);
    }

    private static JSONObject iapConfig(JSONObject body, HttpExchange exchange) throws Exception {
        return new JSONObject().put("data", app(body.opt("app_id")).getJSONArray("iap"));
    }
}
