/*
 * Builds the map network service for Dagger. It takes a Retrofit instance from its provider and
 * passes it to the MapModule's provideMapService, and it checks the result for null before
 * returning it.
 */
package com.garvevik.mtools.map.di.module;

import com.garvevik.mtools.map.datalayer.MToolsMapModuleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MapModuleServiceFactory implements Factory<MToolsMapModuleService> {
    private final MapModule module;

    private final Provider<Retrofit> retrofitProvider;

    public MapModuleServiceFactory(MapModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static MapModuleServiceFactory create(MapModule module,
            Provider<Retrofit> retrofitProvider) {
        return new MapModuleServiceFactory(module, retrofitProvider);
    }

    public static MToolsMapModuleService provideMapModuleService(MapModule instance,
            Retrofit retrofit) {
        // A null service from the module becomes a NullPointerException here instead of reaching
        // the code that depends on it.
        return Preconditions.checkNotNull(instance.provideMapService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MToolsMapModuleService get() {
        return provideMapModuleService(module, retrofitProvider.get());
    }
}
