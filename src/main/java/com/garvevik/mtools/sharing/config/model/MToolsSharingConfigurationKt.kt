/*
 * Maps the Nm configuration types to their domain counterparts, converting each nested value with
 * its own extension function.
 */
package com.garvevik.mtools.sharing.config.model

import com.garvevik.mtools.sharing.view.bookingcheck.model.toVehicleCheckType

/**
 * The steps keep their order: image proof, damage check, end booking check.
 */
fun EndBookingStepsNm.toEndBookingSteps() = EndBookingSteps(imageProof, damageCheck, endBookingCheck)

/**
 * The Nm field endBookingSteps becomes endBookingChecks, and the Nm list endBookingChecks becomes
 * enabledEndBookingChecks, mapped item by item in order, so an empty list stays empty.
 */
fun MToolsSharingConfigurationNm.toMToolsSharingConfiguration() = MToolsSharingConfiguration(
    createBookingSelectVehicleMode = createBookingSelectVehicleMode.toCreateBookingSelectVehicleMode(),
    endBookingChecks = endBookingSteps.toEndBookingSteps(),
    tutorialEnabled = tutorialEnabled,
    enabledEndBookingChecks = endBookingChecks.map { it.toVehicleCheckType() }
)
