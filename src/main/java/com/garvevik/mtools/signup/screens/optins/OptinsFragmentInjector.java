package com.garvevik.mtools.signup.screens.optins;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.signup.di.integration.SignupDependencies;

/**
 * Sets the members that OptInSettingsFragment takes from the fragment graph.
 */
public final class OptinsFragmentInjector {

    private OptinsFragmentInjector() {
    }

    public static void setDependencyProvider(OptInSettingsFragment instance, SignupDependencies dependencyProvider) {
        instance.dependencyProvider = dependencyProvider;
    }

    public static void setInMemoryCache(OptInSettingsFragment instance, InMemoryCache inMemoryCache) {
        instance.inMemoryCache = inMemoryCache;
    }
}
