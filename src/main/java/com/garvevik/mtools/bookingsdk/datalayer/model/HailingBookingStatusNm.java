/*
 * Lists the booking status values exchanged as JSON. Gson reads and writes each constant through
 * its @SerializedName string, and the constructor stores the same string in value.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum HailingBookingStatusNm {
    @SerializedName("scheduled")
    SCHEDULED("scheduled"),
    @SerializedName("searching_provider")
    SEARCHING_PROVIDER("searching_provider"),
    @SerializedName("to_be_dispatched")
    TO_BE_DISPATCHED("to_be_dispatched"),
    @SerializedName("pending_provider")
    PENDING_PROVIDER("pending_provider"),
    @SerializedName("en_route")
    EN_ROUTE("en_route"),
    @SerializedName("processing_payment")
    PROCESSING_PAYMENT("processing_payment"),
    @SerializedName("done")
    DONE("done"),
    @SerializedName("cancelled")
    CANCELLED("cancelled"),
    @SerializedName("paid")
    PAID("paid"),
    @SerializedName("claimed")
    CLAIMED("claimed");
    private final String value;
    HailingBookingStatusNm(String s) {value = s;}
    public final String getValue() {return this.value;}
    /**
     * Returning value instead of the constant name makes string concatenation and logging show the
     * wire form, for example "en_route" rather than EN_ROUTE.
     */
    @Override
    public String toString() {return this.value;}
}
