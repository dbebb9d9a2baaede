/*
 * Fetches bookings through apiService.getBookings, passing 1000, and maps each returned record to
 * a SharingBooking in response order.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.toSharingBooking

suspend fun SharingRepository.getBookings(): List<SharingBooking> {
    return apiService.getBookings(1000).bookings.map { it.toSharingBooking() }
}
