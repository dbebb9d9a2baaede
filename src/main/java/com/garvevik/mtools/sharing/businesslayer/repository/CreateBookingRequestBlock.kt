/*
 * Builds a suspend lambda that, when invoked, wraps the payload in SharingBookingRequestNm, posts
 * it to create a booking and converts the returned booking to the domain model.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.businesslayer.model.toSharingBooking
import com.garvevik.mtools.sharing.data.network.model.CreateSharingBookingPayloadNm
import com.garvevik.mtools.sharing.data.network.model.SharingBookingRequestNm

internal fun CreateBookingRequestBlock(
    repository: SharingRepository,
    payload: CreateSharingBookingPayloadNm,
) = suspend {
    repository.apiService
        .createBooking(SharingBookingRequestNm(booking = payload))
        .booking
        .toSharingBooking()
}
