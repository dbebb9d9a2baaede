/*
 * Declares the injector for SignInFragment, with a nested Builder serving as the
 * AndroidInjector.Factory that creates it.
 */
package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.signin.SignInFragment;

import dagger.android.AndroidInjector;

public interface SignInSubcomponent extends AndroidInjector<SignInFragment> {

  interface Builder extends AndroidInjector.Factory<SignInFragment> {
  }
}
