package com.garvevik.mtools.signup.screens.signup;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.signup.di.integration.SignupDependencies;

/**
 * Sets the members that SignUpFragment takes from the fragment graph.
 */
public final class SignUpFragmentInjector {

    private SignUpFragmentInjector() {
    }

    public static void setDependencyProvider(SignUpFragment instance, SignupDependencies dependencyProvider) {
        instance.dependencyProvider = dependencyProvider;
    }

    public static void setInMemoryCache(SignUpFragment instance, InMemoryCache inMemoryCache) {
        instance.inMemoryCache = inMemoryCache;
    }
}
