/*
 * Declares the Dagger-Android injector for EmailVerificationFragment; the nested Builder is the
 * AndroidInjector.Factory that creates it.
 */
package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.emailverification.EmailVerificationFragment;

import dagger.android.AndroidInjector;

public interface EmailVerificationFragmentSubcomponent
    extends AndroidInjector<EmailVerificationFragment> {

  interface Builder extends AndroidInjector.Factory<EmailVerificationFragment> {
  }
}
