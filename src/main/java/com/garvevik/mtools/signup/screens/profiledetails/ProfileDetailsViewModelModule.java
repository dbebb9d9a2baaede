package com.garvevik.mtools.signup.screens.profiledetails;

import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new ProfileDetailsViewModel per get(), resolving its dependencies at that moment.
 */
public final class ProfileDetailsViewModelModule implements Factory<ProfileDetailsViewModel> {

    private final Provider<MToolsUserRepository> repository;

    public ProfileDetailsViewModelModule(Provider<MToolsUserRepository> repository) {
        this.repository = repository;
    }

    public static ProfileDetailsViewModelModule create(Provider<MToolsUserRepository> repository) {
        return new ProfileDetailsViewModelModule(repository);
    }

    @Override
    public ProfileDetailsViewModel get() {
        return new ProfileDetailsViewModel(repository.get());
    }
}
