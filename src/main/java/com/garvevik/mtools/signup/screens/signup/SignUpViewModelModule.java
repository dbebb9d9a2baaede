package com.garvevik.mtools.signup.screens.signup;

import com.garvevik.mtools.core.session.AuthSessionManager;
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new SignUpViewModel per get(), resolving its dependencies at that moment.
 */
public final class SignUpViewModelModule implements Factory<SignUpViewModel> {

    private final Provider<MToolsUserRepository> repository;
    private final Provider<AuthSessionManager> sessionManager;

    public SignUpViewModelModule(Provider<MToolsUserRepository> repository, Provider<AuthSessionManager> sessionManager) {
        this.repository = repository;
        this.sessionManager = sessionManager;
    }

    public static SignUpViewModelModule create(Provider<MToolsUserRepository> repository, Provider<AuthSessionManager> sessionManager) {
        return new SignUpViewModelModule(repository, sessionManager);
    }

    @Override
    public SignUpViewModel get() {
        return new SignUpViewModel(repository.get(), sessionManager.get());
    }
}
