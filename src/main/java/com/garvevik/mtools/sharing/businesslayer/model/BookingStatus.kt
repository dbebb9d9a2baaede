/*
 * Booking lifecycle states, each paired with the lowercase string used on the wire and parsed back
 * through fromStatus.
 */
package com.garvevik.mtools.sharing.businesslayer.model

enum class BookingStatus(val status: String) {
    RESERVED("reserved"),
    PAUSED("paused"),
    STARTED("started"),
    PROCESSING_PAYMENT("processing_payment"),
    CANCELLED("cancelled"),
    PAID("paid"),
    ENDED("ended");

    companion object {
        // Unknown statuses fall back to CANCELLED
        fun fromStatus(name: String): BookingStatus {
            // Matching is exact and case-sensitive. For example, "ended" gives ENDED, while
            // "Ended" gives CANCELLED.
            return BookingStatus.values().firstOrNull { it.status == name } ?: BookingStatus.CANCELLED
        }
    }
}
