/*
 * Dagger factory that builds an EndBookingCoordinator around the in-memory cache, resolving the
 * cache provider on every get call rather than at construction.
 */
package com.garvevik.mtools.sharing.coordinators;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EndBookingCoordinatorFactory implements Factory<EndBookingCoordinator> {
    private final Provider<InMemoryCache> cacheProvider;

    public EndBookingCoordinatorFactory(Provider<InMemoryCache> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static EndBookingCoordinatorFactory create(Provider<InMemoryCache> cacheProvider) {
        return new EndBookingCoordinatorFactory(cacheProvider);
    }

    @Override
    public EndBookingCoordinator get() {
        // A new coordinator each time; any sharing of the cache comes from the provider's scoping,
        // not from this factory.
        return new EndBookingCoordinator(cacheProvider.get());
    }
}
