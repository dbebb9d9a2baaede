/*
 * Lists the booking states exchanged as JSON. Each constant pairs a Gson @SerializedName with an
 * identical string, so parsing a status and calling getStatus() use the same wire value.
 */
package com.garvevik.mtools.sharing.data.network.model;

import com.google.gson.annotations.SerializedName;

public enum BookingStatusNm {
    @SerializedName("reserved")
    RESERVED("reserved"),
    @SerializedName("paused")
    PAUSED("paused"),
    @SerializedName("started")
    STARTED("started"),
    @SerializedName("cancelled")
    CANCELLED("cancelled"),
    @SerializedName("processing_payment")
    PROCESSING_PAYMENT("processing_payment"),
    @SerializedName("ended")
    ENDED("ended"),
    @SerializedName("paid")
    PAID("paid");

    private final String status;

    BookingStatusNm(String status) {
        this.status = status;
    }

    public final String getStatus() {
        return status;
    }
}
