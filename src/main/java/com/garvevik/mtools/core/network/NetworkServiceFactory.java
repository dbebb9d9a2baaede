/*
 * Dagger factory that builds a TokenAuthenticator from a Retrofit instance and an
 * AuthSessionManager, both taken from injected providers. create only wraps the constructor, and
 * each get call returns a new authenticator.
 */
package com.garvevik.mtools.core.network;

import com.garvevik.mtools.core.session.AuthSessionManager;

import retrofit2.Retrofit;

public final class NetworkServiceFactory implements dagger.internal.Factory<TokenAuthenticator> {
    private final javax.inject.Provider<Retrofit> retrofitProvider;
    private final javax.inject.Provider<AuthSessionManager> sessionProvider;

    public NetworkServiceFactory(javax.inject.Provider<Retrofit> retrofitProvider, javax.inject.Provider<AuthSessionManager> sessionProvider) {
        this.retrofitProvider = retrofitProvider;
        this.sessionProvider = sessionProvider;
    }

    public static NetworkServiceFactory create(javax.inject.Provider<Retrofit> retrofitProvider, javax.inject.Provider<AuthSessionManager> sessionProvider) {
        return new NetworkServiceFactory(retrofitProvider, sessionProvider);
    }

    @Override
    public TokenAuthenticator get() {
        // Both providers are read on every call rather than in the constructor, so each
        // authenticator gets whatever instances the providers yield at that moment.
        return new TokenAuthenticator(retrofitProvider.get(), sessionProvider.get());
    }
}
