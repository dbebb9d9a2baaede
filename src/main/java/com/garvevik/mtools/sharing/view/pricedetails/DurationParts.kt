package com.garvevik.mtools.sharing.view.pricedetails

/**
 * A duration split into whole days, hours, minutes and seconds.
 */
data class DurationParts(
    val days: Int,
    val hours: Int,
    val minutes: Int,
    val seconds: Int
)
