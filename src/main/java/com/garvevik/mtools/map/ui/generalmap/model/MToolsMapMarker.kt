/*
 * Pairs a location with its display settings, under an id that defaults to a random UUID string.
 */
package com.garvevik.mtools.map.ui.generalmap.model

import com.garvevik.mtools.map.businesslayer.model.Location
import java.util.UUID

class MToolsMapMarker(
    val id: String = UUID.randomUUID().toString(),
    val location: Location,
    val displayConfig: MarkerDisplayConfigUiM
)
