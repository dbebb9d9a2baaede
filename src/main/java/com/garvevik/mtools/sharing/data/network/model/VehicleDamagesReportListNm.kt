package com.garvevik.mtools.sharing.data.network.model

/**
 * Envelope for the damage reports of one vehicle under a "damages" key.
 */
data class VehicleDamagesReportListNm(
    val damages: List<VehicleDamageNm>
)
