/*
 * Wire form of the vehicle selection mode; Gson maps the JSON strings scan_code and select_on_map
 * onto these constants through SerializedName.
 */
package com.garvevik.mtools.sharing.config.model;

import com.google.gson.annotations.SerializedName;

public enum CreateBookingSelectVehicleModeNm {
    @SerializedName("scan_code") SCAN_CODE("scan_code"),
    @SerializedName("select_on_map") SELECT_ON_MAP("select_on_map");

    /**
     * Same text as the serialized name, so getValue returns exactly what appears in the JSON.
     */
    private final String value;

    CreateBookingSelectVehicleModeNm(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
