/*
 * Header row model for the booking list, carrying a date and its time zone. Two headers are equal
 * only when both the date and the time zone match, and hashing combines the same two fields.
 */
package com.garvevik.mtools.bookingsdk.screens.bookinglist.model

import java.util.Date
import java.util.TimeZone

internal class BookingHeaderItemUiM protected constructor() : BookingElementUiM() {

    /**
     * Both fields are lateinit and must be set before equals, hashCode or toString runs.
     */
    lateinit var date: Date
    lateinit var timeZone: TimeZone

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookingHeaderItemUiM) return false

        if (date != other.date) return false
        if (timeZone != other.timeZone) return false

        return true
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + timeZone.hashCode()
        return result
    }

    override fun toString(): String {
        return "BookingHeaderItemUiM(date=$date, timeZone=$timeZone)"
    }

}
