/*
 * One time slot for scheduling, made up of a zoned date-time, display text and an isNow flag, all
 * of which take part in equality and hashing.
 */
package com.garvevik.mtools.bookingsdk.screens.bookingscheduling.model

import java.time.ZonedDateTime

internal class BookingSchedulingTimeSlotUiM {

    /**
     * Defaults to false. Unlike the lateinit fields, it needs no setting before equals or
     * hashCode.
     */
    var isNow = false
    lateinit var zonedDateTime: ZonedDateTime
    lateinit var text: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookingSchedulingTimeSlotUiM) return false

        if (zonedDateTime != other.zonedDateTime) return false
        if (text != other.text) return false
        if (isNow != other.isNow) return false

        return true
    }

    override fun hashCode(): Int {
        var result = zonedDateTime.hashCode()
        result = 31 * result + text.hashCode()
        // The flag adds 1 to the hash when true and 0 when false.
        result = 31 * result + (if (isNow) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "BookingSchedulingTimeSlotUiM(zonedDateTime=$zonedDateTime, text=$text, isNow=$isNow)"
    }

}
