// Stand-in for Braintree's Android SDK v3 `com.braintreepayments.api.PayPal` (com.braintreepayments.api:braintree): the
// served one sends the user to PayPal's web pages to approve a billing agreement, which can't be had here. The
// account holder of the client token approves at once: the client's listeners get a PayPal account nonce (a new
// nonce, the token's email), which the backend stand-in turns into a vaulted payment method.
package com.braintreepayments.api;

import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

public class PayPal {
    private PayPal() {
    }

    public static void requestBillingAgreement(BraintreeFragment fragment, PayPalRequest request) {
        try {
            String email = fragment.getAuthorization().getString("email");
            JSONObject account = new JSONObject()
                    .put("nonce", "paypal-" + UUID.randomUUID())
                    .put("description", "PayPal")
                    .put("type", "PayPalAccount")
                    .put("details", new JSONObject().put("email", email));
            fragment.postNonce(PayPalAccountNonce.fromJson(new JSONObject().put("paypalAccounts", new JSONArray().put(account)).toString()));
        } catch (Exception e) {
            fragment.postError(e);
        }
    }
}
