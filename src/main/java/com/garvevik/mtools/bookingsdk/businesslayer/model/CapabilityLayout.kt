/*
 * Layout values that CapabilityGroup parcels as name strings and restores with valueOf.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

enum class CapabilityLayout {
    CONDENSED,
    SQUARE;

    companion object
}
