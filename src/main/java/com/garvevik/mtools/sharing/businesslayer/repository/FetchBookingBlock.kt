/*
 * Suspend lambda that loads one booking by id and converts it to the domain model.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.businesslayer.model.toSharingBooking

internal fun FetchBookingBlock(
    repository: SharingRepository,
    bookingId: String,
) = suspend {
    repository.apiService.getBooking(bookingId).booking.toSharingBooking()
}
