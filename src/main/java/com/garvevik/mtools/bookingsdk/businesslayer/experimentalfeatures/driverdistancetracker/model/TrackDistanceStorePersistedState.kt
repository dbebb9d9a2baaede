/*
 * Persisted state that holds one nullable tracked route id; equality follows that id.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.experimentalfeatures.driverdistancetracker.model

internal data class TrackDistanceStorePersistedState(private val trackedRouteId: String?)
