// Part of the stand-in for Stripe's Android SDK (com.stripe:payments-core; see Stripe.kt): the calls the SDK makes to
// Stripe's API (create and attach payment methods, list a customer's methods, read and confirm payment intents), sent
// to the Stripe routes of the app's backend stand-in, which keeps the methods and intents. Its address is the manifest
// setting com.stripe.android.api_base. The answers are turned into the SDK's own models by the SDK's own parsers.
package com.stripe.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.parsers.PaymentIntentJsonParser;
import com.stripe.android.model.parsers.PaymentMethodJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class StripeLocalApi {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StripeLocalApi() {
    }

    static void onMain(Runnable r) {
        MAIN.post(r);
    }

    /** Calls [path] under the configured base with the key as bearer; a form body for POST. */
    static JSONObject call(Context context, String method, String path, String key, Map<String, ?> form) throws IOException, JSONException {
        HttpURLConnection c = (HttpURLConnection) new URL(base(context) + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + key);
        if (form != null) {
            StringBuilder body = new StringBuilder();
            flatten("", form, body);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        String text = read(status < 400 ? c.getInputStream() : c.getErrorStream());
        if (status >= 400) {
            JSONObject error = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            throw new IOException(error.optString("description", "Stripe request failed: " + status));
        }
        return new JSONObject(text);
    }

    private static String base(Context context) {
        try {
            String base = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.stripe.android.api_base");
            if (base == null) throw new IllegalStateException("no com.stripe.android.api_base in the manifest");
            return base;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stripe's form style: card[number]=... */
    private static void flatten(String prefix, Map<String, ?> map, StringBuilder out) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            String key = prefix.isEmpty() ? e.getKey() : prefix + "[" + e.getKey() + "]";
            if (e.getValue() instanceof Map) {
                @SuppressWarnings("unchecked") Map<String, ?> nested = (Map<String, ?>) e.getValue();
                flatten(key, nested, out);
            } else if (e.getValue() != null) {
                if (out.length() > 0) out.append('&');
                out.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** The backend's method {id, type: credit_card|sepa_debit, brand, last4} as the SDK's PaymentMethod. */
    static PaymentMethod paymentMethod(JSONObject m) throws JSONException {
        JSONObject json = new JSONObject().put("id", m.getString("id")).put("object", "payment_method").put("livemode", false);
        if ("credit_card".equals(m.getString("type"))) {
            json.put("type", "card").put("card", new JSONObject()
                    .put("brand", m.optString("brand").toLowerCase().replace(' ', '_')).put("last4", m.optString("last4")));
        } else {
            json.put("type", m.getString("type")).put(m.getString("type"), new JSONObject().put("last4", m.optString("last4")));
        }
        return new PaymentMethodJsonParser().parse(json);
    }

    /** The backend's intent {id, client_secret, amount, currency, status, last_payment_error} as the SDK's PaymentIntent. */
    static PaymentIntent paymentIntent(JSONObject intent) throws JSONException {
        return new PaymentIntentJsonParser().parse(new JSONObject(intent.toString()).put("object", "payment_intent"));
    }
}
