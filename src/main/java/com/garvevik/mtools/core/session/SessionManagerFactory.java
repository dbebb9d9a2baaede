/*
 * Dagger factory that builds an AuthSessionManager from a CryptoManager and a HeadersInterceptor,
 * each taken from its injected provider. create only wraps the constructor, and every get call
 * builds a new manager.
 */
package com.garvevik.mtools.core.session;

import com.garvevik.mtools.core.network.HeadersInterceptor;
import com.garvevik.mtools.core.session.crypto.CryptoManager;

import javax.inject.Provider;

public final class SessionManagerFactory implements dagger.internal.Factory<AuthSessionManager> {
    private final Provider<CryptoManager> cryptoManagerProvider;
    private final Provider<HeadersInterceptor> networkProvider;

    public SessionManagerFactory(Provider<CryptoManager> cryptoManagerProvider, Provider<HeadersInterceptor> networkProvider) {
        this.cryptoManagerProvider = cryptoManagerProvider;
        this.networkProvider = networkProvider;
    }

    public static SessionManagerFactory create(Provider<CryptoManager> cryptoManagerProvider, Provider<HeadersInterceptor> networkProvider) {
        return new SessionManagerFactory(cryptoManagerProvider, networkProvider);
    }

    @Override
    public AuthSessionManager get() {
        // Providers are resolved on each call, not at construction, so the crypto manager and
        // interceptor come from whatever scope those providers apply.
        return new AuthSessionManager(cryptoManagerProvider.get(), networkProvider.get());
    }
}
