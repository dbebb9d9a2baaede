/*
 * Dagger factory that builds a SharingRepository from a SharingApiService and a Gson instance. It
 * holds only providers and pulls real objects from them inside get, so constructing the factory
 * creates no service or Gson.
 */
package com.garvevik.mtools.sharing.businesslayer.repository;

import com.google.gson.Gson;
import com.garvevik.mtools.sharing.data.network.SharingApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharingRepositoryFactory implements Factory<SharingRepository> {
    private final Provider<SharingApiService> apiServiceProvider;

    private final Provider<Gson> gsonProvider;

    public SharingRepositoryFactory(Provider<SharingApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.gsonProvider = gsonProvider;
    }

    /**
     * Static entry point that only wraps the constructor; no provider is touched at this stage.
     */
    public static SharingRepositoryFactory create(Provider<SharingApiService> apiServiceProvider,
            Provider<Gson> gsonProvider) {
        return new SharingRepositoryFactory(apiServiceProvider, gsonProvider);
    }

    @Override
    public SharingRepository get() {
        // Each call resolves both providers and constructs a new repository; whether the service
        // and Gson are shared between repositories depends on how those providers are scoped, not
        // on this factory.
        return new SharingRepository(apiServiceProvider.get(), gsonProvider.get());
    }
}
