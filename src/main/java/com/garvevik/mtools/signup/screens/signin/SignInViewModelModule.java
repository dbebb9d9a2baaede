package com.garvevik.mtools.signup.screens.signin;

import com.garvevik.mtools.core.session.AuthSessionManager;
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new SignInViewModel per get(), resolving its dependencies at that moment.
 */
public final class SignInViewModelModule implements Factory<SignInViewModel> {

    private final Provider<MToolsUserRepository> repository;
    private final Provider<AuthSessionManager> sessionManager;

    public SignInViewModelModule(Provider<MToolsUserRepository> repository, Provider<AuthSessionManager> sessionManager) {
        this.repository = repository;
        this.sessionManager = sessionManager;
    }

    public static SignInViewModelModule create(Provider<MToolsUserRepository> repository, Provider<AuthSessionManager> sessionManager) {
        return new SignInViewModelModule(repository, sessionManager);
    }

    @Override
    public SignInViewModel get() {
        return new SignInViewModel(repository.get(), sessionManager.get());
    }
}
