/*
 * Builds a SignupIntegration from SignupDependencies using
 * MToolsIntegrationModule.provideSignupIntegration. It consumes the same SignupDependencies type
 * that SignupComponentFactory reads, so both depend on a binding of that type.
 */
package com.garvevik.mtools.sharing.di.mtools;

import com.garvevik.mtools.signup.di.integration.SignupDependencies;
import com.garvevik.mtools.signup.di.integration.SignupIntegration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SignupIntegrationFactory implements Factory<SignupIntegration> {
  private final MToolsIntegrationModule module;

  /**
   * Queried on every get(), so the dependencies are obtained only when an integration is
   * requested.
   */
  private final Provider<SignupDependencies> signupComponentProvider;

  public SignupIntegrationFactory(MToolsIntegrationModule module,
      Provider<SignupDependencies> signupComponentProvider) {
    this.module = module;
    this.signupComponentProvider = signupComponentProvider;
  }

  @Override
  public SignupIntegration get() {
    return provideSignupIntegration(module, signupComponentProvider.get());
  }

  public static SignupIntegrationFactory create(MToolsIntegrationModule module,
      Provider<SignupDependencies> signupComponentProvider) {
    return new SignupIntegrationFactory(module, signupComponentProvider);
  }

  /**
   * Null from the module becomes a NullPointerException with the given message.
   */
  public static SignupIntegration provideSignupIntegration(MToolsIntegrationModule instance,
      SignupDependencies signupDependencies) {
    return Preconditions.checkNotNull(instance.provideSignupIntegration(signupDependencies), "Cannot return null from a non-@Nullable @Provides method");
  }
}
