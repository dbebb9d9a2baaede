package com.garvevik.mtools.map.datalayer.model

/**
 * Data class representing a geographic location with latitude and longitude coordinates.
 *
 * @property lat The latitude of the location.
 * @property lng The longitude of the location.
 */
data class LocationNm(private var lat: Double, private var lng: Double)
