/*
 * Lists the pricing modes a hailing configuration can report. Gson maps each to its JSON string,
 * and getValue returns that string unchanged.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum PricingTypeNm {
    @SerializedName("disabled")
    DISABLED("disabled"),
    @SerializedName("driver_provided")
    DRIVER_PROVIDED("driver_provided"),
    @SerializedName("matrix")
    MATRIX("matrix");
    private final String value;
    PricingTypeNm(String s) {value = s;}
    public final String getValue() {return this.value;}
}
