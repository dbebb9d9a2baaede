/*
 * Holds the enabled state and a title resource with its format arguments.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

data class DriverStartBookingButtonDisplayConfig(
    val isEnabled: Boolean,
    val titleResId: Int,
    val titleResArguments: List<String>
)
