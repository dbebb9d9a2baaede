/*
 * Dagger Android injector for SideMenuFragment; SideMenuComponent implements its Builder and
 * registers it under the SideMenuFragment class.
 */
package com.garvevik.mtools.core.di.sidemenu.integration;

import com.garvevik.mtools.core.ui.sidemenu.view.SideMenuFragment;

import dagger.android.AndroidInjector;

public interface SideMenuViewSubcomponent extends AndroidInjector<SideMenuFragment> {

    interface Builder extends AndroidInjector.Factory<SideMenuFragment> {
    }
}
