/*
 * Declares a Dagger-Android injector for ProfileDetailsFragment, with a nested Builder acting as
 * the factory that creates it.
 */
package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.profiledetails.ProfileDetailsFragment;

import dagger.android.AndroidInjector;

public interface ProfileDetailsSubcomponent
    extends AndroidInjector<ProfileDetailsFragment> {

  interface Builder extends AndroidInjector.Factory<ProfileDetailsFragment> {
  }
}
