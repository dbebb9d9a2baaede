/*
 * Pairs a loading flag with the sharing zones known at that point.
 */
package com.garvevik.mtools.sharing.businesslayer.model

data class ZonesDataUpdate(
    val isLoading: Boolean,
    val zonesData: List<SharingZoneWithGeoJson>
)
