/*
 * Builds ImageProofViewModel instances from two stored providers, one for SharingRepository and
 * one for MediaRepository. The constructor and create() only keep the providers, and every
 * resolution happens in get().
 */
package com.garvevik.mtools.sharing.view.imagecapture;

import com.garvevik.mtools.core.businesslayer.repository.MediaRepository;
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageCaptureFactory implements Factory<ImageProofViewModel> {
    private final Provider<SharingRepository> sharingRepository;
    private final Provider<MediaRepository> coreRepository;

    public ImageCaptureFactory(Provider<SharingRepository> sharingRepository, Provider<MediaRepository> coreRepository) {
        this.sharingRepository = sharingRepository;
        this.coreRepository = coreRepository;
    }

    public static ImageCaptureFactory create(Provider<SharingRepository> sharingRepository, Provider<MediaRepository> coreRepository) {
        return new ImageCaptureFactory(sharingRepository, coreRepository);
    }

    @Override
    public ImageProofViewModel get() {
        // Both providers are queried on every call, in argument order, so whether two view models
        // share a repository depends on how those providers are bound.
        return new ImageProofViewModel(this.sharingRepository.get(), this.coreRepository.get());
    }
}
