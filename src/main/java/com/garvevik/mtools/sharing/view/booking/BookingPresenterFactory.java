/*
 * Dagger factory that builds an ApplyActionLoadingViewModel. The view model gets a
 * SharingRepository, a PaymentRepository and a MediaRepository, each resolved from its provider
 * when get runs.
 */
package com.garvevik.mtools.sharing.view.booking;

import com.garvevik.mtools.core.businesslayer.repository.MediaRepository;
import com.garvevik.mtools.payment.businesslayer.PaymentRepository;
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookingPresenterFactory implements Factory<ApplyActionLoadingViewModel> {
    private final Provider<SharingRepository> repositoryProvider;
    private final Provider<PaymentRepository> paymentRepositoryProvider;
    /**
     * Holds the provider of the MediaRepository, which goes to the view model as its third
     * constructor argument.
     */
    private final Provider<MediaRepository> coreRepositoryProvider;

    public BookingPresenterFactory(Provider<SharingRepository> repositoryProvider, Provider<PaymentRepository> paymentRepositoryProvider, Provider<MediaRepository> coreRepositoryProvider) {
        this.repositoryProvider = repositoryProvider;
        this.paymentRepositoryProvider = paymentRepositoryProvider;
        this.coreRepositoryProvider = coreRepositoryProvider;
    }

    @Override
    public ApplyActionLoadingViewModel get() {
        // Each call resolves all three providers and returns a new view model. Nothing is cached
        // between calls.
        return new ApplyActionLoadingViewModel(this.repositoryProvider.get(), this.paymentRepositoryProvider.get(), this.coreRepositoryProvider.get());
    }

    /**
     * Static shortcut that does the same as the constructor. Each call returns a new factory.
     */
    public static BookingPresenterFactory create(Provider<SharingRepository> repositoryProvider, Provider<PaymentRepository> paymentRepositoryProvider, Provider<MediaRepository> coreRepositoryProvider) {
        return new BookingPresenterFactory(repositoryProvider, paymentRepositoryProvider, coreRepositoryProvider);
    }
}
