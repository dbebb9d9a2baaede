/*
 * Supplies ScreenNavigator instances through Dagger's Factory interface using one shared factory
 * object.
 */
package com.garvevik.mtools.signup.businesslayer;

import dagger.internal.Factory;

public final class SignupFactory implements Factory<ScreenNavigator> {
  private static final SignupFactory INSTANCE = new SignupFactory();

  public static SignupFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public ScreenNavigator get() {
    // Each call builds a new navigator; only the factory is shared.
    return new ScreenNavigator();
  }
}
