/*
 * Derives SignupDependencies from the MToolsSharingApp via
 * SignupModule.provideSignupDependencyProvider, taking the app from a provider at each get(). Its
 * output type is the input that SignupComponentFactory and SignupIntegrationFactory take.
 */
package com.garvevik.mtools.sharing.di.mtools;

import com.garvevik.mtools.sharing.MToolsSharingApp;
import com.garvevik.mtools.signup.di.integration.SignupDependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SignupIntegrationProviderFactory implements Factory<SignupDependencies> {
  private final SignupModule module;

  /**
   * Fetched per get() rather than at construction.
   */
  private final Provider<MToolsSharingApp> appProvider;

  public SignupIntegrationProviderFactory(SignupModule module,
      Provider<MToolsSharingApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SignupDependencies get() {
    return provideSignupIntegrationProvider(module, appProvider.get());
  }

  public static SignupIntegrationProviderFactory create(SignupModule module,
      Provider<MToolsSharingApp> appProvider) {
    return new SignupIntegrationProviderFactory(module, appProvider);
  }

  /**
   * Static form used by get(); throws NullPointerException with the given message if the module
   * returns null.
   */
  public static SignupDependencies provideSignupIntegrationProvider(SignupModule instance,
      MToolsSharingApp app) {
    return Preconditions.checkNotNull(instance.provideSignupDependencyProvider(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
