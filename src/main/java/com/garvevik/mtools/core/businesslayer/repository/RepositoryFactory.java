/*
 * Builds a MediaRepository for Dagger. The factory keeps two providers, and on each get call it
 * asks both for a value and passes them to the MediaRepository constructor. Nothing is cached
 * here, so each get call creates a new repository.
 */
package com.garvevik.mtools.core.businesslayer.repository;

import com.garvevik.mtools.core.network.CompressorContextProvider;
import com.garvevik.mtools.core.network.services.MediaService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<MediaRepository> {
    private final Provider<CompressorContextProvider> networkClientProvider;

    private final Provider<MediaService> mediaServiceProvider;

    public RepositoryFactory(
            Provider<CompressorContextProvider> networkClientProvider,
            Provider<MediaService> mediaServiceProvider) {
        this.networkClientProvider = networkClientProvider;
        this.mediaServiceProvider = mediaServiceProvider;
    }

    /**
     * Does the same as the constructor, so callers can build the factory without using new.
     */
    public static RepositoryFactory create(
            Provider<CompressorContextProvider> networkClientProvider,
            Provider<MediaService> mediaServiceProvider) {
        return new RepositoryFactory(networkClientProvider, mediaServiceProvider);
    }

    @Override
    public MediaRepository get() {
        // Each call pulls fresh values from both providers; the compressor context comes first, to
        // match the constructor's parameter order.
        return new MediaRepository(
                networkClientProvider.get(), mediaServiceProvider.get());
    }
}
