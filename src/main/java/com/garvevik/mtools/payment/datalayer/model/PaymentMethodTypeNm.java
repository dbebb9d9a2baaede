/*
 * Maps the payment method type strings of the JSON payload to constants. Gson reads and writes the
 * @SerializedName string, and getValue returns the same string for use outside Gson, so each name
 * and its value must stay equal.
 */
package com.garvevik.mtools.payment.datalayer.model;

import com.google.gson.annotations.SerializedName;

/**
 * Enumeration of supported payment methods.
 */
public enum PaymentMethodTypeNm {
    @SerializedName("credit_card") CREDIT_CARD("credit_card"),

    @SerializedName("sepa_debit") SEPA_DEBIT("sepa_debit"),

    @SerializedName("cash") CASH("cash"),

    @SerializedName("juice_by_mcb") JUICE_BY_MCB("juice_by_mcb"),

    @SerializedName("invoice") INVOICE("invoice"),

    @SerializedName("ec") EC("ec"),

    @SerializedName("paypal") PAYPAL("paypal");

    private final String value;

    PaymentMethodTypeNm(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
