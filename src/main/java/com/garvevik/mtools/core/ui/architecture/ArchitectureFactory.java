/*
 * Dagger factory for AppLockCoordinator that needs no dependencies and is shared through one
 * static instance, yet each get() call creates a new coordinator.
 */
package com.garvevik.mtools.core.ui.architecture;

import dagger.internal.Factory;

public final class ArchitectureFactory implements Factory<AppLockCoordinator> {
  private static final ArchitectureFactory INSTANCE = new ArchitectureFactory();


  @Override
  public AppLockCoordinator get() {
    AppLockCoordinator coordinator = new AppLockCoordinator();
    return coordinator;
  }

  public static ArchitectureFactory getInstance() {
    return INSTANCE;
  }
}
