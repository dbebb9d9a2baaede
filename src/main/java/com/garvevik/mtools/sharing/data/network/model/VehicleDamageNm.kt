/*
 * Damage report entry in which description and status may be null and createdAt is kept as a
 * string.
 */
package com.garvevik.mtools.sharing.data.network.model

data class VehicleDamageNm(
    val id: String,
    val title: String,
    val description: String?,
    val status: VehicleDamageStatusNm?,
    val createdAt: String
)
