/*
 * Lists the event kinds carried by socket messages. Gson maps each from its @SerializedName
 * string, and no other string form is stored.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum SocketsEventEventTypeNm {
    @SerializedName("updated")
    UPDATED,
    @SerializedName("transition")
    TRANSITION,
    @SerializedName("driver_location_updated")
    DRIVER_LOCATION_UPDATED,
    @SerializedName("cancelled")
    CANCELLED,
    @SerializedName("claimable")
    CLAIMABLE,
    @SerializedName("no_longer_claimable")
    NO_LONGER_CLAIMABLE
}
