/*
 * Chooses between instant and scheduled time slots. Gson maps each to its lowercase string, which
 * getValue also returns.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum TimeSlotsSchedulingModeTypeNm {
    @SerializedName("instant")
    INSTANT("instant"),
    @SerializedName("scheduled")
    SCHEDULED("scheduled");
    private final String value;
    TimeSlotsSchedulingModeTypeNm(String s) {value = s;}
    public final String getValue() {return this.value;}
}
