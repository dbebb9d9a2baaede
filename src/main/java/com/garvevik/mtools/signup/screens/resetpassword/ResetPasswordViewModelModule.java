package com.garvevik.mtools.signup.screens.resetpassword;

import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new ResetPasswordViewModel per get(), resolving its dependencies at that moment.
 */
public final class ResetPasswordViewModelModule implements Factory<ResetPasswordViewModel> {

    private final Provider<MToolsUserRepository> repository;

    public ResetPasswordViewModelModule(Provider<MToolsUserRepository> repository) {
        this.repository = repository;
    }

    public static ResetPasswordViewModelModule create(Provider<MToolsUserRepository> repository) {
        return new ResetPasswordViewModelModule(repository);
    }

    @Override
    public ResetPasswordViewModel get() {
        return new ResetPasswordViewModel(repository.get());
    }
}
