/*
 * Declares a Dagger-Android injector for IdentifyTenantInitialFragment, not InitialScreenFragment;
 * the nested Builder is the factory that creates that injector.
 */
package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.identifytenant.initialscreen.IdentifyTenantInitialFragment;

import dagger.android.AndroidInjector;

public interface InitialScreenSubcomponent
    extends AndroidInjector<IdentifyTenantInitialFragment> {

  interface Builder extends AndroidInjector.Factory<IdentifyTenantInitialFragment> {
  }
}
