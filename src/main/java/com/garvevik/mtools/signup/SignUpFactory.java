/*
 * Builds MToolsUserSdkActivityViewModel instances from five providers. On each get() call the
 * repository, cache and login controller are resolved into instances. The MToolsUserSdkCoordinator
 * provider and the AppLockCoordinator provider are handed over unresolved. The coordinator is the
 * same type that SignUpDependenciesFactory produces.
 */
package com.garvevik.mtools.signup;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.core.ui.architecture.AppLockCoordinator;
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * All five fields are final, and the constructor and create() store them without resolving or
 * checking them.
 */
public final class SignUpFactory implements Factory<MToolsUserSdkActivityViewModel> {
    private final Provider<MToolsUserSdkCoordinator> signUpViewModel;
    private final Provider<AppLockCoordinator> uiArchitecture;
    private final Provider<MToolsUserRepository> signUpRepository;
    private final Provider<InMemoryCache> cache;
    private final Provider<LoginController> signUpHelper;

    public SignUpFactory(Provider<MToolsUserSdkCoordinator> signUpViewModel,
                         Provider<AppLockCoordinator> uiArchitecture,
                         Provider<MToolsUserRepository> signUpRepository,
                         Provider<InMemoryCache> cache,
                         Provider<LoginController> signUpHelper) {
        this.signUpViewModel = signUpViewModel;
        this.uiArchitecture = uiArchitecture;
        this.signUpRepository = signUpRepository;
        this.cache = cache;
        this.signUpHelper = signUpHelper;
    }

    public static SignUpFactory create(Provider<MToolsUserSdkCoordinator> signUpViewModel,
                                       Provider<AppLockCoordinator> uiArchitecture,
                                       Provider<MToolsUserRepository> signUpRepository,
                                       Provider<InMemoryCache> cache,
                                       Provider<LoginController> signUpHelper) {
        return new SignUpFactory(signUpViewModel, uiArchitecture, signUpRepository, cache, signUpHelper);
    }

    /**
     * Each call yields a new view model, yet no coordinator is built here. For example, creating
     * two view models calls signUpHelper.get() twice and signUpViewModel.get() not at all.
     */
    @Override
    public MToolsUserSdkActivityViewModel get() {
        // The coordinator and the app lock coordinator are handed over as providers.
        return new MToolsUserSdkActivityViewModel(signUpViewModel,
                uiArchitecture,
                signUpRepository.get(),
                cache.get(),
                signUpHelper.get());
    }
}
