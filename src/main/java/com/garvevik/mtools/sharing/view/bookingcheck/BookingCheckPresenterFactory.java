/*
 * Dagger factory that builds an EndBookingCheckViewModel whose only dependency is a
 * SharingRepository.
 */
package com.garvevik.mtools.sharing.view.bookingcheck;

import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookingCheckPresenterFactory implements Factory<EndBookingCheckViewModel> {
    private final Provider<SharingRepository> repositoryProvider;

    public BookingCheckPresenterFactory(Provider<SharingRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public EndBookingCheckViewModel get() {
        // Each call resolves the repository provider again and builds a separate view model.
        return new EndBookingCheckViewModel(this.repositoryProvider.get());
    }

    public static BookingCheckPresenterFactory create(Provider<SharingRepository> repositoryProvider) {
        return new BookingCheckPresenterFactory(repositoryProvider);
    }
}
