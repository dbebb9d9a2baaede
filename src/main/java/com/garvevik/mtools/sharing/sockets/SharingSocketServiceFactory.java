/*
 * Dagger factory that builds a SharingPaymentTransitionTracker. The tracker gets a SocketsManager,
 * an InMemoryCache and a Gson, each taken from its own provider.
 */
package com.garvevik.mtools.sharing.sockets;

import com.google.gson.Gson;
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.core.sockets.SocketsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharingSocketServiceFactory implements Factory<SharingPaymentTransitionTracker> {
    /**
     * The three providers are kept as they are and not resolved here, so no dependency is fetched
     * until get runs.
     */
    private final Provider<SocketsManager> socketClientProvider;
    private final Provider<InMemoryCache> cacheStoreProvider;
    private final Provider<Gson> gsonProvider;

    public SharingSocketServiceFactory(Provider<SocketsManager> socketClientProvider, Provider<InMemoryCache> cacheStoreProvider, Provider<Gson> gsonProvider) {
        this.socketClientProvider = socketClientProvider;
        this.cacheStoreProvider = cacheStoreProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public SharingPaymentTransitionTracker get() {
        // Every call asks each provider again and returns a new tracker. Whether trackers share
        // the same socket manager, cache or Gson depends on how each provider is scoped.
        return new SharingPaymentTransitionTracker(this.socketClientProvider.get(), this.cacheStoreProvider.get(), this.gsonProvider.get());
    }

    /**
     * Static shortcut that does the same as calling the constructor with the same three providers.
     */
    public static SharingSocketServiceFactory create(Provider<SocketsManager> socketClientProvider, Provider<InMemoryCache> cacheStoreProvider, Provider<Gson> gsonProvider) {
        return new SharingSocketServiceFactory(socketClientProvider, cacheStoreProvider, gsonProvider);
    }
}
