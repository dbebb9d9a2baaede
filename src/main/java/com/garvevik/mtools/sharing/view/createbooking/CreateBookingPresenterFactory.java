/*
 * Dagger factory that builds a CreateBookingViewModel from four dependencies: a SharingRepository,
 * a LocationProvider, a PaymentRepository and an InMemoryCache. The providers are kept at
 * construction time and resolved only inside get.
 */
package com.garvevik.mtools.sharing.view.createbooking;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.core.location.LocationProvider;
import com.garvevik.mtools.payment.businesslayer.PaymentRepository;
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateBookingPresenterFactory implements Factory<CreateBookingViewModel> {
    /**
     * These four providers are final and set only by the constructor, so one factory always
     * supplies dependencies from the same sources.
     */
    private final Provider<SharingRepository> repositoryProvider;
    private final Provider<LocationProvider> locationProvider;
    private final Provider<PaymentRepository> paymentRepositoryProvider;
    private final Provider<InMemoryCache> cacheStoreProvider;

    public CreateBookingPresenterFactory(Provider<SharingRepository> repositoryProvider, Provider<LocationProvider> locationProvider, Provider<PaymentRepository> paymentRepositoryProvider, Provider<InMemoryCache> cacheStoreProvider) {
        this.repositoryProvider = repositoryProvider;
        this.locationProvider = locationProvider;
        this.paymentRepositoryProvider = paymentRepositoryProvider;
        this.cacheStoreProvider = cacheStoreProvider;
    }

    @Override
    public CreateBookingViewModel get() {
        // Each call resolves all four providers and passes them in the order repository, location,
        // payment repository, cache. Every call returns a new view model.
        return new CreateBookingViewModel(this.repositoryProvider.get(), this.locationProvider.get(), this.paymentRepositoryProvider.get(), this.cacheStoreProvider.get());
    }

    /**
     * Static shortcut equal to calling the constructor with the same four providers. It returns a
     * new factory each time.
     */
    public static CreateBookingPresenterFactory create(Provider<SharingRepository> repositoryProvider, Provider<LocationProvider> locationProvider, Provider<PaymentRepository> paymentRepositoryProvider, Provider<InMemoryCache> cacheStoreProvider) {
        return new CreateBookingPresenterFactory(repositoryProvider, locationProvider, paymentRepositoryProvider, cacheStoreProvider);
    }
}
