/*
 * Wraps MToolsIntegrationModule as a dependency-injection Factory for the side-menu fragment
 * injector, with get() delegating to a static method that enforces a non-null result.
 */
package com.garvevik.mtools.sharing.di.mtools;

import com.garvevik.mtools.core.di.sidemenu.SideMenuFragmentInjector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SideMenuFragmentInjector from MToolsIntegrationModule with no inputs. Each get() calls
 * provideSideMenuDependencies again.
 */
public final class SideMenuComponentFactory implements Factory<SideMenuFragmentInjector> {
  private final MToolsIntegrationModule module;

  public SideMenuComponentFactory(MToolsIntegrationModule module) {
    this.module = module;
  }

  @Override
  public SideMenuFragmentInjector get() {
    return provideSideMenuComponent(module);
  }

  public static SideMenuComponentFactory create(MToolsIntegrationModule module) {
    return new SideMenuComponentFactory(module);
  }

  /**
   * Throws NullPointerException with the given message when provideSideMenuDependencies returns
   * null, so get() never hands out null.
   */
  public static SideMenuFragmentInjector provideSideMenuComponent(MToolsIntegrationModule instance) {
    return Preconditions.checkNotNull(instance.provideSideMenuDependencies(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
