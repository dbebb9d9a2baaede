/*
 * Rows of a driver booking list, each either a booking entry or a dated header.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import java.util.Date

sealed class DriverBookingListItem {

    data class Item(
        val booking: HailingBooking,
        val buttonConfig: DriverStartBookingButtonDisplayConfig?,
        val timeBackgroundResId: Int,
    ): DriverBookingListItem()

    data class Header(
        val bookingId: String,
        val date: Date
    ): DriverBookingListItem()

}
