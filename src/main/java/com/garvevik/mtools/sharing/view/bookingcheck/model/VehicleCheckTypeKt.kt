/*
 * Converts the serialized check type into the UI type; location_failed becomes the
 * outside-service-area check, and the others keep their names.
 */
package com.garvevik.mtools.sharing.view.bookingcheck.model

fun VehicleCheckTypeNm.toVehicleCheckType() = when (this) {
    VehicleCheckTypeNm.LOCATION_FAILED -> VehicleCheckType.VEHICLE_OUTSIDE_OF_SERVICE_AREA
    VehicleCheckTypeNm.RETURN_HELMET -> VehicleCheckType.RETURN_HELMET
    VehicleCheckTypeNm.DOOR_FAILED -> VehicleCheckType.DOOR_FAILED
    VehicleCheckTypeNm.KEYFOB_FAILED -> VehicleCheckType.KEYFOB_FAILED
}
