package com.garvevik.mtools.core.ui.navigation;

/**
 * Controls the drawer open/close/locked state.
 */
public interface DrawerController {
  public void openDrawer();

  public void closeDrawer();

  /**
   * This interface defines no values for state; the implementation decides which are valid.
   */
  public void setDrawerLock(int state);
}
