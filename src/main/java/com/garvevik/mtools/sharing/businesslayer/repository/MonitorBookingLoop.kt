/*
 * Repeatedly fetches one booking and passes each Result to the caller's callback, pausing between
 * fetches.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Polls the booking and reports each result until the scope is cancelled
suspend fun SharingRepository.monitorBookingLoop(
    scope: CoroutineScope,
    onResult: (Result<SharingBooking>) -> Unit,
    bookingId: String,
    interval: Long
) {
    // The loop tests the passed scope, so polling stops at the next check after that scope is
    // cancelled.
    while (scope.isActive) {
        val result = fetchBooking(bookingId)
        onResult(result)
        // The first fetch runs at once; the wait in milliseconds follows each report.
        delay(interval)
    }
}
