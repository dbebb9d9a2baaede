/*
 * Copies a network sharing zone into the parcelable zone model, field by field.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import com.garvevik.mtools.sharing.data.network.model.SharingZoneNm

fun SharingZoneNm.toSharingZone(): SharingZone = SharingZone(
    name = name,
    color = color,
    shape = shape
)
