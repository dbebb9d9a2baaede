/*
 * Dagger factory that builds an IdentifyTenantWithInvitationKeyViewModel from an
 * MToolsUserRepository and a TenantClientNameManager, each held as a provider. The field named
 * remoteConfig holds the TenantClientNameManager provider, the same type SignupDependencies
 * exposes through getRemoteConfig.
 */
package com.garvevik.mtools.signup.screens.identifytenant.entertenantinvitationkey;

import com.garvevik.mtools.core.config.TenantClientNameManager;
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnterTenantInvitationKeyFactory implements Factory<IdentifyTenantWithInvitationKeyViewModel> {

    private final Provider<MToolsUserRepository> repository;
    private final Provider<TenantClientNameManager> remoteConfig;

    public EnterTenantInvitationKeyFactory(Provider<MToolsUserRepository> repository, Provider<TenantClientNameManager> remoteConfig) {
        this.repository = repository;
        this.remoteConfig = remoteConfig;
    }

    public static EnterTenantInvitationKeyFactory create(
        Provider<MToolsUserRepository> repository, Provider<TenantClientNameManager> remoteConfig) {
        return new EnterTenantInvitationKeyFactory(repository, remoteConfig);
    }

    @Override
    public IdentifyTenantWithInvitationKeyViewModel get() {
        // Both providers are resolved on every call, repository first, and a new view model is
        // returned each time.
        return new IdentifyTenantWithInvitationKeyViewModel(repository.get(), remoteConfig.get());
    }
}
