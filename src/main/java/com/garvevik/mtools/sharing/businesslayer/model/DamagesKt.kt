/*
 * Converts network vehicle damage models into business models, mapping the status and parsing the
 * ISO creation date through DateUtil.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import com.garvevik.mtools.core.utils.DateUtil
import com.garvevik.mtools.sharing.data.network.model.VehicleDamageNm
import com.garvevik.mtools.sharing.data.network.model.VehicleDamageStatusNm

fun VehicleDamageNm.toVehicleDamage() = VehicleDamage(
        id = id,
        title = title,
        description = description,
        status = status.toVehicleDamageStatus(),
        createdAt = DateUtil.parseIso(createdAt)
)

/**
 * This extends a nullable receiver, so a missing status maps to UNKNOWN instead of failing.
 */
fun VehicleDamageStatusNm?.toVehicleDamageStatus() = when(this) {
    null -> VehicleDamageStatus.UNKNOWN
    VehicleDamageStatusNm.REPORTED -> VehicleDamageStatus.REPORTED
    VehicleDamageStatusNm.FIXED -> VehicleDamageStatus.FIXED
    VehicleDamageStatusNm.ARCHIVED -> VehicleDamageStatus.ARCHIVED
}
