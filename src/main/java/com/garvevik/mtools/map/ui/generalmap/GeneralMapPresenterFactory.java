/*
 * Creates GeneralMapViewModel objects for Dagger from a RouteRepository fetched from its provider
 * at the moment get() runs.
 */
package com.garvevik.mtools.map.ui.generalmap;

import com.garvevik.mtools.map.businesslayer.route.RouteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeneralMapPresenterFactory implements Factory<GeneralMapViewModel> {
    private final Provider<RouteRepository> routeProvider;

    public GeneralMapPresenterFactory(Provider<RouteRepository> routeProvider) {
        this.routeProvider = routeProvider;
    }

    public static GeneralMapPresenterFactory create(Provider<RouteRepository> routeProvider) {
        return new GeneralMapPresenterFactory(routeProvider);
    }

    @Override
    public GeneralMapViewModel get() {
        // Nothing is cached here, so two get() calls yield two distinct view models.
        return new GeneralMapViewModel(routeProvider.get());
    }
}
