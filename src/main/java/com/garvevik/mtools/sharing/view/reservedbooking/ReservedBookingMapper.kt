/*
 * Maps a reserved SharingBooking to the UI model for the reserved-booking screen. It combines the
 * vehicle's map location, image, helmet size and battery and range text with a countdown string.
 * The countdown is measured against the elapsed-realtime clock, so expiryElapsedMillis must be a
 * value on that same clock.
 */
package com.garvevik.mtools.sharing.view.reservedbooking

import android.os.SystemClock
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.formatBatteryAndRange
import com.garvevik.mtools.sharing.businesslayer.model.toMapLocation

fun bookingInfo(booking: SharingBooking, expiryElapsedMillis: Long): ReservedBookingViewModel.ReservedSharingBookingUiM =
    buildBookingInfo(booking, expiryElapsedMillis)

private fun buildBookingInfo(booking: SharingBooking, expiryElapsedMillis: Long): ReservedBookingViewModel.ReservedSharingBookingUiM {
    // Throws IllegalArgumentException when the vehicle has no location.
    val temp = requireNotNull(booking.vehicle.location) { "MTools Throw if null. " }
    val location = temp.toMapLocation()

    val imageUrl = booking.vehicle.imageUrl

    val remainingTime = if (booking.reservationExpiresAt == null) {
        null
    } else {
        // Example: 125000 ms left gives 125 s, formatted as "2:05". The countdown is null when the
        // booking has no reservationExpiresAt, whatever expiryElapsedMillis is.
        val remainingSeconds = (expiryElapsedMillis - SystemClock.elapsedRealtime()) / 1000
        "%d:%02d".format(remainingSeconds / 60, remainingSeconds % 60)
    }

    val batteryAndRange = booking.vehicle.formatBatteryAndRange()
    val helmetSize = booking.vehicle.properties?.helmetSize

    return ReservedBookingViewModel.ReservedSharingBookingUiM(
        location,
        imageUrl,
        remainingTime,
        helmetSize,
        batteryAndRange
    )
}
