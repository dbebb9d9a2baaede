/*
 * Holds the resolved sharing settings: how the vehicle for a booking is chosen, the end-of-booking
 * steps and checks, and whether the tutorial is on.
 */
package com.garvevik.mtools.sharing.config.model

import com.garvevik.mtools.sharing.view.bookingcheck.model.VehicleCheckType

data class MToolsSharingConfiguration(
    val createBookingSelectVehicleMode: CreateBookingSelectVehicleMode,
    val endBookingChecks: EndBookingSteps,
    val tutorialEnabled: Boolean,
    val enabledEndBookingChecks: List<VehicleCheckType>,
)
