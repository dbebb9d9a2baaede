/*
 * Dagger factory that constructs an EmailVerificationViewModel around an MToolsUserRepository. The
 * constructor and create() only store the provider.
 */
package com.garvevik.mtools.signup.screens.emailverification;

import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmailVerificationFactory implements Factory<EmailVerificationViewModel> {

    private final Provider<MToolsUserRepository> repository;

    public EmailVerificationFactory(Provider<MToolsUserRepository> repository) {
        this.repository = repository;
    }

    public static EmailVerificationFactory create(Provider<MToolsUserRepository> repository) {
        return new EmailVerificationFactory(repository);
    }

    @Override
    public EmailVerificationViewModel get() {
        // The repository is resolved here, once for each new view model.
        return new EmailVerificationViewModel(repository.get());
    }
}
