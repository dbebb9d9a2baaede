/*
 * Day entry for the scheduling screen, pairing display text with a zoned date-time. Equality and
 * hashing use both, so two days with the same text but different instants or zones are not equal.
 */
package com.garvevik.mtools.bookingsdk.screens.bookingscheduling.model

import java.time.ZonedDateTime

internal class BookingSchedulingDayUiM {

    /**
     * Both lateinit fields must be set before comparing, hashing or printing.
     */
    lateinit var text: String
    lateinit var zonedDateTime: ZonedDateTime

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookingSchedulingDayUiM) return false

        if (text != other.text) return false
        if (zonedDateTime != other.zonedDateTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + zonedDateTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "BookingSchedulingDayUiM(text=$text, zonedDateTime=$zonedDateTime)"
    }

}
