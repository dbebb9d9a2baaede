package com.garvevik.mtools.signup.screens.splashscreen;

import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinksManager;
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new SplashScreenViewModel per get(), resolving its dependencies at that moment.
 */
public final class SplashViewModelModule implements Factory<SplashScreenViewModel> {

    private final Provider<MToolsUserRepository> repository;
    private final Provider<TenantLinksManager> tenantLinksManager;

    public SplashViewModelModule(Provider<MToolsUserRepository> repository, Provider<TenantLinksManager> tenantLinksManager) {
        this.repository = repository;
        this.tenantLinksManager = tenantLinksManager;
    }

    public static SplashViewModelModule create(Provider<MToolsUserRepository> repository, Provider<TenantLinksManager> tenantLinksManager) {
        return new SplashViewModelModule(repository, tenantLinksManager);
    }

    @Override
    public SplashScreenViewModel get() {
        return new SplashScreenViewModel(repository.get(), tenantLinksManager.get());
    }
}
