/*
 * Pairs a vehicle check type with whether that check passed.
 */
package com.garvevik.mtools.sharing.view.bookingcheck.model

data class CheckItem(val isValid: Boolean, val vehicleCheckType: VehicleCheckType)
