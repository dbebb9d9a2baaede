package com.garvevik.mtools.signup.screens.optins;

import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new OptInsViewModel per get(), resolving its dependencies at that moment.
 */
public final class OptinsViewModelModule implements Factory<OptInsViewModel> {

    private final Provider<MToolsUserRepository> repository;

    public OptinsViewModelModule(Provider<MToolsUserRepository> repository) {
        this.repository = repository;
    }

    public static OptinsViewModelModule create(Provider<MToolsUserRepository> repository) {
        return new OptinsViewModelModule(repository);
    }

    @Override
    public OptInsViewModel get() {
        return new OptInsViewModel(repository.get());
    }
}
