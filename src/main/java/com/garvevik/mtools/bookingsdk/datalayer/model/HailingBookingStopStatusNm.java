/*
 * Lists the status values of a single booking stop, mapped by Gson to snake_case strings. getValue
 * returns that string, while toString still gives the constant name, e.g. WAITING_FOR_PROOF.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum HailingBookingStopStatusNm {
    @SerializedName("scheduled")
    SCHEDULED("scheduled"),
    @SerializedName("approaching")
    APPROACHING("approaching"),
    @SerializedName("arrived")
    ARRIVED("arrived"),
    @SerializedName("waiting_for_proof")
    WAITING_FOR_PROOF("waiting_for_proof"),
    @SerializedName("done")
    DONE("done");
    private final String value;
    HailingBookingStopStatusNm(String s) {value = s;}
    public final String getValue() {return this.value;}
}
