// Part of the backend stand-in (BackendStub): payment methods kept per account (Stripe cards and SEPA accounts,
// Braintree/PayPal accounts), Stripe ephemeral keys, pre-authorisations, vouchers, a booking's payment method and the
// payment of an ended ride, as payment's PaymentService and sharing's SharingApiService call them. Billing answers
// NOT paid (pre-authorisations declined, payments left unpaid) unless a test's own call set setPaymentsSucceed(true).
// The stripe/... routes are what the Stripe SDK stand-in calls: create a payment method (for the customer of an
// ephemeral key, or with the publishable key for no customer until it is attached), list a customer's methods, and
// read or confirm a payment intent by its client secret.
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import static backendstub.BackendStub.Fail;
import static backendstub.BackendStub.Reply;
import static backendstub.BackendStub.Req;
import static backendstub.BackendStub.find;
import static backendstub.BackendStub.obj;

final class PaymentApi {

    private static final Set<String> STRIPE_TYPES = Set.of("credit_card", "sepa_debit");

    private final BackendStub stub;
    private final JsonObject tenant;
    private final Map<String, AccountApi.Account> ephemeralKeys = new HashMap<>();
    private final Map<String, JsonObject> preauths = new HashMap<>();   // id -> {user, payment_method_id, used}
    private final Map<String, AccountApi.Account> preauthOwners = new HashMap<>();
    private final Map<String, JsonObject> intents = new HashMap<>();    // client secret -> intent
    private final Map<String, SharingApi.Booking> intentBookings = new HashMap<>();
    private final Map<String, JsonObject> unattached = new HashMap<>();   // Stripe methods made for no customer yet

    PaymentApi(BackendStub stub) {
        this.stub = stub;
        tenant = stub.seed.getAsJsonObject("tenant");

        stub.route("POST", "payments/stripe/ephemeral_key", true, this::ephemeralKey);
        stub.route("GET", "payments/stripe/cards", true, r -> obj("cards", methods(r.user, "credit_card")));
        stub.route("GET", "payments/stripe/sepa_debit", true, r -> obj("sepa_debit", methods(r.user, "sepa_debit")));
        stub.route("POST", "payments/stripe/preauthorizations", true, this::stripePreauth);
        // BraintreeClientTokenResponseNm, missing: inferred from BraintreeClientTokenKt (`clientToken`) as {client_token}
        stub.route("POST", "payments/braintree/client_token", true, r -> obj("client_token",
                Base64.getEncoder().encodeToString(("{\"customer\":\"" + r.user.stripeCustomer + "\",\"email\":\"" + r.user.email + "\",\"issued\":\"" + BackendStub.now() + "\"}").getBytes())));
        // BraintreePaymentMethodTokenNm, missing: inferred from BraintreePaymentMethodKt (`token`) as {token}
        stub.route("POST", "payments/braintree/payment_methods", true, this::braintreeMethod);
        // BraintreePaypalAccountListResponseNm, missing: inferred from PaymentRepository (`.accounts`) as {accounts: [{email, token}]}
        stub.route("GET", "payments/braintree/paypal_accounts", true, r -> obj("accounts", stub.gson.toJsonTree(r.user.paypalAccounts)));
        // BraintreePreAuthTransaction, missing: inferred from BraintreePreAuthKt (`transaction.id`) as {id}
        stub.route("POST", "payments/braintree/preauthorizations", true, this::braintreePreauth);
        // VoucherListResponseNm, missing: inferred from PaymentRepository (`.vouchers`) as {vouchers: [VoucherItemNm]}
        stub.route("GET", "user/vouchers", true, r -> obj("vouchers", stub.gson.toJsonTree(r.user.vouchers)));
        stub.route("POST", "user/vouchers", true, this::attachVoucher);
        stub.route("DELETE", "user/vouchers/{id}", true, r -> {
            if (!r.user.vouchers.removeIf(v -> v.get("id").getAsString().equals(r.path.get("id")))) {
                throw new Fail(404, "not_found", "No such voucher");
            }
            return new Reply(204, null);
        });
        stub.route("PATCH", "sharing/bookings/{id}/payment_method", true, this::bookingPaymentMethod);
        stub.route("POST", "stripe/payment_methods", false, this::createStripeMethod);
        stub.route("POST", "stripe/payment_methods/{id}/attach", false, this::attachStripeMethod);
        stub.route("GET", "stripe/payment_methods", false, this::customerStripeMethods);
        stub.route("GET", "stripe/payment_intents/{secret}", false, r -> intent(r.path.get("secret")));
        stub.route("POST", "stripe/payment_intents/{secret}/confirm", false, r -> confirm(intent(r.path.get("secret"))));
    }

    // ---- Stripe

    private Object ephemeralKey(Req r) {
        // Form field api_version (UserSdkService) or JSON {api_version} (PaymentService); answered raw, in Stripe's shape.
        String apiVersion = find(r.body, "api_version");
        if (apiVersion == null || apiVersion.isBlank()) throw new Fail(422, "missing_parameter", "api_version is missing");
        String secret = "ek_test_" + stub.newId("key");
        ephemeralKeys.put(secret, r.user);
        long created = Instant.now().getEpochSecond();
        JsonArray associated = new JsonArray();
        associated.add(obj("id", r.user.stripeCustomer, "type", "customer"));
        return obj("id", stub.newId("ephkey"), "object", "ephemeral_key", "associated_objects", associated,
                "created", created, "expires", created + 3600, "livemode", false, "secret", secret);
    }

    private JsonArray methods(AccountApi.Account u, String type) {
        JsonArray list = new JsonArray();
        for (JsonObject m : u.stripeMethods) {
            if (!m.get("type").getAsString().equals(type)) continue;
            list.add(type.equals("credit_card") ? obj("id", m.get("id").getAsString(), "brand", m.get("brand").getAsString(),
                    "label", m.get("brand").getAsString() + " ···· " + m.get("last4").getAsString())
                    : obj("id", m.get("id").getAsString(), "last4", m.get("last4").getAsString()));
        }
        return list;
    }

    private Object createStripeMethod(Req r) {
        String auth = String.valueOf(r.headers.getFirst("Authorization")).replaceFirst("^Bearer ", "").trim();
        AccountApi.Account u = ephemeralKeys.get(auth);
        // with the publishable key the method is made for no customer yet (attached later with an ephemeral key)
        if (u == null && !auth.startsWith("pk_")) throw new Fail(401, "unauthorized", "Unknown ephemeral key");
        String type = field(r, "", "type");
        JsonObject method;
        if ("card".equals(type)) {
            String number = String.valueOf(field(r, "card", "number")).replaceAll("\\s", "");
            if (!number.matches("\\d{12,19}") || !luhn(number)) throw new Fail(402, "card_declined", "Your card number is invalid");
            String brand = number.startsWith("4") ? "Visa" : number.matches("5[1-5].*|2[2-7].*") ? "Mastercard"
                    : number.matches("3[47].*") ? "American Express" : "Card";
            method = obj("id", stub.newId("pm"), "type", "credit_card", "brand", brand, "last4", number.substring(number.length() - 4));
        } else if ("sepa_debit".equals(type)) {
            String iban = String.valueOf(field(r, "sepa_debit", "iban")).replaceAll("\\s", "").toUpperCase();
            if (!validIban(iban)) throw new Fail(400, "validation_failed", "Invalid IBAN").errors("iban", "invalid");
            method = obj("id", stub.newId("pm"), "type", "sepa_debit", "last4", iban.substring(iban.length() - 4));
        } else {
            throw new Fail(400, "validation_failed", "Unsupported type " + type).errors("type", "invalid");
        }
        if (u == null) unattached.put(method.get("id").getAsString(), method);
        else u.stripeMethods.add(method);
        return method;
    }

    private AccountApi.Account customerOf(Req r) {
        AccountApi.Account u = ephemeralKeys.get(String.valueOf(r.headers.getFirst("Authorization")).replaceFirst("^Bearer ", "").trim());
        if (u == null) throw new Fail(401, "unauthorized", "Unknown ephemeral key");
        return u;
    }

    /** Attaches a method made with the publishable key to the customer of the ephemeral key. */
    private Object attachStripeMethod(Req r) {
        AccountApi.Account u = customerOf(r);
        JsonObject method = unattached.remove(r.path.get("id"));
        if (method == null) throw new Fail(404, "resource_missing", "No such payment method " + r.path.get("id"));
        u.stripeMethods.add(method);
        return method;
    }

    /** The methods of the ephemeral key's customer, of the type asked for (credit_card or sepa_debit). */
    private Object customerStripeMethods(Req r) {
        AccountApi.Account u = customerOf(r);
        JsonArray list = new JsonArray();
        for (JsonObject m : u.stripeMethods) {
            if (m.get("type").getAsString().equals(r.query.getOrDefault("type", "credit_card"))) list.add(m);
        }
        return obj("data", list);
    }

    /** A SEPA account of the user, as the Stripe SDK adds one (seed helper); returns its id. */
    String addSepaMethod(AccountApi.Account u, String iban) {
        if (!validIban(iban)) throw new IllegalArgumentException("Invalid IBAN " + iban);
        JsonObject method = obj("id", stub.newId("pm"), "type", "sepa_debit", "last4", iban.substring(iban.length() - 4));
        u.stripeMethods.add(method);
        return method.get("id").getAsString();
    }

    /** Stripe's form style card[number], or JSON {card:{number}}. */
    private static String field(Req r, String group, String name) {
        String flat = group.isEmpty() ? name : group + "[" + name + "]";
        if (r.body.has(flat)) return r.body.get(flat).getAsString();
        JsonElement g = group.isEmpty() ? r.body : r.body.get(group);
        return g != null && g.isJsonObject() && g.getAsJsonObject().has(name) ? g.getAsJsonObject().get(name).getAsString() : null;
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    static boolean validIban(String iban) {
        if (!iban.matches("[A-Z]{2}\\d{2}[A-Z0-9]{11,30}")) return false;
        StringBuilder digits = new StringBuilder();
        for (char c : (iban.substring(4) + iban.substring(0, 4)).toCharArray()) digits.append(Character.digit(c, 36));
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }

    private JsonObject newIntent(long amount, String status) {
        String id = stub.newId("pi");
        JsonObject intent = obj("id", id, "client_secret", id + "_secret_" + Long.toHexString(System.nanoTime()), "amount", amount,
                "currency", tenant.get("currency").getAsString().toLowerCase(), "status", status, "last_payment_error", null);
        intents.put(intent.get("client_secret").getAsString(), intent);
        return intent;
    }

    private JsonObject intent(String secret) {
        JsonObject intent = intents.get(secret);
        if (intent == null) throw new Fail(404, "not_found", "No such payment intent");
        return intent;
    }

    private JsonObject confirm(JsonObject intent) {
        SharingApi.Booking b = intentBookings.get(intent.get("client_secret").getAsString());
        if (stub.paymentsSucceed) {
            intent.addProperty("status", b == null ? "requires_capture" : "succeeded");
            intent.add("last_payment_error", null);
            if (b != null && !"paid".equals(b.status)) paid(b, "stripe_succeeded");
        } else {
            intent.addProperty("status", "requires_payment_method");
            intent.add("last_payment_error", obj("code", "card_declined", "message", "Your card was declined."));
        }
        return intent;
    }

    private Object stripePreauth(Req r) {
        String methodId = find(r.body, "stripe_payment_method_id");
        JsonObject method = stripeMethod(r.user, methodId, null);
        if (!stub.paymentsSucceed) {
            throw new Fail(422, "validation_failed", "The pre-authorisation was declined").errors("payment", "declined");
        }
        String id = stub.newId("spa");
        preauths.put(id, obj("payment_method_id", method.get("id").getAsString(), "used", false));
        preauthOwners.put(id, r.user);
        JsonObject intent = newIntent(0, "requires_capture");
        return new Reply(201, obj("stripe_preauthorization", obj("id", id,
                "payment_intent", obj("id", intent.get("id").getAsString(), "client_secret", intent.get("client_secret").getAsString()))));
    }

    private static JsonObject stripeMethod(AccountApi.Account u, String id, String type) {
        for (JsonObject m : u.stripeMethods) {
            if (m.get("id").getAsString().equals(id) && (type == null || m.get("type").getAsString().equals(type))) return m;
        }
        throw new Fail(422, "validation_failed", "Unknown payment method " + id).errors("stripe_payment_method_id", "not_found");
    }

    // ---- Braintree / PayPal

    private Object braintreeMethod(Req r) {
        String nonce = find(r.body, "nonce");
        if (nonce == null || nonce.isBlank()) throw new Fail(422, "missing_parameter", "nonce is missing").errors("nonce", "blank");
        String email = find(r.body, "email");
        JsonObject account = obj("email", email == null ? r.user.email : email, "token", stub.newId("bt"));
        r.user.paypalAccounts.add(account);
        return new Reply(201, obj("payment_method", obj("token", account.get("token").getAsString())));
    }

    private Object braintreePreauth(Req r) {
        String token = find(r.body, "payment_method_token");
        if (r.user.paypalAccounts.stream().noneMatch(a -> a.get("token").getAsString().equals(token))) {
            throw new Fail(422, "validation_failed", "Unknown payment method " + token).errors("payment_method_token", "not_found");
        }
        if (!stub.paymentsSucceed) {
            throw new Fail(422, "validation_failed", "The pre-authorisation was declined").errors("payment", "declined");
        }
        String id = stub.newId("bpa");
        preauths.put(id, obj("payment_method_id", token, "used", false));
        preauthOwners.put(id, r.user);
        return new Reply(201, obj("braintree_preauthorization", obj("id", id, "transaction", obj("id", stub.newId("txn")))));
    }

    // ---- vouchers

    // VoucherCodeNm, missing: inferred from PaymentRepository.attachVoucher (VoucherCodeNm(code)) as {code}.
    private Object attachVoucher(Req r) {
        String code = find(r.body, "code");
        JsonObject known = null;
        for (JsonElement v : tenant.getAsJsonArray("vouchers")) {
            if (v.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(String.valueOf(code).trim())) known = v.getAsJsonObject();
        }
        if (known == null) throw new Fail(422, "invalid_voucher", "Unknown voucher code").errors("code", "invalid");
        String knownCode = known.get("code").getAsString();
        if (r.user.vouchers.stream().anyMatch(v -> v.getAsJsonObject("voucher").get("code").getAsString().equals(knownCode))) {
            throw new Fail(422, "invalid_voucher", "Voucher already added").errors("code", "taken");
        }
        JsonObject item = obj("id", stub.newId("cv"), "added_at", BackendStub.now(), "remaining_uses", known.get("usage_limit").getAsInt(),
                "voucher", obj("id", "v_" + knownCode.toLowerCase(), "code", knownCode, "status", "active",
                        "discount_percentage", known.get("discount_percentage").getAsInt(), "usage_limit", known.get("usage_limit").getAsInt(),
                        "created_at", "2026-01-01T00:00:00Z"));
        r.user.vouchers.add(item);
        return new Reply(201, obj("customers_voucher", item));
    }

    JsonObject voucherItem(AccountApi.Account u, String id) {
        return id == null ? null : u.vouchers.stream().filter(v -> v.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    // ---- bookings

    /** Checks the payment details of a new booking: method, voucher and (for Stripe and PayPal) a pre-authorisation
     * or a payment method of the user's own. */
    void authorise(AccountApi.Account u, JsonObject data, SharingApi.Booking b) {
        String method = find(data, "payment_method");
        boolean supported = false;
        for (JsonElement m : tenant.getAsJsonArray("supported_payment_methods")) supported |= m.getAsString().equals(method);
        if (!supported) throw new Fail(422, "validation_failed", "Payment method not supported").errors("payment_method", "invalid");
        String code = find(data, "voucher");
        if (code != null && !code.isBlank()) {
            JsonObject item = u.vouchers.stream().filter(v -> v.getAsJsonObject("voucher").get("code").getAsString().equalsIgnoreCase(code)
                    && v.get("remaining_uses").getAsInt() > 0).findFirst()
                    .orElseThrow(() -> new Fail(422, "invalid_voucher", "Voucher not usable").errors("voucher", "invalid"));
            b.voucherItemId = item.get("id").getAsString();
        }
        String preauthId = find(data, method.equals("paypal") ? "braintree_preauthorization_id" : "stripe_preauthorization_id");
        JsonObject preauth = preauthId == null || preauthOwners.get(preauthId) != u ? null : preauths.get(preauthId);
        if (preauth != null && !preauth.get("used").getAsBoolean()) {
            preauth.addProperty("used", true);
            if (!method.equals("paypal")) b.stripePaymentMethodId = stripeMethod(u, preauth.get("payment_method_id").getAsString(), method).get("id").getAsString();
        } else if (STRIPE_TYPES.contains(method) && find(data, "stripe_payment_method_id") != null) {
            b.stripePaymentMethodId = stripeMethod(u, find(data, "stripe_payment_method_id"), method).get("id").getAsString();
        } else if (STRIPE_TYPES.contains(method) || method.equals("paypal")) {
            throw new Fail(422, "validation_failed", "A valid pre-authorisation is needed").errors("payment", "preauthorization_missing");
        }
        b.paymentMethod = method;
    }

    /** After the ride: the price is submitted, then paid if billing is set to succeed, else left unpaid. */
    void charge(SharingApi.Booking b) {
        b.paymentStatus = "waiting_for_price";
        transition(b, "system_submitted_price", "preparing");
        attempt(b);
    }

    /** Charges a booking again while its payment is open. */
    void retry(SharingApi.Booking b) {
        if ("processing_payment".equals(b.status)) attempt(b);
    }

    private void attempt(SharingApi.Booking b) {
        boolean paypal = "paypal".equals(b.paymentMethod);
        if (STRIPE_TYPES.contains(b.paymentMethod)) {
            JsonObject price = stub.sharing.bookingJson(b).getAsJsonObject("price");
            JsonObject intent = newIntent(price.getAsJsonObject("discounted").get("gross").getAsLong(), "requires_confirmation");
            intentBookings.put(intent.get("client_secret").getAsString(), b);
            b.paymentIntent = obj("id", intent.get("id").getAsString(), "client_secret", intent.get("client_secret").getAsString());
            confirm(intent);
            if (!stub.paymentsSucceed) transition(b, "stripe_preauthorization_too_low", "stripe_capturing");
        } else if (paypal) {
            if (stub.paymentsSucceed) paid(b, "braintree_succeeded");
            else transition(b, "braintree_preauthorization_too_low", "braintree_settling");
        } else {
            b.status = "ended";
        }
    }

    private void paid(SharingApi.Booking b, String event) {
        b.status = "paid";
        JsonObject voucher = voucherItem(b.user, b.voucherItemId);
        if (voucher != null) voucher.addProperty("remaining_uses", voucher.get("remaining_uses").getAsInt() - 1);
        transition(b, event, "paid");
    }

    // SharingPaymentSocketEventNm, missing: inferred from notes and PayBookingCoordinator (`event.data.data.event`) as
    // {id, timestamp, resource_type, event, data: {booking_id, event, from, to}}.
    private void transition(SharingApi.Booking b, String event, String to) {
        String from = b.paymentStatus;
        b.paymentStatus = to;
        stub.publish(b.user, "sharing_booking_payment.transition", obj("id", stub.newId("evt"), "timestamp", BackendStub.now(),
                "resource_type", "sharing_booking", "event", "sharing_booking_payment.transition",
                "data", obj("booking_id", b.id, "event", event, "from", from, "to", to)));
    }

    private Object bookingPaymentMethod(Req r) {
        SharingApi.Booking b = stub.sharing.booking(r.path.get("id"));
        if (b.user != r.user) throw new Fail(404, "not_found", "No booking " + r.path.get("id"));
        String method = find(r.body, "payment_method"), id = find(r.body, "stripe_payment_method_id");
        if (!STRIPE_TYPES.contains(method)) throw new Fail(422, "validation_failed", "Stripe method expected").errors("payment_method", "invalid");
        b.stripePaymentMethodId = stripeMethod(r.user, id, method).get("id").getAsString();
        b.paymentMethod = method;
        if ("processing_payment".equals(b.status)) attempt(b);
        return obj("booking", stub.sharing.bookingJson(b));
    }
}
