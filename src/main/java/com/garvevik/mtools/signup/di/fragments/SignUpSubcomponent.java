/*
 * Declares the injector for SignUpFragment; its nested Builder is the AndroidInjector.Factory that
 * creates that injector.
 */
package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.signup.SignUpFragment;

import dagger.android.AndroidInjector;

public interface SignUpSubcomponent extends AndroidInjector<SignUpFragment> {

  interface Builder extends AndroidInjector.Factory<SignUpFragment> {
  }
}
