/*
 * Declares the Dagger-Android injector for ResetPasswordFragment; the nested Builder is the
 * AndroidInjector.Factory that creates that injector.
 */
package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.resetpassword.ResetPasswordFragment;

import dagger.android.AndroidInjector;

public interface ResetPasswordSubcomponent extends AndroidInjector<ResetPasswordFragment> {

  interface Builder extends AndroidInjector.Factory<ResetPasswordFragment> {
  }
}
