/*
 * Dagger factory that builds a DamageListViewModel whose only dependency is a SharingRepository.
 */
package com.garvevik.mtools.sharing.view.damagecheck.list;

import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DamageListPresenterFactory implements Factory<DamageListViewModel> {
    private final Provider<SharingRepository> repositoryProvider;

    public DamageListPresenterFactory(Provider<SharingRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public DamageListViewModel get() {
        // Resolves the repository provider on each call and returns a separate view model every
        // time.
        return new DamageListViewModel(this.repositoryProvider.get());
    }

    public static DamageListPresenterFactory create(Provider<SharingRepository> repositoryProvider) {
        return new DamageListPresenterFactory(repositoryProvider);
    }
}
