package com.garvevik.mtools.signup.di;

import com.garvevik.mtools.signup.di.integration.SignupDependencies;
import com.garvevik.mtools.signup.di.integration.SignupIntegration;

/**
 * Component that injects the dependencies for a [SignupIntegration].
 */
public abstract class ViewInjector {
  public abstract void inject(SignupIntegration signupIntegration);

  /**
   * Builder for [ViewInjector].
   */
  public interface ViewInjectorBuilder {
    /**
     * Takes the same SignupDependencies type as ActivityInjectorBuilder, so one host object can
     * serve both.
     */
    public abstract ViewInjector build(SignupDependencies testInjector);
  }
}
