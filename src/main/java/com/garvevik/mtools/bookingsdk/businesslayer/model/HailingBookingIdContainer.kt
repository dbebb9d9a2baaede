/*
 * Wraps one booking id string so it is compared and hashed by value: two containers are equal
 * exactly when their ids are equal.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

class HailingBookingIdContainer(
    private var bookingId: String
) {
    override fun toString(): String {
        return "HailingBookingIdContainer(bookingId=$bookingId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HailingBookingIdContainer) return false

        if (bookingId != other.bookingId) return false

        return true
    }

    override fun hashCode(): Int {
        return bookingId.hashCode()
    }
}
