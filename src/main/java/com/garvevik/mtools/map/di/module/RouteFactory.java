/*
 * Supplies RouteRepository for Dagger. get() takes a Retrofit and an MToolsMapModuleService from
 * separate providers and passes both, with the MapModule, to provideRoute. provideRoute delegates
 * to provideRouteProvider and refuses null.
 */
package com.garvevik.mtools.map.di.module;

import com.garvevik.mtools.map.businesslayer.route.RouteRepository;
import com.garvevik.mtools.map.datalayer.MToolsMapModuleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RouteFactory implements Factory<RouteRepository> {
    private final MapModule module;

    private final Provider<Retrofit> retrofitProvider;

    /**
     * This is kept apart from retrofitProvider because the module's route method takes both the
     * Retrofit instance and the ready-made service.
     */
    private final Provider<MToolsMapModuleService> serviceProvider;

    public RouteFactory(MapModule module, Provider<Retrofit> retrofitProvider,
            Provider<MToolsMapModuleService> serviceProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.serviceProvider = serviceProvider;
    }

    public static RouteFactory create(MapModule module, Provider<Retrofit> retrofitProvider,
            Provider<MToolsMapModuleService> serviceProvider) {
        return new RouteFactory(module, retrofitProvider, serviceProvider);
    }

    public static RouteRepository provideRoute(MapModule instance, Retrofit retrofit,
            MToolsMapModuleService mapService) {
        // A null result from the module throws NullPointerException with this message rather than
        // being handed on.
        return Preconditions.checkNotNull(instance.provideRouteProvider(retrofit, mapService), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RouteRepository get() {
        return provideRoute(module, retrofitProvider.get(), serviceProvider.get());
    }
}
