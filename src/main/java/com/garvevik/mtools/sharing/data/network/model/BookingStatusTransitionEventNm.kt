/*
 * Enumerates booking status transition events, each constant carrying the same wire string Gson
 * maps to it.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.google.gson.annotations.SerializedName

@Suppress("EnumEntryName")
enum class BookingStatusTransitionEventNm(val status: String) {
    @SerializedName("start") START("start"),
    @SerializedName("resume") RESUME("resume"),
    @SerializedName("pause") PAUSE("pause"),
    @SerializedName("complete") COMPLETE("complete"),
    @SerializedName("cancel") CANCEL("cancel"),
    @SerializedName("unknown") UNKNOWN("unknown");

    companion object {
        /**
         * Linear, case-sensitive match on status; unmatched text such as "Start" falls back to
         * UNKNOWN instead of returning null.
         */
        fun fromStatus(name: String): BookingStatusTransitionEventNm {
            return BookingStatusTransitionEventNm.values().find { it.status == name } ?: UNKNOWN
        }
    }
}
