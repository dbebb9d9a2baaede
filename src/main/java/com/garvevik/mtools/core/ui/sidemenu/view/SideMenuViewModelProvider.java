/*
 * Dagger factory needing no dependencies: one shared static instance returns a new, empty
 * SideMenuViewModel on each get() call.
 */
package com.garvevik.mtools.core.ui.sidemenu.view;

import dagger.internal.Factory;

public final class SideMenuViewModelProvider implements Factory<SideMenuViewModel> {
  private static final SideMenuViewModelProvider INSTANCE = new SideMenuViewModelProvider();

  @Override
  public SideMenuViewModel get() {
    return new SideMenuViewModel();
  }

  public static SideMenuViewModelProvider getInstance() {
    return INSTANCE;
  }
}
