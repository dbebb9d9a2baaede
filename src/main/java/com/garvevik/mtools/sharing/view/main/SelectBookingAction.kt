/*
 * A function object with no arguments that, when invoked, opens the booking history for the
 * booking it was built with.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking

internal class SelectBookingAction(
    private val viewModel: MToolsSharingMainViewModel,
    private val booking: SharingBooking
) : () -> Unit {
    override fun invoke() {
        viewModel.showBookingHistory(booking.id)
    }
}
