/*
 * Dagger factory that produces a SignupIntegration by passing a SignupDependencies to
 * SignupIntegrationFactory.createIntegration. get() fetches the dependencies from their provider
 * and delegates to the static provideSignupComponent. A null result from the module becomes a
 * NullPointerException carrying the @Provides message.
 */
package com.garvevik.mtools.signup.di.integration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignupComponentFactory implements Factory<SignupIntegration> {

    private final SignupIntegrationFactory module;
    private final Provider<SignupDependencies> dependencies;

    public SignupComponentFactory(SignupIntegrationFactory module, Provider<SignupDependencies> dependencies) {
        this.module = module;
        this.dependencies = dependencies;
    }

    public static SignupComponentFactory create(SignupIntegrationFactory module, Provider<SignupDependencies> dependencies) {
        return new SignupComponentFactory(module, dependencies);
    }

    public static SignupIntegration provideSignupComponent(SignupIntegrationFactory module, SignupDependencies dependencies) {
        return Preconditions.checkNotNull(module.createIntegration(dependencies), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SignupIntegration get() {
        // The dependencies provider is resolved on every call, so whether callers share one
        // integration depends on how that provider is scoped.
        return provideSignupComponent(module, dependencies.get());
    }
}
