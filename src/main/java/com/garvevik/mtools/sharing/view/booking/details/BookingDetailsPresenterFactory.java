/*
 * Dagger factory that builds a BookingDetailsViewModel. The view model gets a SharingRepository
 * and an AddressRepository, which are stored as providers and resolved only when get is called.
 */
package com.garvevik.mtools.sharing.view.booking.details;

import com.garvevik.mtools.map.businesslayer.repository.AddressRepository;
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookingDetailsPresenterFactory implements Factory<BookingDetailsViewModel> {
    private final Provider<SharingRepository> repositoryProvider;
    private final Provider<AddressRepository> mapRepositoryProvider;

    public BookingDetailsPresenterFactory(Provider<SharingRepository> repositoryProvider, Provider<AddressRepository> mapRepositoryProvider) {
        this.repositoryProvider = repositoryProvider;
        this.mapRepositoryProvider = mapRepositoryProvider;
    }

    @Override
    public BookingDetailsViewModel get() {
        // Returns a new view model on every call, with the sharing repository first and the
        // address repository second.
        return new BookingDetailsViewModel(this.repositoryProvider.get(), this.mapRepositoryProvider.get());
    }

    /**
     * Static shortcut for the constructor. Each call returns a new factory around the two given
     * providers.
     */
    public static BookingDetailsPresenterFactory create(Provider<SharingRepository> repositoryProvider, Provider<AddressRepository> mapRepositoryProvider) {
        return new BookingDetailsPresenterFactory(repositoryProvider, mapRepositoryProvider);
    }
}
