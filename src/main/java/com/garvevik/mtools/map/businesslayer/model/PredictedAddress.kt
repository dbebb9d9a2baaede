/*
 * Holds a place id, two text parts and two flags. Every property is private, so code outside the
 * class cannot read them.
 */
package com.garvevik.mtools.map.businesslayer.model

data class PredictedAddress(
    private var placeId: String,
    private var primaryText: String,
    private var secondaryText: String,
    private var hasHouseNumber: Boolean,
    private var isEstablishment: Boolean
)
