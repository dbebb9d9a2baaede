/*
 * Named sharing zone with a color and a shape, all held as plain strings.
 */
package com.garvevik.mtools.sharing.data.network.model

data class SharingZoneNm(
    val name: String,
    val color: String,
    val shape: String,
)
