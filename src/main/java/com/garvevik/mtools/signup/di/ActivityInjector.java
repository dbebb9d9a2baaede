package com.garvevik.mtools.signup.di;

import com.garvevik.mtools.signup.MToolsUserSdkActivity;
import com.garvevik.mtools.signup.di.integration.SignupDependencies;

/**
 * Component that injects the dependencies for an activity.
 */
public abstract class ActivityInjector {
  /**
   * Sets the activity's injected members, so call it before the activity reads any of them.
   */
  public abstract void inject(MToolsUserSdkActivity activity);

  /**
   * Builder for [ActivityInjector].
   */
  public interface ActivityInjectorBuilder {
    public abstract ActivityInjector build(SignupDependencies testInjector);
  }
}
