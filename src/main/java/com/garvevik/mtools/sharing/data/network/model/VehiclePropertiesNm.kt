/*
 * Vehicle properties holding just a nullable helmet size string.
 */
package com.garvevik.mtools.sharing.data.network.model

data class VehiclePropertiesNm(
    val helmetSize: String?
)
