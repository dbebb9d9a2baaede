/*
 * Dagger factory that builds a SharingServiceAreaConfigsManager from the in-memory cache and the
 * sharing repository. Both are kept as providers and resolved only when get runs, so building the
 * factory never creates a cache or repository.
 */
package com.garvevik.mtools.sharing.businesslayer.serviceareaspecificconfigs;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceAreaSpecificConfigsFactory implements Factory<SharingServiceAreaConfigsManager> {
    /**
     * Resolved once per get call, so each manager receives whatever cache instance the provider
     * yields at that moment.
     */
    private final Provider<InMemoryCache> cacheProvider;

    private final Provider<SharingRepository> repositoryProvider;

    public ServiceAreaSpecificConfigsFactory(Provider<InMemoryCache> cacheProvider,
            Provider<SharingRepository> repositoryProvider) {
        this.cacheProvider = cacheProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static ServiceAreaSpecificConfigsFactory create(Provider<InMemoryCache> cacheProvider,
            Provider<SharingRepository> repositoryProvider) {
        return new ServiceAreaSpecificConfigsFactory(cacheProvider, repositoryProvider);
    }

    @Override
    public SharingServiceAreaConfigsManager get() {
        // Cache is resolved before the repository, matching the manager's constructor order; every
        // call yields a new manager rather than a shared one.
        return new SharingServiceAreaConfigsManager(cacheProvider.get(), repositoryProvider.get());
    }
}
