/*
 * Distinguishes pickup stops from dropoff stops. Gson maps each constant to its lowercase JSON
 * string, which getValue also returns.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum HailingBookingStopTypeNm {
    @SerializedName("pickup")
    PICKUP("pickup"),
    @SerializedName("dropoff")
    DROPOFF("dropoff");
    private final String value;
    HailingBookingStopTypeNm(String s) {value = s;}
    public final String getValue() {return this.value;}
}
