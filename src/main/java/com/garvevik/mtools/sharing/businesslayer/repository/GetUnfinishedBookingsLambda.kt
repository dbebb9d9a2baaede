/*
 * Fetches unfinished bookings through apiService.getUnfinishedBookings, passing 1000, and maps
 * each returned record to a SharingBooking in response order.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.toSharingBooking

suspend fun SharingRepository.getUnfinishedBookings(): List<SharingBooking> {
    return apiService.getUnfinishedBookings(1000).bookings.map { it.toSharingBooking() }
}
