// Part of the backend stand-in (BackendStub): tenant config, accounts and sessions, the user's own data (profile,
// invoice address, vehicle details, opt-ins, account features, e-mail and document verification, push tokens),
// uploads and the sockets channels config/auth, as signup's UserSdkService, core's RefreshTokenService,
// MediaService and MToolsPusherService call them.
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static backendstub.BackendStub.Fail;
import static backendstub.BackendStub.Reply;
import static backendstub.BackendStub.Req;
import static backendstub.BackendStub.find;
import static backendstub.BackendStub.obj;

final class AccountApi {

    static final class Account {
        String id, email, salt, passwordHash, verificationCode, stripeCustomer;
        boolean emailVerified;
        JsonObject profile, address, vehicleDetails, documentVerification;
        Map<String, Boolean> optIns = new HashMap<>();
        Set<String> pushTokens = new LinkedHashSet<>();
        // payment state, kept here and used by PaymentApi
        List<JsonObject> stripeMethods = new ArrayList<>(), paypalAccounts = new ArrayList<>(), vouchers = new ArrayList<>();
    }

    private record Token(Account account, Instant expiresAt) {
    }

    static final long ACCESS_SECONDS = 3600;

    private final BackendStub stub;
    private final JsonObject tenant;
    private final Map<String, Account> byEmail = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();
    private final Map<String, JsonObject> uploads = new HashMap<>();
    private final Random random = new Random();

    AccountApi(BackendStub stub) {
        this.stub = stub;
        tenant = stub.seed.getAsJsonObject("tenant");
        for (JsonElement e : stub.seed.getAsJsonArray("accounts")) {
            JsonObject seed = e.getAsJsonObject();
            Account a = create(seed.get("email").getAsString(), seed.get("password").getAsString(), null);
            a.emailVerified = seed.get("email_verified").getAsBoolean();
            a.profile = obj("first_name", seed.get("first_name").getAsString(), "last_name", seed.get("last_name").getAsString(),
                    "birthday", null, "phone_number", null);
        }

        stub.route("GET", "config/urls", false, r -> obj("urls", tenant.get("urls")));
        stub.route("GET", "driver_app/config", false, this::driverAppConfig);
        stub.route("GET", "signup", false, r -> obj("opt_ins", optIns(null)));
        stub.route("POST", "signup", false, this::signUp);
        stub.route("POST", "signin", false, this::signIn);
        stub.route("POST", "refresh_token", false, this::refresh);
        stub.route("POST", "reset_password", false, this::resetPassword);
        stub.route("POST", "signout", true, this::signOut);
        stub.route("GET", "user", true, r -> obj("user_account_details", accountDetails(r.user)));
        stub.route("GET", "user/account_features", true, r -> obj("account_features", features(r.user)));
        stub.route("GET", "user/profile", true, r -> obj("profile", r.user.profile));
        stub.route("PATCH", "user/profile", true, r -> obj("profile", r.user.profile = merge(r.user.profile, r.body, "profile")));
        stub.route("GET", "user/invoice_address", true, r -> obj("address", r.user.address));
        stub.route("PATCH", "user/invoice_address", true, r -> obj("address", r.user.address = merge(r.user.address, r.body, "address")));
        stub.route("GET", "user/vehicle_details", true, r -> obj("vehicle_details", r.user.vehicleDetails));
        stub.route("PATCH", "user/vehicle_details", true,
                r -> obj("vehicle_details", r.user.vehicleDetails = merge(r.user.vehicleDetails, r.body, "vehicle_details")));
        stub.route("GET", "user/opt_ins", true, r -> obj("opt_ins", optIns(r.user)));
        stub.route("PATCH", "user/opt_ins", true, this::updateOptIns);
        stub.route("POST", "user/email_verification/request_code", true, r -> {
            sendVerificationCode(r.user);
            return new Reply(204, null);
        });
        stub.route("POST", "user/email_verification", true, this::verifyEmail);
        stub.route("GET", "user/document_verification", true, r -> {
            if (r.user.documentVerification == null) throw new Fail(404, "not_found", "No document verification yet");
            return obj("document_verification", r.user.documentVerification);
        });
        stub.route("POST", "user/document_verification", true, this::createDocumentVerification);
        stub.route("POST", "user/document_verification/submit", true, r -> {
            if (r.user.documentVerification == null) throw new Fail(404, "not_found", "No document verification yet");
            r.user.documentVerification.addProperty("submitted_at", BackendStub.now());
            return new Reply(204, null);
        });
        stub.route("POST", "user/tokens/push", true, r -> {
            String token = find(r.body, "token");
            if (token == null || token.isEmpty()) throw new Fail(422, "missing_parameter", "token is missing").errors("token", "blank");
            r.user.pushTokens.add(token);
            return new Reply(204, null);
        });
        stub.route("DELETE", "user/tokens/push", true, r -> {
            r.user.pushTokens.clear();
            return new Reply(204, null);
        });
        stub.route("POST", "uploads", true, this::upload);
        stub.route("GET", "channels/config", true, r -> obj("config", channelsConfig()));
        stub.route("POST", "channels/auth", true, this::channelAuth);
    }

    // ---- accounts and sessions

    Account create(String email, String password, Map<String, Boolean> optIns) {
        Account a = new Account();
        a.id = stub.newId("usr");
        a.email = email.trim().toLowerCase();
        a.salt = Long.toHexString(random.nextLong());
        a.passwordHash = BackendStub.sha256(a.salt + password);
        a.stripeCustomer = stub.newId("cus");
        if (optIns != null) a.optIns.putAll(optIns);
        byEmail.put(a.email, a);
        return a;
    }

    Account byEmail(String email) {
        return email == null ? null : byEmail.get(email.trim().toLowerCase());
    }

    Account authenticate(String header) {
        if (header == null) return null;
        Token token = accessTokens.get(header.replaceFirst("^Bearer ", "").trim());
        return token == null || token.expiresAt.isBefore(Instant.now()) ? null : token.account;
    }

    void expireAccessTokens() {
        accessTokens.replaceAll((k, t) -> new Token(t.account, Instant.EPOCH));
    }

    /** Ends every session of the account: its access and refresh tokens are refused from now on. */
    void revoke(Account a) {
        accessTokens.values().removeIf(t -> t.account == a);
        refreshTokens.values().removeIf(x -> x == a);
    }

    JsonObject credentials(Account a) {
        String refresh = "rt_" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        refreshTokens.put(refresh, a);
        return obj("access_token", newAccessToken(a), "refresh_token", refresh, "expires_in", ACCESS_SECONDS);
    }

    private String newAccessToken(Account a) {
        String access = "at_" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        accessTokens.put(access, new Token(a, Instant.now().plusSeconds(ACCESS_SECONDS)));
        return access;
    }

    private Object signUp(Req r) {
        String email = find(r.body, "email"), password = find(r.body, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(422, "validation_failed", "Invalid e-mail").errors("email", "invalid");
        }
        if (password == null || password.length() < 8) {
            throw new Fail(422, "validation_failed", "Password too short").errors("password", "too_short");
        }
        if (byEmail(email) != null) throw new Fail(422, "validation_failed", "E-mail already taken").errors("email", "taken");
        Map<String, Boolean> optIns = new HashMap<>();
        JsonObject user = r.body.has("user") ? r.body.getAsJsonObject("user") : r.body;
        if (user.has("opt_ins") && user.get("opt_ins").isJsonObject()) {
            user.getAsJsonObject("opt_ins").entrySet().forEach(e -> optIns.put(e.getKey().toLowerCase(), e.getValue().getAsBoolean()));
        }
        for (JsonElement o : tenant.getAsJsonArray("opt_ins")) {
            JsonObject optIn = o.getAsJsonObject();
            String type = optIn.get("type").getAsString();
            if (optIn.get("required").getAsBoolean() && !optIns.getOrDefault(type, false)) {
                throw new Fail(422, "validation_failed", "Opt-in required: " + type).errors("opt_ins", type);
            }
        }
        Account a = create(email, password, optIns);
        sendVerificationCode(a);
        return new Reply(201, credentials(a));
    }

    private Object signIn(Req r) {
        Account a = byEmail(find(r.body, "email"));
        String password = find(r.body, "password");
        if (a == null || password == null || !a.passwordHash.equals(BackendStub.sha256(a.salt + password))) {
            throw new Fail(401, "unauthorized", "Wrong e-mail or password");
        }
        return credentials(a);
    }

    private Object refresh(Req r) {
        Account a = refreshTokens.get(find(r.body, "refresh_token"));
        if (a == null) throw new Fail(401, "unauthorized", "Unknown refresh token");
        return obj("access_token", newAccessToken(a), "expires_in", ACCESS_SECONDS);
    }

    private Object resetPassword(Req r) {
        // Body ResetPasswordRequestNm(UserEmailNm(email)): the e-mail is read wherever it stands. The answer does not
        // tell whether the account exists (the reset mail itself is not part of this stand-in).
        String email = find(r.body, "email");
        if (email == null || email.isBlank()) throw new Fail(422, "missing_parameter", "email is missing").errors("email", "blank");
        return new Reply(204, null);
    }

    private Object signOut(Req r) {
        String token = r.headers.getFirst("Authorization").replaceFirst("^Bearer ", "").trim();
        accessTokens.remove(token);
        refreshTokens.values().removeIf(a -> a == r.user);
        return new Reply(204, null);
    }

    private Object driverAppConfig(Req r) {
        if (!tenant.get("url_key").getAsString().equalsIgnoreCase(String.valueOf(r.q("url_key")))) {
            throw new Fail(400, "unknown_tenant", "No tenant for this key");
        }
        return obj("driver_app", obj("tenant", obj("name", tenant.get("name").getAsString(),
                "client_identifier", tenant.get("client_identifier").getAsString())));
    }

    // ---- the user's data

    // GET user answers UserAccountDetailsResponseNm, missing from the tree: inferred from UserAccountDetailsCall
    // (`.userAccountDetails`) as {user_account_details: UserAccountDetailsNm}.
    private JsonObject accountDetails(Account a) {
        boolean onboarded = true;
        for (JsonElement f : features(a)) {
            JsonObject feature = f.getAsJsonObject();
            if (feature.get("onboarding").getAsBoolean() && !feature.get("skippable").getAsBoolean()
                    && !feature.get("completed").getAsBoolean()) onboarded = false;
        }
        return obj("id", a.id, "email", a.email, "role", "customer", "onboarding_complete", onboarded, "status", "online");
    }

    /** The tenant's account features, each completed or not by what this account holds. */
    JsonArray features(Account a) {
        JsonArray list = new JsonArray();
        for (JsonElement e : tenant.getAsJsonArray("account_features")) {
            JsonObject feature = e.getAsJsonObject().deepCopy();
            String name = feature.get("name").getAsString();
            boolean completed = switch (name) {
                case "email_verification" -> a.emailVerified;
                case "profile_details" -> hasRequired(a.profile, feature);
                case "invoice_address" -> hasRequired(a.address, feature);
                case "vehicle_details" -> a.vehicleDetails != null;
                case "document_verification" -> a.documentVerification != null
                        && "success".equals(str(a.documentVerification, "result"));
                default -> false;
            };
            feature.addProperty("completed", completed);
            if (!feature.has("attributes")) feature.add("attributes", new JsonArray());
            list.add(feature);
        }
        return list;
    }

    private static boolean hasRequired(JsonObject data, JsonObject feature) {
        if (data == null) return false;
        for (JsonElement at : feature.getAsJsonArray("attributes")) {
            JsonObject attribute = at.getAsJsonObject();
            String value = str(data, attribute.get("key").getAsString());
            if ("required".equals(attribute.get("presence").getAsString()) && (value == null || value.isBlank())) return false;
        }
        return true;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** PATCH: the fields under the wrapper key (or the whole body) over what was stored. */
    private static JsonObject merge(JsonObject stored, JsonObject body, String wrapper) {
        JsonObject patch = body.has(wrapper) && body.get(wrapper).isJsonObject() ? body.getAsJsonObject(wrapper) : body;
        JsonObject result = stored == null ? new JsonObject() : stored.deepCopy();
        patch.entrySet().forEach(e -> result.add(e.getKey(), e.getValue()));
        return result;
    }

    private JsonArray optIns(Account a) {
        JsonArray list = new JsonArray();
        for (JsonElement e : tenant.getAsJsonArray("opt_ins")) {
            JsonObject optIn = e.getAsJsonObject().deepCopy();
            optIn.addProperty("status", a != null && a.optIns.getOrDefault(optIn.get("type").getAsString(), false));
            list.add(optIn);
        }
        return list;
    }

    private Object updateOptIns(Req r) {
        JsonElement map = r.body.get("opt_ins");
        if (map == null || !map.isJsonObject()) throw new Fail(422, "missing_parameter", "opt_ins is missing");
        map.getAsJsonObject().entrySet().forEach(e -> r.user.optIns.put(e.getKey().toLowerCase(), e.getValue().getAsBoolean()));
        return obj("opt_ins", optIns(r.user));
    }

    private void sendVerificationCode(Account a) {
        a.verificationCode = String.format("%06d", random.nextInt(1_000_000));
    }

    private Object verifyEmail(Req r) {
        String code = find(r.body, "verification_code");
        if (r.user.verificationCode == null || !r.user.verificationCode.equals(code)) {
            throw new Fail(422, "validation_failed", "Invalid verification code").errors("verification_code", "invalid");
        }
        r.user.emailVerified = true;
        r.user.verificationCode = null;
        return new Reply(204, null);
    }

    private Object createDocumentVerification(Req r) {
        JsonObject current = r.user.documentVerification;
        if (current == null || current.get("submitted_at") != null && !current.get("submitted_at").isJsonNull()) {
            r.user.documentVerification = obj("id", stub.newId("dv"), "result", null,
                    "token", "TST-" + Long.toString(Math.abs(random.nextLong()), 36).toUpperCase(),
                    "type", "driver_license", "submitted_at", null, "valid_until", null);
            stub.registerIdentification(str(r.user.documentVerification, "token"));
        }
        return new Reply(201, obj("document_verification", r.user.documentVerification));
    }

    // ---- uploads (multipart part upload[file]) -> {id, content_type, filename, size}

    private Object upload(Req r) {
        String type = r.headers.getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new Fail(422, "missing_parameter", "multipart body expected");
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        int headersEnd = start < 0 ? -1 : text.indexOf("\r\n\r\n", start);
        int end = headersEnd < 0 ? -1 : text.indexOf("\r\n" + boundary, headersEnd);
        if (end < 0) throw new Fail(422, "missing_parameter", "file part missing").errors("upload", "blank");
        String partHeaders = text.substring(start, headersEnd);
        int size = end - headersEnd - 4;
        if (size <= 0) throw new Fail(422, "validation_failed", "empty file").errors("upload", "blank");
        String filename = between(partHeaders, "filename=\"", "\"");
        String contentType = between(partHeaders, "Content-Type: ", "\r\n");
        JsonObject stored = obj("id", stub.newId("upl"), "content_type", contentType == null ? "application/octet-stream" : contentType.trim(),
                "filename", filename == null ? "upload" : filename, "size", size);
        uploads.put(stored.get("id").getAsString(), stored);
        return new Reply(201, stored);
    }

    JsonObject upload(String id) {
        return uploads.get(id);
    }

    private static String between(String text, String from, String to) {
        int i = text.indexOf(from);
        if (i < 0) return null;
        int j = text.indexOf(to, i + from.length());
        return j < 0 ? text.substring(i + from.length()) : text.substring(i + from.length(), j);
    }

    // ---- sockets channels

    // PusherConfigResponseNm, missing from the tree: inferred from PusherConfigRepository (`response.config`) as
    // {config: PusherConfigNm{cluster, app_key}}; host and port are added when a sockets stand-in is set.
    private JsonObject channelsConfig() {
        JsonObject channels = stub.seed.getAsJsonObject("channels");
        JsonObject config = obj("cluster", channels.get("cluster").getAsString(), "app_key", channels.get("app_key").getAsString());
        if (channels.has("host")) {
            config.add("host", channels.get("host"));
            config.add("port", channels.get("port"));
        }
        return config;
    }

    private Object channelAuth(Req r) {
        String channel = find(r.body, "channel_name"), socketId = find(r.body, "socket_id");
        if (channel == null || socketId == null) throw new Fail(422, "missing_parameter", "channel_name and socket_id expected");
        if (!channel.equals("private-user=" + r.user.id)) throw new Fail(403, "forbidden", "Not your channel");
        return obj("auth", ChannelsStub.sign(stub.channelsKey(), stub.channelsSecret(), socketId, channel));
    }
}
