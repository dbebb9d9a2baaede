/*
 * Supplies a default DrawerController: the layout returned by getMToolsAppContainerLayout.
 */
package com.garvevik.mtools.core.ui.navigation;

public interface HasDrawer extends MToolsAppContainerLayoutProvider {
  @Override
  default DrawerController getDrawerController() {
    return getMToolsAppContainerLayout();
  }

}
