/*
 * Lists the payment events with their JSON names. Each constant carries the same lower-case text
 * twice: once in @SerializedName, which Gson uses to read and write JSON, and once in value, which
 * code reads through getValue.
 */
package com.garvevik.mtools.bookingsdk.datalayer.payment.model;

import com.google.gson.annotations.SerializedName;

public enum PaymentEventNm {
    @SerializedName("customer_confirmed_price")
    CUSTOMER_CONFIRM_PRICE("customer_confirmed_price"),
    @SerializedName("customer_rejected_price")
    CUSTOMER_REJECT_PRICE("customer_rejected_price"),
    /**
     * The constant is spelled CANCELED, but the string it maps to is "driver_cancelled_price", and
     * JSON must use that string as written.
     */
    @SerializedName("driver_cancelled_price")
    DRIVER_CANCELED_PRICE("driver_cancelled_price"),
    @SerializedName("driver_submitted_price")
    DRIVER_SUBMITTED_PRICE("driver_submitted_price"),
    @SerializedName("driver_received_money")
    DRIVER_RECEIVED_MONEY("driver_received_money"),
    @SerializedName("driver_cancelled_flow")
    DRIVER_CANCELED_FLOW("driver_cancelled_flow"),
    @SerializedName("stripe_succeeded")
    STRIPE_SUCCEEDED("stripe_succeeded");

    private final String value;

    PaymentEventNm(String value) {
        this.value = value;
    }


    public final String getValue() {
        return this.value;
    }
}
