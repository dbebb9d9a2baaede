/*
 * Dagger factory that builds a SharingActiveBookingMapViewModel. The view model gets a
 * SharingRepository, a LocationProvider and an InMemoryCache, each taken from its provider only
 * when get is called.
 */
package com.garvevik.mtools.sharing.view.activebooking;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.core.location.LocationProvider;
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActiveBookingPresenterFactory implements Factory<SharingActiveBookingMapViewModel> {
    private final Provider<SharingRepository> repositoryProvider;
    private final Provider<LocationProvider> locationProvider;
    private final Provider<InMemoryCache> cacheStoreProvider;

    /**
     * Only stores the providers. No dependency is created or looked up at construction time.
     */
    public ActiveBookingPresenterFactory(Provider<SharingRepository> repositoryProvider, Provider<LocationProvider> locationProvider, Provider<InMemoryCache> cacheStoreProvider) {
        this.repositoryProvider = repositoryProvider;
        this.locationProvider = locationProvider;
        this.cacheStoreProvider = cacheStoreProvider;
    }

    @Override
    public SharingActiveBookingMapViewModel get() {
        // Builds a new view model on every call. The resolved dependencies go to its constructor
        // in the order repository, location, cache.
        return new SharingActiveBookingMapViewModel(this.repositoryProvider.get(), this.locationProvider.get(), this.cacheStoreProvider.get());
    }

    /**
     * Static shortcut for the constructor. It keeps no shared instance, so each call returns a
     * separate factory.
     */
    public static ActiveBookingPresenterFactory create(Provider<SharingRepository> repositoryProvider, Provider<LocationProvider> locationProvider, Provider<InMemoryCache> cacheStoreProvider) {
        return new ActiveBookingPresenterFactory(repositoryProvider, locationProvider, cacheStoreProvider);
    }
}
