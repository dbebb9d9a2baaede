// Stand-in for Braintree's Android SDK v3 `com.braintreepayments.api.DataCollector` (com.braintreepayments.api:braintree;
// the served one sends device data to PayPal's risk service, which can't be had here): the device data handed back is
// the JSON the SDK gives, {"correlation_id": ...}, with a new correlation id for each call.
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.BraintreeResponseListener;

import org.json.JSONObject;

import java.util.UUID;

public class DataCollector {
    private DataCollector() {
    }

    public static void collectDeviceData(BraintreeFragment fragment, BraintreeResponseListener<String> listener) {
        String correlationId = UUID.randomUUID().toString().replace("-", "");
        String deviceData;
        try {
            deviceData = new JSONObject().put("correlation_id", correlationId).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        BraintreeFragment.onMain(() -> listener.onResponse(deviceData));
    }
}
