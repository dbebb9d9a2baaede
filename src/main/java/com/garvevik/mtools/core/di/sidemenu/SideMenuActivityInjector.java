/*
 * Assigns the fragment injector field of a SideMenuFragmentInjector; SideMenuComponent calls it
 * during inject with a freshly built dispatching injector.
 */
package com.garvevik.mtools.core.di.sidemenu;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class SideMenuActivityInjector {
  public static void injectFragmentInjector(SideMenuFragmentInjector instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.dispatchingAndroidInjector = fragmentInjector;
  }
}
