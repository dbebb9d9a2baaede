/*
 * Dagger factory that builds a BookingHistoryCoordinator around the in-memory cache, resolving the
 * cache provider on every get call rather than at construction.
 */
package com.garvevik.mtools.sharing.coordinators;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharingCoordinatorFactory implements Factory<BookingHistoryCoordinator> {
    private final Provider<InMemoryCache> cacheProvider;

    public SharingCoordinatorFactory(Provider<InMemoryCache> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static SharingCoordinatorFactory create(Provider<InMemoryCache> cacheProvider) {
        return new SharingCoordinatorFactory(cacheProvider);
    }

    @Override
    public BookingHistoryCoordinator get() {
        // A new coordinator each time; whether they share one cache depends only on how the cache
        // provider is scoped.
        return new BookingHistoryCoordinator(cacheProvider.get());
    }
}
