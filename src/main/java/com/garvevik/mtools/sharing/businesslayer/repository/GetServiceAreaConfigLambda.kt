/*
 * Looks up the service area configuration for a location by sending its latitude and longitude to
 * the API service, then converts only the response's sharing section.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.businesslayer.model.Location
import com.garvevik.mtools.sharing.businesslayer.model.SharingServiceAreaConfig
import com.garvevik.mtools.sharing.businesslayer.model.toSharingServiceAreaConfig

suspend fun SharingRepository.getServiceAreaConfig(location: Location): SharingServiceAreaConfig {
    return apiService.getServiceAreaConfig(location.latitude, location.longitude).sharing.toSharingServiceAreaConfig()
}
