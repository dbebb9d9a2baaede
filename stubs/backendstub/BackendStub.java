// Stand-in for the app's REST backend (the M-Tools API behind the core config's base url), which can't be had here:
// a small in-process HTTP server on 127.0.0.1 that keeps its state from the requests it gets and computes each answer
// from that state. Paths as the app's Retrofit services call them, relative to url() (which ends in /api/).
package backendstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class BackendStub {

    /** Receives what the backend publishes on its users' socket channels (the sockets stand-in plugs in here). */
    public interface EventSink {
        void publish(String channel, String event, String json);
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request: path parameters, query, JSON or form body (as a JsonObject), raw bytes, the signed-in account. */
    static final class Req {
        String method;
        Map<String, String> path = new HashMap<>();
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw;
        Headers headers;
        AccountApi.Account user;

        String q(String name) {
            return query.get(name);
        }
    }

    /** An answer with another status than 200. */
    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** An error answer in the shape the app's NetworkErrorMapper reads: {error_code, description, errors}. */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body = new JsonObject();

        Fail(int status, String code, String description) {
            super(description);
            this.status = status;
            body.addProperty("error_code", code);
            body.addProperty("description", description);
        }

        Fail errors(String field, String... values) {
            JsonObject errors = new JsonObject();
            JsonArray list = new JsonArray();
            for (String v : values) list.add(v);
            errors.add(field, list);
            body.add("errors", errors);
            return this;
        }
    }

    private record Route(String method, String[] segments, boolean auth, Handler handler) {
    }

    final Gson gson = new Gson();
    private final AtomicLong ids = new AtomicLong(1000);
    private final List<Route> routes = new ArrayList<>();
    final JsonObject seed;
    final AccountApi accounts;
    final SharingApi sharing;
    final PaymentApi payments;
    final AnalyticsApi analytics;
    private HttpServer server;
    private EventSink sink;
    private boolean maintenance;
    private String minClientVersion;
    boolean paymentsSucceed;

    private BackendStub() {
        seed = JsonParser.parseString(Seed.JSON).getAsJsonObject();
        accounts = new AccountApi(this);
        sharing = new SharingApi(this);
        payments = new PaymentApi(this);
        analytics = new AnalyticsApi(this);
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = any free port), with the seed data loaded. */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub();
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.server.createContext("/", stub::serve);
        stub.server.start();
        return stub;
    }

    /** The base url the app's config points at, ending in /api/ (the services mix paths relative to it and /api/...). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Billing switch: pre-authorisations and booking payments are declined until a test's own call sets this. */
    public synchronized void setPaymentsSucceed(boolean succeed) {
        paymentsSucceed = succeed;
    }

    /** Bookings need a verified driving licence (document verification) while set. */
    public synchronized void setRequireDocumentVerification(boolean required) {
        seed.getAsJsonObject("tenant").addProperty("require_document_verification", required);
    }

    /** Every call answers 503 (service maintenance) while set. */
    public synchronized void setMaintenance(boolean on) {
        maintenance = on;
    }

    /** Calls from a client whose X-Client-Version is below this answer 410 (outdated client); null accepts all. */
    public synchronized void setMinClientVersion(String version) {
        minClientVersion = version;
    }

    /** Creates an account (seed helper); returns its id. */
    public synchronized String addAccount(String email, String password) {
        return accounts.create(email, password, null).id;
    }

    /** Signs an account in as POST signin would (for a test that starts with a stored session): {access, refresh}. */
    public synchronized String[] signIn(String email, String password) {
        AccountApi.Account a = accounts.byEmail(email);
        if (a == null || !a.passwordHash.equals(sha256(a.salt + password))) throw new IllegalArgumentException("Wrong e-mail or password");
        JsonObject credentials = accounts.credentials(a);
        return new String[]{credentials.get("access_token").getAsString(), credentials.get("refresh_token").getAsString()};
    }

    /** Makes every access token handed out so far expire, so the next call answers 401 and the app refreshes. */
    public synchronized void expireAccessTokens() {
        accounts.expireAccessTokens();
    }

    /** Ends the account's sessions (e.g. the password was changed elsewhere): its tokens answer 401, refreshing too. */
    public synchronized void revokeSessions(String email) {
        accounts.revoke(accounts.byEmail(email));
    }

    /** The e-mail verification code last sent to this account (what the user would read in the mail), or null. */
    public synchronized String verificationCode(String email) {
        AccountApi.Account a = accounts.byEmail(email);
        return a == null ? null : a.verificationCode;
    }

    /** The names of the analytics events the app's tracker has sent so far, in order. */
    public synchronized List<String> trackedEvents() {
        List<String> names = new ArrayList<>();
        for (JsonObject e : analytics.events) names.add(e.get("event").getAsString());
        return names;
    }

    /** Makes an account feature part of the onboarding (or not), e.g. the invoice address or the vehicle details. */
    public synchronized void setOnboarding(String feature, boolean onboarding) {
        for (JsonElement f : seed.getAsJsonObject("tenant").getAsJsonArray("account_features")) {
            if (f.getAsJsonObject().get("name").getAsString().equals(feature)) f.getAsJsonObject().addProperty("onboarding", onboarding);
        }
    }

    /** What the backend keeps for an account: a field of its "profile", "address" or "vehicle_details", or an "opt_ins" status. */
    public synchronized String userValue(String email, String part, String key) {
        AccountApi.Account a = accounts.byEmail(email);
        if (a == null) return null;
        if (part.equals("opt_ins")) return String.valueOf(a.optIns.get(key));
        JsonObject data = switch (part) {
            case "profile" -> a.profile;
            case "address" -> a.address;
            default -> a.vehicleDetails;
        };
        JsonElement value = data == null ? null : data.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Decides the user's submitted document verification (what the identification service would report). */
    public synchronized void setDocumentVerificationResult(String email, boolean success) {
        JsonObject verification = accounts.byEmail(email).documentVerification;
        verification.addProperty("result", success ? "success" : "failure");
        verification.addProperty("valid_until", success ? iso(Instant.now().plus(3650, ChronoUnit.DAYS)) : null);
    }

    /** The token of the user's document verification (what the app hands the identification service), or null. */
    public synchronized String documentVerificationToken(String email) {
        JsonObject verification = accounts.byEmail(email).documentVerification;
        return verification == null ? null : verification.get("token").getAsString();
    }

    /** The identification provider's stand-ins, with which each new document verification is registered. */
    private idnowstub.IdnowStubServer identRest;
    private idnowstub.ws.AiSocketStubServer identSocket;

    public synchronized void setIdentificationProvider(idnowstub.IdnowStubServer rest, idnowstub.ws.AiSocketStubServer socket) {
        identRest = rest;
        identSocket = socket;
    }

    /**
     * Registers a new document verification's identification with the provider, as the backend does when it makes
     * one: under the tenant's key, with the face liveness module's licence and the AI server's default components.
     */
    void registerIdentification(String token) {
        if (identRest == null) return;
        identRest.addIdentification(token, seed.getAsJsonObject("tenant").get("url_key").getAsString(), true).deviceLicense = "device-" + token;
        identSocket.addIdentification(token);
    }

    /** Whether the app has reported the user's document verification as done (submitted). */
    public synchronized boolean documentVerificationSubmitted(String email) {
        JsonObject verification = accounts.byEmail(email).documentVerification;
        return verification != null && verification.get("submitted_at") != null && !verification.get("submitted_at").isJsonNull();
    }

    /** Moves a vehicle (by id or sku), e.g. out of the service area before ending a ride. */
    public synchronized void moveVehicle(String idOrSku, double lat, double lng) {
        JsonObject location = sharing.vehicle(idOrSku).getAsJsonObject("location");
        location.addProperty("latitude", lat);
        location.addProperty("longitude", lng);
    }

    /** Drops an account feature (e.g. "invoice_address") from the tenant's list, as a tenant without it serves. */
    public synchronized void removeAccountFeature(String name) {
        java.util.Iterator<JsonElement> features = seed.getAsJsonObject("tenant").getAsJsonArray("account_features").iterator();
        while (features.hasNext()) if (features.next().getAsJsonObject().get("name").getAsString().equals(name)) features.remove();
    }

    /** Adds a zone (a square of the given size in degrees around lat/lng), e.g. enough of them to fill several pages. */
    public synchronized void addZone(String name, String color, double lat, double lng, double size) {
        JsonArray ring = JsonParser.parseString("[[" + lng + "," + lat + "],[" + (lng + size) + "," + lat + "],["
                + (lng + size) + "," + (lat + size) + "],[" + lng + "," + (lat + size) + "],[" + lng + "," + lat + "]]").getAsJsonArray();
        JsonObject zone = new JsonObject();
        zone.addProperty("name", name);
        zone.addProperty("color", color);
        zone.add("polygon", ring);
        seed.getAsJsonArray("zones").add(zone);
    }

    /** Gives an account a booking of a vehicle (by id or sku), reserved or already started (seed helper); returns its id. */
    public synchronized String addBooking(String email, String vehicle, boolean reserve) {
        return sharing.addBooking(accounts.byEmail(email), vehicle, reserve).id;
    }

    /** Gives an account a finished ride paid by a new SEPA account with that IBAN (seed helper); the payment is
     * tried as when a ride ends (left unpaid unless billing succeeds). Returns the booking's id. */
    public synchronized String addEndedBooking(String email, String vehicle, String iban) {
        AccountApi.Account u = accounts.byEmail(email);
        SharingApi.Booking b = sharing.addBooking(u, vehicle, false);
        b.paymentMethod = "sepa_debit";
        b.stripePaymentMethodId = payments.addSepaMethod(u, iban);
        sharing.end(b);
        return b.id;
    }

    /** Gives an account a finished ride of a vehicle paid by PayPal (seed helper); the payment is tried as when a ride
     * ends (left unpaid unless billing succeeds). Returns the booking's id. */
    public synchronized String addPastBooking(String email, String vehicle) {
        SharingApi.Booking b = sharing.addBooking(accounts.byEmail(email), vehicle, false);
        sharing.end(b);
        return b.id;
    }

    /** Charges a booking whose payment is still open again (the billing provider's retry), as setPaymentsSucceed decides. */
    public synchronized void retryPayment(String bookingId) {
        payments.retry(sharing.booking(bookingId));
    }

    /** The push tokens the account's devices registered (user/tokens/push). */
    public synchronized List<String> pushTokens(String email) {
        return new ArrayList<>(accounts.byEmail(email).pushTokens);
    }

    /** Lets a booking's reservation run out now. */
    public synchronized void expireReservation(String bookingId) {
        sharing.booking(bookingId).reservationExpiresAt = Instant.now().minusSeconds(1);
    }

    public synchronized void setEventSink(EventSink sink) {
        this.sink = sink;
    }

    /** Key and secret of the sockets channels (channels/config, channels/auth signatures). */
    public String channelsKey() {
        return seed.getAsJsonObject("channels").get("app_key").getAsString();
    }

    public String channelsSecret() {
        return seed.getAsJsonObject("channels").get("secret").getAsString();
    }

    /** Host and port of the sockets stand-in, handed to the client by channels/config. */
    public synchronized void setChannelsServer(String host, int port) {
        JsonObject channels = seed.getAsJsonObject("channels");
        channels.addProperty("host", host);
        channels.addProperty("port", port);
    }

    // ---- plumbing for the area classes

    void route(String method, String pattern, boolean auth, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), auth, handler));
    }

    String newId(String prefix) {
        return prefix + "_" + ids.incrementAndGet();
    }

    void publish(AccountApi.Account user, String event, JsonObject data) {
        if (sink != null) sink.publish("private-user=" + user.id, event, gson.toJson(data));
    }

    static String now() {
        return iso(Instant.now());
    }

    static String iso(Instant instant) {
        return instant == null ? null : instant.truncatedTo(ChronoUnit.SECONDS).toString();
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first string value under this key, at the top of the body or one object down
     * (the app wraps most bodies, e.g. {user:{email}}, {booking:{...}}, {event:{event}}). */
    static String find(JsonObject body, String key) {
        JsonElement direct = body.get(key);
        if (direct != null && direct.isJsonPrimitive()) return direct.getAsString();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonObject()) {
                String nested = find(e.getValue().getAsJsonObject(), key);
                if (nested != null) return nested;
            }
        }
        return null;
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            String k = (String) keyValues[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
            else o.add(k, null);
        }
        return o;
    }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        int status;
        Object body;
        try {
            synchronized (this) {
                Object result = dispatch(exchange);
                if (result instanceof Reply reply) {
                    status = reply.status;
                    body = reply.body;
                } else {
                    status = 200;
                    body = result;
                }
            }
        } catch (Fail f) {
            status = f.status;
            body = f.body;
        } catch (Exception e) {
            status = 500;
            body = obj("error_code", "internal_server_error", "description", String.valueOf(e));
        }
        byte[] bytes = body == null ? new byte[0]
                : (body instanceof String s ? s : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean empty = bytes.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, empty ? -1 : bytes.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private Object dispatch(HttpExchange exchange) throws Exception {
        if (maintenance) throw new Fail(503, "service_maintenance", "The service is under maintenance");
        String version = exchange.getRequestHeaders().getFirst("X-Client-Version");
        if (minClientVersion != null && version != null
                && compareVersions(version.substring(version.indexOf('/') + 1), minClientVersion) < 0) {
            throw new Fail(410, "outdated_client", "Please update the app");
        }
        String path = exchange.getRequestURI().getRawPath().replaceFirst("^/+", "");
        if (path.startsWith("api/")) path = path.substring(4);
        String[] segments = path.split("/");
        String method = "HEAD".equals(exchange.getRequestMethod()) ? "GET" : exchange.getRequestMethod();
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = match(route.segments, segments);
            if (params == null) continue;
            pathKnown = true;
            if (!route.method.equals(method)) continue;
            Req r = new Req();
            r.method = method;
            r.path = params;
            r.headers = exchange.getRequestHeaders();
            r.query = parseForm(exchange.getRequestURI().getRawQuery());
            r.raw = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(r.headers.getFirst("Content-Type"));
            String text = new String(r.raw, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text).forEach(r.body::addProperty);
            } else if (!type.startsWith("multipart/") && !text.isBlank()) {
                JsonElement parsed = JsonParser.parseString(text);
                if (parsed.isJsonObject()) r.body = parsed.getAsJsonObject();
            }
            if (route.auth) {
                r.user = accounts.authenticate(r.headers.getFirst("Authorization"));
                if (r.user == null) throw new Fail(401, "unauthorized", "Missing or expired access token");
            }
            return route.handler.handle(r);
        }
        throw pathKnown ? new Fail(405, "not_found", "Method not allowed") : new Fail(404, "not_found", "No such path: " + path);
    }

    private static Map<String, String> match(String[] pattern, String[] segments) {
        if (pattern.length != segments.length) return null;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String decoded = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
            if (pattern[i].startsWith("{")) params.put(pattern[i].substring(1, pattern[i].length() - 1), decoded);
            else if (!pattern[i].equals(decoded)) return null;
        }
        return params;
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
