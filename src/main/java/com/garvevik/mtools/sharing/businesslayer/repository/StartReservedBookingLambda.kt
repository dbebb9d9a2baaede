/*
 * Starts a reserved booking by sending a START status transition together with a Stripe payment
 * method id, then returns the booking carried in the service's response.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.businesslayer.model.BookingStatusTransitionEvent
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.toSharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.toTransitionEventNm
import com.garvevik.mtools.sharing.data.network.model.StartReservedBookingPayloadNm
import com.garvevik.mtools.sharing.data.network.model.StartReservedBookingRequestNm
import com.garvevik.mtools.sharing.data.network.model.UpdateBookingRequestNm

suspend fun SharingRepository.startReservedBooking(bookingId: String, stripePaymentMethodId: String): SharingBooking {
    // The request pairs the START transition event, converted to its network form, with a payload
    // holding the payment method id.
    val request = StartReservedBookingRequestNm(
        UpdateBookingRequestNm(BookingStatusTransitionEvent.START.toTransitionEventNm()),
        StartReservedBookingPayloadNm(stripePaymentMethodId)
    )

    val response = apiService.startReservedBooking(bookingId, request)

    // Only the booking part of the response is converted and returned.
    return response.booking.toSharingBooking()
}
