/*
 * Turns a SignupDependencies into the signup ActivityInjector through
 * SignupModule.provideSignupComponent. The dependencies are taken from a provider on each get().
 * SignupIntegrationProviderFactory produces that type, and SharingComponent also implements it.
 */
package com.garvevik.mtools.sharing.di.mtools;

import com.garvevik.mtools.signup.di.ActivityInjector;
import com.garvevik.mtools.signup.di.integration.SignupDependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SignupComponentFactory implements Factory<ActivityInjector> {
  private final SignupModule module;

  private final Provider<SignupDependencies> signupIntegrationProvider;

  public SignupComponentFactory(SignupModule module,
      Provider<SignupDependencies> signupIntegrationProvider) {
    this.module = module;
    this.signupIntegrationProvider = signupIntegrationProvider;
  }

  @Override
  public ActivityInjector get() {
    return provideSignupComponent(module, signupIntegrationProvider.get());
  }

  public static SignupComponentFactory create(SignupModule module,
      Provider<SignupDependencies> signupIntegrationProvider) {
    return new SignupComponentFactory(module, signupIntegrationProvider);
  }

  /**
   * A null from the module throws NullPointerException with the given message, so an
   * ActivityInjector is never returned as null.
   */
  public static ActivityInjector provideSignupComponent(SignupModule instance,
      SignupDependencies signupDependencies) {
    return Preconditions.checkNotNull(instance.provideSignupComponent(signupDependencies), "Cannot return null from a non-@Nullable @Provides method");
  }
}
