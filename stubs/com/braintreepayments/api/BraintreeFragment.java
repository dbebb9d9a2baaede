// Stand-in for Braintree's Android SDK v3 client `com.braintreepayments.api.BraintreeFragment`
// (com.braintreepayments.api:braintree; the served one loads its configuration from Braintree's servers and
// switches to PayPal's web pages, which can't be had here). It holds the client token it was made with and the
// listeners the app adds, and hands them what PayPal and DataCollector (stand-ins beside it) produce, on the main
// thread. A token that is not the backend's (base64 JSON) is refused as the SDK refuses a bad authorization.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BraintreeFragment {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final JSONObject authorization;
    private final List<BraintreeListener> listeners = new CopyOnWriteArrayList<>();

    private BraintreeFragment(JSONObject authorization) {
        this.authorization = authorization;
    }

    public static BraintreeFragment newInstance(Fragment fragment, String authorization) throws InvalidArgumentException {
        if (fragment == null) throw new InvalidArgumentException("A fragment is required");
        try {
            return new BraintreeFragment(new JSONObject(new String(Base64.decode(authorization, Base64.DEFAULT), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new InvalidArgumentException("Authorization provided is invalid: " + authorization);
        }
    }

    public <T extends BraintreeListener> void addListener(T listener) {
        listeners.add(listener);
    }

    public <T extends BraintreeListener> void removeListener(T listener) {
        listeners.remove(listener);
    }

    JSONObject getAuthorization() {
        return authorization;
    }

    static void onMain(Runnable r) {
        MAIN.post(r);
    }

    void postNonce(PaymentMethodNonce nonce) {
        onMain(() -> {
            for (BraintreeListener l : listeners) {
                if (l instanceof PaymentMethodNonceCreatedListener) ((PaymentMethodNonceCreatedListener) l).onPaymentMethodNonceCreated(nonce);
            }
        });
    }

    void postError(Exception error) {
        onMain(() -> {
            for (BraintreeListener l : listeners) {
                if (l instanceof BraintreeErrorListener) ((BraintreeErrorListener) l).onError(error);
            }
        });
    }
}
