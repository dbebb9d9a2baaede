/*
 * Has one vehicle type, REGULAR, which Gson serializes as "regular".
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum VehicleTypeNm {
    @SerializedName("regular")
    REGULAR;
}
