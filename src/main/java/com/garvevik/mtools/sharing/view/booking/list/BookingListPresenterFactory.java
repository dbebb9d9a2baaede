/*
 * Dagger factory that builds a BookingsListViewModel whose only dependency is a SharingRepository.
 */
package com.garvevik.mtools.sharing.view.booking.list;

import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookingListPresenterFactory implements Factory<BookingsListViewModel> {
    private final Provider<SharingRepository> repositoryProvider;

    public BookingListPresenterFactory(Provider<SharingRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public BookingsListViewModel get() {
        // Resolves the provider on every call and returns a new view model each time.
        return new BookingsListViewModel(this.repositoryProvider.get());
    }

    public static BookingListPresenterFactory create(Provider<SharingRepository> repositoryProvider) {
        return new BookingListPresenterFactory(repositoryProvider);
    }
}
