/*
 * Builds ReservedBookingViewModel instances from providers of SharingRepository, LocationProvider
 * and InMemoryCache. The constructor and create() store the providers untouched. Each get()
 * resolves all three and passes them in the order the constructor expects.
 */
package com.garvevik.mtools.sharing.view.reservedbooking;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.core.location.LocationProvider;
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReservedBookingFactory implements Factory<ReservedBookingViewModel> {
    private final Provider<SharingRepository> sharingRepository;
    private final Provider<LocationProvider> locationProvider;
    private final Provider<InMemoryCache> cache;

    public ReservedBookingFactory(Provider<SharingRepository> sharingRepository, Provider<LocationProvider> locationProvider, Provider<InMemoryCache> cache) {
        this.sharingRepository = sharingRepository;
        this.locationProvider = locationProvider;
        this.cache = cache;
    }

    public static ReservedBookingFactory create(Provider<SharingRepository> sharingRepository, Provider<LocationProvider> locationProvider, Provider<InMemoryCache> cache) {
        return new ReservedBookingFactory(sharingRepository, locationProvider, cache);
    }

    @Override
    public ReservedBookingViewModel get() {
        // The three get() calls run left to right on every invocation, so each new view model asks
        // the providers afresh. Whether view models share a cache depends only on how the cache
        // provider is bound.
        return new ReservedBookingViewModel(sharingRepository.get(), locationProvider.get(), this.cache.get());
    }
}
