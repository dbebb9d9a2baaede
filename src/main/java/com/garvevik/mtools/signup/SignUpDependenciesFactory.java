/*
 * Builds MToolsUserSdkCoordinator instances from seven stored providers: error response
 * interceptor, auth session manager, user repository, screen navigator, in-memory cache, tenant
 * links manager and tenant client name manager. The constructor and create() only keep the
 * providers. get() resolves every one of them on each call and hands the instances to the
 * coordinator in that fixed order. Unlike SignUpFactory, nothing is passed on as a provider.
 */
package com.garvevik.mtools.signup;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinksManager;
import com.garvevik.mtools.core.config.TenantClientNameManager;
import com.garvevik.mtools.core.network.ErrorResponseInterceptor;
import com.garvevik.mtools.core.session.AuthSessionManager;
import com.garvevik.mtools.signup.businesslayer.ScreenNavigator;
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The fields are final and set once, so one factory can produce any number of coordinators.
 */
public final class SignUpDependenciesFactory implements Factory<MToolsUserSdkCoordinator> {
    private final Provider<ErrorResponseInterceptor> networkClient;
    private final Provider<AuthSessionManager> session;
    private final Provider<MToolsUserRepository> signUpRepository;
    private final Provider<ScreenNavigator> signUpService;
    private final Provider<InMemoryCache> cache;
    private final Provider<TenantLinksManager> tenantLinks;
    private final Provider<TenantClientNameManager> config;

    /**
     * There are no null checks; a null provider fails with a NullPointerException only when get()
     * calls it.
     */
    public SignUpDependenciesFactory(Provider<ErrorResponseInterceptor> networkClient,
                                     Provider<AuthSessionManager> session,
                                     Provider<MToolsUserRepository> signUpRepository,
                                     Provider<ScreenNavigator> signUpService,
                                     Provider<InMemoryCache> cache,
                                     Provider<TenantLinksManager> tenantLinks,
                                     Provider<TenantClientNameManager> config) {
        this.networkClient = networkClient;
        this.session = session;
        this.signUpRepository = signUpRepository;
        this.signUpService = signUpService;
        this.cache = cache;
        this.tenantLinks = tenantLinks;
        this.config = config;
    }

    /**
     * Forwards to the constructor in parameter order and returns a new factory on each call.
     */
    public static SignUpDependenciesFactory create(Provider<ErrorResponseInterceptor> networkClient,
                                                   Provider<AuthSessionManager> session,
                                                   Provider<MToolsUserRepository> signUpRepository,
                                                   Provider<ScreenNavigator> signUpService,
                                                   Provider<InMemoryCache> cache,
                                                   Provider<TenantLinksManager> tenantLinks,
                                                   Provider<TenantClientNameManager> config) {
        return new SignUpDependenciesFactory(networkClient,
                session,
                signUpRepository,
                signUpService,
                cache,
                tenantLinks,
                config);
    }

    @Override
    public MToolsUserSdkCoordinator get() {
        // Arguments are resolved left to right. If, for example, cache.get() throws, the first
        // four providers have already been called and the last two are not called.
        return new MToolsUserSdkCoordinator(networkClient.get(),
                session.get(),
                signUpRepository.get(),
                signUpService.get(),
                cache.get(),
                tenantLinks.get(),
                config.get());
    }
}
