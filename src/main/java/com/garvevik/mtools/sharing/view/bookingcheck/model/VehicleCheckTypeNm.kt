/*
 * Lists check types as sent over the network. Gson reads them by SerializedName, and fromValue
 * matches the same strings, returning null for unknown input.
 */
package com.garvevik.mtools.sharing.view.bookingcheck.model

import com.google.gson.annotations.SerializedName

enum class VehicleCheckTypeNm(val value: String) {
    @SerializedName("location_failed")
    LOCATION_FAILED("location_failed"),

    @SerializedName("return_helmet")
    RETURN_HELMET("return_helmet"),

    @SerializedName("keyfob_failed")
    KEYFOB_FAILED("keyfob_failed"),

    @SerializedName("door_failed")
    DOOR_FAILED("door_failed");

    companion object {
        fun fromValue(
            string: String
        ) = VehicleCheckTypeNm.values().find { it.value == string }
    }
}
