/*
 * Response wrapper holding one vehicle damage report in its fleetDamageReport field.
 */
package com.garvevik.mtools.sharing.data.network.model

data class SingleVehicleDamageReportNm (
    val fleetDamageReport: VehicleDamageNm
)
