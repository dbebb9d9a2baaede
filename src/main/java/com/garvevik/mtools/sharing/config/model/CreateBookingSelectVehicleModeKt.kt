/*
 * Converts each CreateBookingSelectVehicleModeNm value to the CreateBookingSelectVehicleMode
 * constant of the same name, using an exhaustive when.
 */
package com.garvevik.mtools.sharing.config.model

fun CreateBookingSelectVehicleModeNm.toCreateBookingSelectVehicleMode() = when (this) {
    CreateBookingSelectVehicleModeNm.SCAN_CODE -> CreateBookingSelectVehicleMode.SCAN_CODE
    CreateBookingSelectVehicleModeNm.SELECT_ON_MAP -> CreateBookingSelectVehicleMode.SELECT_ON_MAP
}
