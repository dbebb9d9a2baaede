/*
 * Returns the unfinished sharing bookings from the repository, unwrapped with getOrThrow instead
 * of passed on as a Result.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.core.businesslayer.repository.model.getOrThrow
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking

suspend fun MToolsSharingMainViewModel.fetchBookingsCoroutine(): List<SharingBooking> =
    this.sharingRepository.getUnfinishedBookings().getOrThrow()
