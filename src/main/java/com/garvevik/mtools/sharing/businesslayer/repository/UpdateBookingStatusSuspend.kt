/*
 * Sends a booking status transition through the repository's apiService and returns the booking
 * echoed in the response as a domain model.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.businesslayer.model.BookingStatusTransitionEvent
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.toSharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.toTransitionEventNm
import com.garvevik.mtools.sharing.data.network.model.ChangeBookingStatusRequestNm
import com.garvevik.mtools.sharing.data.network.model.UpdateBookingRequestNm

suspend fun SharingRepository.updateBookingStatusSuspend(bookingId: String, event: BookingStatusTransitionEvent): SharingBooking {
    // The domain event is mapped to its network form and nested in UpdateBookingRequestNm, then
    // ChangeBookingStatusRequestNm, to form the request body.
    val response = apiService.updateBookingStatus(
        bookingId,
        ChangeBookingStatusRequestNm(
            event = UpdateBookingRequestNm(
                event = event.toTransitionEventNm()
            )
        )
    )
    return response.booking.toSharingBooking()
}
