/*
 * Groups a scheduling day's zoned date-time with its time slots, where the slot list may be null.
 * Equality compares the list element by element through List equality, so two days match only when
 * their slots are equal and in the same order.
 */
package com.garvevik.mtools.bookingsdk.screens.bookingscheduling.model

import java.time.ZonedDateTime

internal class BookingSchedulingDayWithTimeSlotUiM {

    lateinit var zonedDateTime: ZonedDateTime
    var listOfTimeSlots: List<BookingSchedulingTimeSlotUiM>? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookingSchedulingDayWithTimeSlotUiM) return false

        if (zonedDateTime != other.zonedDateTime) return false
        if (listOfTimeSlots != other.listOfTimeSlots) return false

        return true
    }

    override fun hashCode(): Int {
        var result = zonedDateTime.hashCode()
        // A null slot list adds 0 to the hash.
        result = 31 * result + (listOfTimeSlots?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookingSchedulingDayWithTimeSlotUiM(zonedDateTime=$zonedDateTime, listOfTimeSlots=$listOfTimeSlots)"
    }

}
