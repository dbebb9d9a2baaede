/*
 * Dagger module that supplies the map feature's Retrofit service, route repository and address
 * data source. The service is created from Retrofit and then fed, along with Retrofit itself, into
 * the Google Directions route provider, so injecting a RouteRepository pulls in both. The address
 * source combines a Places client with the platform Geocoder.
 */
package com.garvevik.mtools.map.di.module

import android.location.Geocoder
import com.google.android.libraries.places.api.net.PlacesClient
import com.garvevik.mtools.map.businesslayer.address.AddressDataSource
import com.garvevik.mtools.map.businesslayer.address.PlacesAddressProvider
import com.garvevik.mtools.map.businesslayer.route.RouteRepository
import com.garvevik.mtools.map.datalayer.MToolsMapModuleService
import com.garvevik.mtools.map.datalayer.routing.googledirections.GoogleDirectionsApiRouteProvider
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class MapModule {

    @Provides
    fun provideMapService(retrofit: Retrofit): MToolsMapModuleService {
        return retrofit.create(MToolsMapModuleService::class.java)
    }

    @Provides
    fun provideRouteProvider(
        retrofit: Retrofit,
        mToolsMapModuleService: MToolsMapModuleService
    ): RouteRepository {
        // With no scope annotation on these methods, Dagger builds a new provider each time one is
        // injected.
        return GoogleDirectionsApiRouteProvider(mToolsMapModuleService, retrofit)
    }

    @Provides
    fun provideAddressProvider(
        placesClient: PlacesClient,
        geocoder: Geocoder
    ): AddressDataSource {
        return PlacesAddressProvider(placesClient, geocoder)
    }

}
