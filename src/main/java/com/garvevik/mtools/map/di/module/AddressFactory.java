/*
 * Supplies AddressDataSource instances for Dagger. get() pulls a PlacesClient and a Geocoder from
 * their providers on each call and passes them, with the MapModule, to provideAddress.
 * provideAddress delegates to the module's provideAddressProvider and rejects a null result.
 */
package com.garvevik.mtools.map.di.module;

import android.location.Geocoder;

import com.google.android.libraries.places.api.net.PlacesClient;
import com.garvevik.mtools.map.businesslayer.address.AddressDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AddressFactory implements Factory<AddressDataSource> {
    private final MapModule module;

    private final Provider<PlacesClient> placesClientProvider;

    private final Provider<Geocoder> geocoderProvider;

    public AddressFactory(MapModule module, Provider<PlacesClient> placesClientProvider,
            Provider<Geocoder> geocoderProvider) {
        this.module = module;
        this.placesClientProvider = placesClientProvider;
        this.geocoderProvider = geocoderProvider;
    }

    public static AddressFactory create(MapModule module,
            Provider<PlacesClient> placesClientProvider, Provider<Geocoder> geocoderProvider) {
        return new AddressFactory(module, placesClientProvider, geocoderProvider);
    }

    /**
     * If the module returns null, this throws NullPointerException with the given message, so
     * consumers never receive a null AddressDataSource.
     */
    public static AddressDataSource provideAddress(MapModule instance,
            PlacesClient placesClient, Geocoder geocoder) {
        return Preconditions.checkNotNull(instance.provideAddressProvider(placesClient, geocoder), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AddressDataSource get() {
        // Both providers are queried again on every get(), so whether instances are reused depends
        // on those providers and on the module.
        return provideAddress(module, placesClientProvider.get(), geocoderProvider.get());
    }
}
