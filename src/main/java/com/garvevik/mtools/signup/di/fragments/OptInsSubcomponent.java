/*
 * Declares the injector for OptInSettingsFragment; its nested Builder is the
 * AndroidInjector.Factory that creates that injector.
 */
package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.optins.OptInSettingsFragment;

import dagger.android.AndroidInjector;

public interface OptInsSubcomponent
    extends AndroidInjector<OptInSettingsFragment> {

  interface Builder extends AndroidInjector.Factory<OptInSettingsFragment> {
  }
}
